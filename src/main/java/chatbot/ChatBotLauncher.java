package chatbot;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.log.Logger;

import jalmelia.coupon.R;

/**
 * Opens the app's chat bot (a Telegram bot) from the drawer: the Telegram app when installed, else
 * the browser.
 */
public final class ChatBotLauncher {
    public static final ChatBotLauncher INSTANCE = new ChatBotLauncher();

    private ChatBotLauncher() {
    }

    public final void open(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.chat_bot_url)));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logException(e);
        }
    }
}
