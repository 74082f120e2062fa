package jalmelia.coupon.activity.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * A list of choices shown as a plain (old style) dialog over the caller. Extras: "items", the
 * choices shown; "message", handed back unchanged so the caller knows what the choice is for.
 * A tap answers RESULT_OK with "message" and "selected_item"; backing out answers RESULT_CANCELED.
 * (CouponCodeBrowseActivity's deal options.)
 */
public class MultipleChoicesOldStyleDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String message = getIntent().getStringExtra("message");
        ArrayList<String> items = getIntent().getStringArrayListExtra("items");
        final String[] choices = items == null ? new String[0] : items.toArray(new String[0]);

        new AlertDialog.Builder(this)
                .setItems(choices, (dialog, which) -> {
                    Intent result = new Intent();
                    result.putExtra("message", message);
                    result.putExtra("selected_item", choices[which]);
                    setResult(RESULT_OK, result);
                    finish();
                })
                .setOnCancelListener(dialog -> {
                    setResult(RESULT_CANCELED);
                    finish();
                })
                .show();
    }
}
