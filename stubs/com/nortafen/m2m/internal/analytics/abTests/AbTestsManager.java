/*
 * Stand-in for the M2M SDK's A/B tests manager (its other version's Dagger graph; not in the
 * tree): no A/B test server here, so no test runs.
 */
package com.nortafen.m2m.internal.analytics.abTests;

public class AbTestsManager {
}
