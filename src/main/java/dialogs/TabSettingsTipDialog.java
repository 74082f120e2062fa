package dialogs;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

import jalmelia.coupon.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A one-time tip, shown by the main screen after the first tab switch, that tabs can be shown,
 * hidden and reordered; its positive button runs onOpenSettings (the screen opens its tab settings).
 */
public final class TabSettingsTipDialog {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public MaterialDialog create(Activity activity, Function0<Unit> onOpenSettings) {
            return new MaterialDialog.Builder(activity)
                    .title(R.string.tab_settings_tip_title)
                    .content(R.string.tab_settings_tip_message)
                    .positiveText(R.string.tab_settings_tip_open)
                    .negativeText(R.string.got_it)
                    .onPositive((dialog, which) -> onOpenSettings.invoke())
                    .build();
        }
    }
}
