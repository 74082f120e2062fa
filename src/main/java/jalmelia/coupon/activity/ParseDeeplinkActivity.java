/*
 * Entry point for deep-link URIs: onCreate finishes at once when the launching intent has no data,
 * otherwise handleDeeplink reads the path and starts LoaderActivity. The /home path, the /inbox
 * path and any other path all start LoaderActivity, so the path does not change the target.
 */
package jalmelia.coupon.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import jalmelia.coupon.LoaderActivity;

public class ParseDeeplinkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null && intent.getData() != null) {
            handleDeeplink(intent.getData());
        }
        else {
            finish();
        }
    }

    private void handleDeeplink(Uri uri) {

        String path = uri.getPath();
        String campaignId = uri.getQueryParameter("campaignId");

        if("/home".equals(path)) {
            startActivity(new Intent(this, LoaderActivity.class));
        }
        else if("/inbox".equals(path)) {
            startActivity(new Intent(this, LoaderActivity.class));
        }
        else {
            startActivity(new Intent(this, LoaderActivity.class));
        }
    }
}
