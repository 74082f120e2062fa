package app.ui.list;

import android.text.InputType;

/** A zip code answer; with the numeric keyboard set, the field takes digits only. */
public class ZipCodeElement extends TextElement {
    private boolean numericKeyboard;

    public void setNumericKeyboard(boolean numericKeyboard) {
        this.numericKeyboard = numericKeyboard;
    }

    @Override
    protected int getInputType() {
        return numericKeyboard ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS;
    }
}
