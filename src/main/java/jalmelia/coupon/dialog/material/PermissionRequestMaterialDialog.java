/*
 * Shows a permission explanation built from resource ids kept on its builder: an optional
 * animation, an icon, an HTML message with clickable links, and an optional second icon.
 * createBuilder presets the buttons and layout and returns the builder, so callers add their
 * resources before calling build. onCreate reads those values back through getBuilder() and
 * dismisses at once if the builder is of another type.
 */
package jalmelia.coupon.dialog.material;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;

import jalmelia.coupon.R;

public class PermissionRequestMaterialDialog extends MaterialDialog {

	public TextView messageView;
	public ImageView iconView;

	@BindView(R.id.icon2)
	protected ImageView mSecondaryIconView;


	public static class PermissionRequestMaterialDialogBuilder extends MaterialDialog.Builder {

		/**
		 * Zero means no animation; it may name either a window animation style or a Lottie raw
		 * resource.
		 */
		public int animationRes;
		/**
		 * Zero hides the icon view.
		 */
		public int iconRes;
		/**
		 * Unlike the other ids it has no zero fallback; it is always passed to getString.
		 */
		public int messageRes;

		public boolean hideNegativeButton;

		/**
		 * Zero hides the second icon.
		 */
		public int secondaryIconRes;

		public PermissionRequestMaterialDialogBuilder(Context context) {
			super(context);
		}

		public PermissionRequestMaterialDialogBuilder setAnimationRes(int animationRes) {
			this.animationRes = animationRes;
			return this;
		}

		public PermissionRequestMaterialDialogBuilder setIconRes(int iconRes) {
			this.iconRes = iconRes;
			return this;
		}

		public PermissionRequestMaterialDialogBuilder setMessageRes(int messageRes) {
			this.messageRes = messageRes;
			return this;
		}

		public PermissionRequestMaterialDialogBuilder setHideNegativeButton(boolean hide) {
			this.hideNegativeButton = hide;
			return this;
		}

		public PermissionRequestMaterialDialogBuilder setSecondaryIconRes(int iconRes) {
			this.secondaryIconRes = iconRes;
			return this;
		}

		@Override
		public PermissionRequestMaterialDialog build() {
			return new PermissionRequestMaterialDialog(this);
		}
	}

	public PermissionRequestMaterialDialog(PermissionRequestMaterialDialogBuilder builder) {
		super(builder);
	}

	/**
	 * Returns the builder, not the dialog, so callers can still set the resource ids.
	 */
	public static PermissionRequestMaterialDialogBuilder createBuilder(Context context) {
		PermissionRequestMaterialDialogBuilder builder = new PermissionRequestMaterialDialogBuilder(context);
		builder.negativeText(R.string.permission_request_default_title);
		builder.positiveText(R.string.body_continue);
		builder.customView(R.layout.material_dialog_permission_request, false);
		return builder;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this, this);

		// Without this builder type there are no resource ids to show, so the dialog closes
		// itself.
		if (getBuilder() == null || !(getBuilder() instanceof PermissionRequestMaterialDialogBuilder)) {
			dismiss();
			return;
		}
		PermissionRequestMaterialDialogBuilder b = (PermissionRequestMaterialDialogBuilder) getBuilder();

		messageView = (TextView) findViewById(R.id.message);
		iconView = (ImageView) findViewById(R.id.icon);
		mSecondaryIconView = (ImageView) findViewById(R.id.icon2);
		LottieAnimationView animationView = (LottieAnimationView) findViewById(R.id.start_new_mile_animation);

		// A style (PermissionMaterialDialog's fade) animates the window; only a raw resource is a Lottie file.
		if (b.animationRes != 0 && "style".equals(getContext().getResources().getResourceTypeName(b.animationRes))) {
			getWindow().setWindowAnimations(b.animationRes);
			// Resetting the field on the builder sends the style down the same path as no
			// animation, so the Lottie view is hidden below.
			b.animationRes = 0;
		}
		animationView.setVisibility(b.animationRes == 0 ? View.GONE : View.VISIBLE);

		if (b.animationRes != 0) {
			animationView.setAnimation(b.animationRes);
		}

		// Runs even when iconRes is zero; the view is hidden further down in that case.
		iconView.setImageResource(b.iconRes);

		// The string is parsed as HTML; LinkMovementMethod on the next line lets its links respond
		// to taps.
		messageView.setText(Html.fromHtml(getContext().getString(b.messageRes)));
		messageView.setMovementMethod(LinkMovementMethod.getInstance());

		if (b.secondaryIconRes != 0) {
			mSecondaryIconView.setImageResource(b.secondaryIconRes);
			mSecondaryIconView.setVisibility(View.VISIBLE);
		} else {
			mSecondaryIconView.setVisibility(View.GONE);
		}


		if (b.iconRes == 0) {
			iconView.setVisibility(View.GONE);
		}

		if (b.hideNegativeButton) {
			// Hides the button only; its listener is left in place.
			getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
		}
	}
}
