/*
 * Stand-in for the M2M SDK's A/B tests config (its other version's Dagger graph; not in the tree):
 * no A/B test server here, so it holds no config.
 */
package com.nortafen.m2m.internal.analytics.abTests;

public class AbTestsConfigManager {
}
