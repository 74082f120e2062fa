/*
 * Stand-in for the M2M SDK's Dagger A/B tests module (its other version's graph; the tree holds
 * only its generated factories): no A/B test server here, so no test runs.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestLocationNotifyNetTask;
import com.nortafen.m2m.internal.data.LocalData;

public class ABTestsModule {
    public AbTestsManager abTestsManager(LocalData localData) {
        return new AbTestsManager();
    }

    public AbTestsConfigManager abTestsConfigManager(AbTestsManager abTestsManager) {
        return new AbTestsConfigManager();
    }

    public AbTestLocationNotifyNetTask abTestLocationNotifyNetTask(AbTestsManager abTestsManager,
            AbTestsConfigManager configManager, Analytics analytics) {
        return new AbTestLocationNotifyNetTask();
    }
}
