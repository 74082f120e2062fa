/*
 * Stand-in for the M2M SDK's decision action handler: the graph gives it the SDK's analytics, and
 * no action builds it here (its other version's Dagger graph; not in the tree).
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

public class DecisionActionHandler {
    public AnalyticsManager analyticsManager;
}
