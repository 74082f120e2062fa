/*
 * Stand-in for the M2M SDK's config action handler: the graph gives it the SDK's analytics, and no
 * action builds it here (its other version's Dagger graph; not in the tree).
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.Analytics;

public class ConfigActionHandler {
    public Analytics analytics;
}
