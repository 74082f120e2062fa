/*
 * Applies a tint color to check boxes, radio buttons and edit texts through ColorStateLists whose
 * inactive states use the theme's colorControlNormal. setEditTextTint builds its list with
 * createTintStateList and applies it to the background through the AppCompat support call or the
 * platform call. It then tints the cursor with setCursorTint, which reaches private TextView and
 * editor fields by reflection and only prints any failure.
 */
package app.ui.tint;

import androidx.appcompat.R;

import com.afollestad.materialdialogs.util.DialogUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import java.lang.reflect.Field;

import androidx.core.content.ContextCompat;

/**
 * Helpers for tinting input widgets.
 */
public abstract class TintHelper {

    public static void setCheckBoxTint(@NonNull CheckBox checkBox, @ColorInt int tint) {
        // A state list uses its first matching entry: an unchecked box gets colorControlNormal, a
        // checked one gets the given tint.
        final ColorStateList tintList = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        }, new int[]{
                DialogUtils.resolveColor(checkBox.getContext(), R.attr.colorControlNormal),
                tint
        });
        checkBox.setButtonTintList(tintList);
    }

    public static void setRadioButtonTint(@NonNull RadioButton radioButton, @ColorInt int tint) {
        // Same two-state list as the check box: unchecked uses colorControlNormal, checked uses
        // the tint.
        final ColorStateList tintList = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        }, new int[]{
                DialogUtils.resolveColor(radioButton.getContext(), R.attr.colorControlNormal),
                tint
        });
        radioButton.setButtonTintList(tintList);
    }

    /**
     * Changes the background and cursor tint of an edit text
     */
    public static void setEditTextTint(@NonNull EditText editText, @ColorInt int tint) {
        final ColorStateList tintList = createTintStateList(editText.getContext(), tint);
        // AppCompatEditText takes its tint through the support call; other edit texts use the
        // platform setter.
        if (editText instanceof AppCompatEditText) {
            ((AppCompatEditText) editText).setSupportBackgroundTintList(tintList);
        } else {
            editText.setBackgroundTintList(tintList);
        }
        setCursorTint(editText, tint);
    }

    public static @NonNull ColorStateList createTintStateList(Context context, @ColorInt int tint) {
        // Order matters because the first matching state set wins: disabled, then idle, then an
        // empty catch-all set. Example: an enabled focused field fails the first two entries and
        // takes the tint, while an enabled idle field matches the second and gets
        // colorControlNormal.
        final int[][] enabledPressed = new int[3][];
        final int[] tintArray = new int[3];

        // disabled
        enabledPressed[0] = new int[]{-android.R.attr.state_enabled};
        tintArray[0] = DialogUtils.resolveColor(context, R.attr.colorControlNormal);

        // neither pressed nor focused
        enabledPressed[1] = new int[]{-android.R.attr.state_pressed, -android.R.attr.state_focused};
        tintArray[1] = DialogUtils.resolveColor(context, R.attr.colorControlNormal);

        // When input is pressed or focused
        enabledPressed[2] = new int[]{};
        tintArray[2] = tint;

        return new ColorStateList(enabledPressed, tintArray);
    }

    public static void setCursorTint(@NonNull EditText editText, @ColorInt int tint) {
        try {
            // Reads the cursor drawable resource id and the editor object, then replaces the
            // editor's cursor drawable array with two drawables loaded from that id, each filtered
            // with SRC_IN so its pixels take the tint color.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            int mCursorDrawableResId = f.getInt(editText);

            f = TextView.class.getDeclaredField("mEditor");
            f.setAccessible(true);
            Object editor = f.get(editText);

            f = editor.getClass().getDeclaredField("mCursorDrawable");
            f.setAccessible(true);

            Drawable[] cursorDrawable;
            cursorDrawable = new Drawable[]{
                    ContextCompat.getDrawable(editText.getContext(), mCursorDrawableResId)
                    , ContextCompat.getDrawable(editText.getContext(), mCursorDrawableResId)
            };
            cursorDrawable[0].setColorFilter(tint, PorterDuff.Mode.SRC_IN);
            cursorDrawable[1].setColorFilter(tint, PorterDuff.Mode.SRC_IN);
            f.set(editor, cursorDrawable);

        } catch (Exception ignored) {
            // Any failure, such as a missing field or a null drawable, is printed and ignored, and
            // the cursor is left untinted.
            ignored.printStackTrace();
        }
    }
}
