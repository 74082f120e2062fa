/*
 * Stand-in for the M2M SDK's Dagger component interface (its other version's graph; the tree holds
 * its generated DaggerAppComponent): what the graph injects.
 */
package com.nortafen.m2m.internal.di.components;

import com.nortafen.m2m.internal.actions.ConfigActionHandler;
import com.nortafen.m2m.internal.actions.DecisionActionHandler;
import com.nortafen.m2m.internal.actions.DisplayInterstitialActionHandler;
import com.nortafen.m2m.internal.actions.LocalPushActionHandler;
import com.nortafen.m2m.internal.actions.PublisherPushActionHandler;
import com.nortafen.m2m.internal.actions.QueueInterstitialActionHandler;
import com.nortafen.m2m.internal.di.M2MBeaconMonitorDependencies;
import com.nortafen.m2m.internal.di.M2MServiceUtilDependencies;
import com.nortafen.m2m.internal.geofence.FusedApiLocationUpdateRegHandler;
import com.nortafen.m2m.internal.geofence.GeofencingBroadcastReceiver;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.geofence.LocationUpdatedHandler;
import com.nortafen.m2m.internal.services.NotificationActionService;
import com.nortafen.m2m.internal.webview.M2MWebView;
import com.nortafen.m2m.internal.webview.M2MWebViewClient;

public interface AppComponent {
    void inject(ConfigActionHandler configActionHandler);

    void inject(DecisionActionHandler decisionActionHandler);

    void inject(DisplayInterstitialActionHandler displayInterstitialActionHandler);

    void inject(M2MWebView m2mWebView);

    void inject(LocalPushActionHandler localPushActionHandler);

    void inject(NotificationActionService notificationActionService);

    void inject(QueueInterstitialActionHandler queueInterstitialActionHandler);

    void inject(PublisherPushActionHandler publisherPushActionHandler);

    void inject(M2MServiceUtilDependencies m2MServiceUtilDependencies);

    void inject(M2MWebViewClient m2MWebViewClient);

    void inject(LocationUpdatedHandler locationUpdatedHandler);

    void inject(LocationManager locationManager);

    void inject(FusedApiLocationUpdateRegHandler.LocationBroadcastReceiver locationBroadcastReceiver);

    void inject(GeofencingBroadcastReceiver geofencingBroadcastReceiver);

    void inject(M2MBeaconMonitorDependencies m2MBeaconMonitorDependencies);
}
