package app.ui.list;

import android.text.InputType;
import android.util.Patterns;

/** An e-mail answer: valid when empty and optional, or when it is an e-mail address. */
public class EmailElement extends TextElement {
    @Override
    protected int getInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    }

    @Override
    public boolean isValid() {
        if (!hasAnswer()) {
            return !isRequired();
        }
        return Patterns.EMAIL_ADDRESS.matcher(getText().trim()).matches();
    }
}
