/*
 * Assigns the analytics manager into QueueInterstitialActionHandler's public field; the static
 * method does a direct assignment, and the constructor keeps nothing from its Provider.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class QueueInterstitialActionHandler_MembersInjector {
  public static void injectAnalyticsManager(
      QueueInterstitialActionHandler instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public QueueInterstitialActionHandler_MembersInjector(Provider<AnalyticsManager> analyticsManager) {

  }
}
