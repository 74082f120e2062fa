/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which no
 * registry serves. One instance a process, made as the app starts (FirebaseInitProvider) with
 * auto-init on, the library's default: it gets the install's registration token then, computed
 * locally (a random id made once per install and kept in the app's preferences), and the app's
 * messaging service hears of a new one through its onNewToken, as the library tells it; topic
 * subscriptions are kept in memory, as there is no messaging server to tell.
 * Needs com.google.android.gms:play-services-tasks (Task, Tasks).
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class FirebaseMessaging {
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    private static final String PREFS = "com.google.firebase.messaging.standin";
    private static FirebaseMessaging instance;

    private final Set<String> topics = Collections.synchronizedSet(new HashSet<String>());
    /** The app (process) that this instance belongs to. */
    private final Context app;
    private String token;

    FirebaseMessaging(Context app) {
        this.app = app;
        getToken(); // auto-init
    }

    public static synchronized FirebaseMessaging getInstance() {
        Context app = applicationContext();
        if (instance == null || instance.app != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            if (app != null) {
                SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                token = prefs.getString("token", null);
                if (token == null) {
                    token = newToken();
                    prefs.edit().putString("token", token).apply();
                    announceNewToken(app, token);
                }
            } else {
                token = newToken();
            }
        }
        return Tasks.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        String name = topicName(topic);
        if (name == null) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        topics.add(name);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        String name = topicName(topic);
        if (name == null) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        topics.remove(name);
        return Tasks.forResult(null);
    }

    /** Starts the service that the manifest gives MESSAGING_EVENT with the new-token intent. */
    private static void announceNewToken(Context context, String token) {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        ResolveInfo service = context.getPackageManager().resolveService(event, 0);
        if (service != null) {
            context.startService(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                    .setClassName(context, service.serviceInfo.name).putExtra("token", token));
        }
    }

    private static String topicName(String topic) {
        if (topic == null) {
            return null;
        }
        String name = topic.startsWith("/topics/") ? topic.substring("/topics/".length()) : topic;
        return TOPIC_NAME.matcher(name).matches() ? name : null;
    }

    private static String newToken() {
        UUID a = UUID.randomUUID();
        return Long.toHexString(a.getMostSignificantBits()) + ":" + Long.toHexString(a.getLeastSignificantBits());
    }

    private static Context applicationContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
