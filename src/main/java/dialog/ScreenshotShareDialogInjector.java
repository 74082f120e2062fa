package dialog;

import jalmelia.coupon.dialog.material.ScreenshotShareDialog;

import image.ImageLoader;

/**
 * Stores the ImageLoader in the field named presenter.
 */
public abstract class ScreenshotShareDialogInjector {
   public static void setShareManager(ScreenshotShareDialog instance ,ImageLoader shareManager ) {
      instance.presenter = shareManager;
   }
}
