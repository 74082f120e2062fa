/*
 * Opens a link carried by an action as an Android activity. handle reads the URL stored under
 * State's link key and passes the work to ExecutorUtil, where the Context is fetched. The intent
 * is then built and started in a task posted to the main looper. Parsing prefers Intent.parseUri
 * and falls back to a plain ACTION_VIEW intent. Only a missing target activity is caught and
 * logged.
 */
package com.nortafen.m2m.internal.actions;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.M2mConstants;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.ExecutorUtil;

import org.json.JSONObject;

import java.net.URISyntaxException;

public class PublisherLinkActionHandler extends ActionHandler {
    public static String logTag = "inmarket." + PublisherLinkActionHandler.class.getCanonicalName();

    public static String getLogTag() {
        return PublisherLinkActionHandler.logTag;
    }

    public PublisherLinkActionHandler(JSONObject actionJSON) {
        super(actionJSON);
    }

    @Override
    @SuppressLint("InlinedApi")
    public void handle(final ActionHandlerContext context) {
        // A null URL ends the action quietly, with nothing logged.
        final String url = context.getString(State.instance().getLinkKey());
        if (url == null) {
            return;
        }
        // Resolve the context in the background, then launch the link on the main thread
        ExecutorUtil.execute(new Runnable() {
            @Override
            public void run() {
                final Context uiContext = context.getContext();
                // startActivity is issued from the main thread by posting to a Handler bound to
                // the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            Intent intent = null;
                            try {
                                intent = Intent.parseUri(url, 0);
                                // Requiring BROWSABLE and clearing any component or selector taken
                                // from the URL means the intent resolves only through the intent
                                // filters of activities that accept browsable links.
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setComponent(null);
                                intent.setSelector(null);
                            } catch (URISyntaxException use) {
                                Log.warn(logTag, "Unable to parse url " + url, use);
                            }

                            // intent is still null only when parseUri threw, so the raw string
                            // becomes the data of a VIEW intent.
                            if (intent == null) {
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            }
                            // NEW_TASK is always added because uiContext may not be an Activity,
                            // and starting an activity from such a context requires it; CLEAR_TASK
                            // is added as well when the constant is set.
                            if (M2mConstants.CLEAR_TASK) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            } else {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }

                            uiContext.startActivity(intent);

                        } catch (ActivityNotFoundException e) {
                            Log.warn(logTag, "PublisherLinkActionHandler::handle() - Unable to find activity for publisher link " + url, e);
                        }
                    }
                });
            }
        });
    }

}
