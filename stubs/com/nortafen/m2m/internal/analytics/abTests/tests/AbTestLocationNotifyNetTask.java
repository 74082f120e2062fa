/*
 * Stand-in for the M2M SDK's A/B test of its location notify request (its other version's Dagger
 * graph; not in the tree): no A/B test server here, so it never runs.
 */
package com.nortafen.m2m.internal.analytics.abTests.tests;

public class AbTestLocationNotifyNetTask {
}
