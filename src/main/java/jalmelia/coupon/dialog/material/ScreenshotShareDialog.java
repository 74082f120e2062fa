/*
 * Shows a screenshot from a URI and, when the positive button is pressed, hands that image and a
 * text to a share intent, starts it and closes. The builder carries the URI and text so its
 * build() can pass them to the dialog's constructor, and createDialog sets the title, layout and
 * buttons.
 */
package jalmelia.coupon.dialog.material;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.base.dialog.BaseDialog;
import image.ImageLoader;
import app.data.CouponUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import javax.inject.Inject;

import jalmelia.coupon.R;

/**
 * Dialogue used to share an image and a text to another application.
 */

public class ScreenshotShareDialog extends BaseDialog {

	public final Uri imageUri;
	public final String shareText;

	@BindView(R.id.screenshot_image_view)
	ImageView imageView;
	@Inject public ImageLoader presenter;

	public ScreenshotShareDialog(Uri imageUri, String shareText, ScreenshotShareDialogBuilder builder) {
		super(builder);
		this.imageUri = imageUri;
		this.shareText = shareText;
	}

	/**
	 * The cast is needed because the chained Builder methods return MaterialDialog.Builder, so
	 * build() is typed as MaterialDialog even though the override returns this class.
	 */
	public static ScreenshotShareDialog createDialog(Uri imageUri, String shareText, Context context) {
		return (ScreenshotShareDialog) new ScreenshotShareDialogBuilder(imageUri, shareText, context)
				.title(R.string.screenshot_share)
				.customView(R.layout.screenshot_share_material_dialog, false)
				.negativeText(R.string.share_message_default)
				.positiveText(R.string.share_button_text).build();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getAppComponent().inject(this);
		// Runs after super.onCreate, which inflates the custom view that holds the image view.
		imageView.setImageURI(imageUri);
		// Replacing the positive button's listener makes it run share.
		getActionButton(DialogAction.POSITIVE).setOnClickListener(view -> onShareClick(view));
	}

	private void onShareClick(View v) {
		share();
	}

	public final void share() {
		Intent sharingIntent = CouponUtils.createImageShareIntent(imageUri, shareText);
		// Started from the dialog's context; the dialog closes after the intent has been handed
		// off.
		getContext().startActivity(sharingIntent);
		dismiss();
	}

	/**
	 * Keeps the URI and text, final, so build() can pass them to the dialog.
	 */
	public static class ScreenshotShareDialogBuilder extends MaterialDialog.Builder {

		public final Uri imageUri;
		public final String shareText;

		public ScreenshotShareDialogBuilder(Uri imageUri, String shareText, Context context) {
			super(context);
			this.imageUri = imageUri;
			this.shareText = shareText;
		}

		@Override
		public ScreenshotShareDialog build() {
			return new ScreenshotShareDialog(imageUri, shareText, this);
		}
	}
}
