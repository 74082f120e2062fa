/*
 * Supplies the AbTestsManager by passing a LocalData obtained from its provider to
 * ABTestsModule.abTestsManager. It is the kind of Provider<AbTestsManager> that the config
 * manager, A/B test and analytics factories in this package accept. get() resolves LocalData,
 * calls the module and rejects a null result.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.data.LocalData;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ABTestsModule_AbTestsManagerFactory
        implements Provider<AbTestsManager> {

    public final ABTestsModule module;

    public final Provider<LocalData> localDataProvider;

    public ABTestsModule_AbTestsManagerFactory(
            ABTestsModule module,
            Provider<LocalData> localDataProvider) {
        this.module = module;
        this.localDataProvider = localDataProvider;
    }

    public static ABTestsModule_AbTestsManagerFactory createFactory(
            ABTestsModule module,
            Provider<LocalData> localDataProvider) {
        return new ABTestsModule_AbTestsManagerFactory(module, localDataProvider);
    }

    public static AbTestsManager createAbTestsManager(ABTestsModule module, Provider<LocalData> localDataProvider) {
        // LocalData is resolved anew on every call, before the module is invoked.
        return provideAbTestsManager(module, localDataProvider.get());
    }

    public static AbTestsManager provideAbTestsManager(ABTestsModule module, LocalData localData) {
        // A null manager from the module is turned into a NullPointerException carrying this
        // message.
        return Preconditions.checkNotNull(
                module.abTestsManager(localData),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AbTestsManager get() {
        return createAbTestsManager(module, localDataProvider);
    }
}
