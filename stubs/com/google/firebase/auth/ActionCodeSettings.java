/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry
 * serves: the settings of an e-mail sign-in link request.
 */
package com.google.firebase.auth;

import android.net.Uri;

/**
 * Holds the settings of an e-mail sign-in link request, filled through Builder, whose build()
 * requires a URL. FirebaseAuth checks canHandleCodeInApp and gets from signInLink the link a mail
 * would carry. Nothing here reads the Android package fields.
 */
public class ActionCodeSettings {
    private final String url;
    private final boolean handleCodeInApp;
    private final String dynamicLinkDomain;
    private final String androidPackageName;
    private final boolean androidInstallApp;
    private final String androidMinimumVersion;

    ActionCodeSettings(Builder builder) {
        this.url = builder.url;
        this.handleCodeInApp = builder.handleCodeInApp;
        this.dynamicLinkDomain = builder.dynamicLinkDomain;
        this.androidPackageName = builder.androidPackageName;
        this.androidInstallApp = builder.androidInstallApp;
        this.androidMinimumVersion = builder.androidMinimumVersion;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean canHandleCodeInApp() {
        return handleCodeInApp;
    }

    /** The link of a sign-in mail: on the dynamic link domain (else the URL's host), continuing to the URL. */
    String signInLink(String code) {
        return new Uri.Builder().scheme("https").authority(dynamicLinkDomain != null ? dynamicLinkDomain : Uri.parse(url).getHost())
                .path("/").appendQueryParameter("mode", "signIn").appendQueryParameter("oobCode", code)
                .appendQueryParameter("continueUrl", url).build().toString();
    }

    public static class Builder {
        private String url;
        private boolean handleCodeInApp;
        private String dynamicLinkDomain;
        private String androidPackageName;
        private boolean androidInstallApp;
        private String androidMinimumVersion;

        Builder() {
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setHandleCodeInApp(boolean status) {
            this.handleCodeInApp = status;
            return this;
        }

        public Builder setDynamicLinkDomain(String dynamicLinkDomain) {
            this.dynamicLinkDomain = dynamicLinkDomain;
            return this;
        }

        public Builder setAndroidPackageName(String packageName, boolean installIfNotAvailable, String minimumVersion) {
            this.androidPackageName = packageName;
            this.androidInstallApp = installIfNotAvailable;
            this.androidMinimumVersion = minimumVersion;
            return this;
        }

        public ActionCodeSettings build() {
            if (url == null) {
                throw new IllegalArgumentException("setUrl() is required");
            }
            return new ActionCodeSettings(this);
        }
    }
}
