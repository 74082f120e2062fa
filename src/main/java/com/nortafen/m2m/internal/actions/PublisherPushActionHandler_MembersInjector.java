/*
 * Assigns the analytics manager into PublisherPushActionHandler's public field; the static method
 * does a direct assignment, and the constructor keeps nothing from its Provider.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class PublisherPushActionHandler_MembersInjector {
  public static void injectAnalyticsManager(
      PublisherPushActionHandler instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public PublisherPushActionHandler_MembersInjector(Provider<AnalyticsManager> analyticsManager) {

  }
}
