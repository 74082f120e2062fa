package jalmelia.coupon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import jalmelia.coupon.R;

/**
 * The one-time help shown over a full-screen coupon image: the button copies the code and opens
 * the store, a long press opens the deal. OK closes it.
 */
public class NewLayoutDetailsHelpDialog extends Dialog {

    public NewLayoutDetailsHelpDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_new_layout_details_help);
        findViewById(R.id.next).setOnClickListener(view -> dismiss());
    }
}
