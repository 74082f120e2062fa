/*
 * Dagger factory for RetentionGrantManager. It keeps one provider per dependency. Every get() call
 * pulls a value from each provider and builds a new manager through newInstance, so the manager's
 * constructor side effects run on each call. The static create and newInstance take arguments in
 * the manager constructor's order: settings, repository, profile presenter, config interactor,
 * context.
 */
package app.retention;

import android.content.Context;

import app.fenmelio.FenmeLioConfigInteractor;
import app.profile.UserProfilePresenter;
import app.retention3.RetentionGrantSource;
import app.settings2.AppPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RetentionGrantManagerFactory implements Factory
{

	/**
	 * Raw providers, cast to their concrete types in get(); a provider of the wrong type fails
	 * there with a ClassCastException.
	 */
	public final Provider fenmeLioConfigInteractorProvider;
	public final Provider contextProvider;
	public final Provider settingsProvider;
	public final Provider repositoryProvider;
	public final Provider userProfileManagerProvider;

	public RetentionGrantManagerFactory(Provider settingsProvider, Provider repositoryProvider, Provider userProfileManagerProvider, Provider fenmeLioConfigInteractorProvider, Provider contextProvider)
	{
		this.settingsProvider = settingsProvider;
		this.repositoryProvider = repositoryProvider;
		this.userProfileManagerProvider = userProfileManagerProvider;
		this.fenmeLioConfigInteractorProvider = fenmeLioConfigInteractorProvider;
		this.contextProvider = contextProvider;
	}

	/**
	 * Builds a fresh manager, with its preference writes and profile subscription, from the
	 * current provider values each time it is called.
	 */
	@Override
	public RetentionGrantManager get()
	{
		return newInstance((AppPreferences) settingsProvider.get(), (RetentionGrantSource) repositoryProvider.get(), (UserProfilePresenter) userProfileManagerProvider.get(), (FenmeLioConfigInteractor) fenmeLioConfigInteractorProvider.get(), (Context) contextProvider.get());
	}

	/**
	 * Wraps the providers without calling them; nothing is resolved until get().
	 */
	public static RetentionGrantManagerFactory create(Provider settingsProvider, Provider repositoryProvider, Provider userProfileManagerProvider, Provider fenmeLioConfigInteractorProvider, Provider contextProvider)
	{
		return new RetentionGrantManagerFactory(settingsProvider, repositoryProvider, userProfileManagerProvider, fenmeLioConfigInteractorProvider, contextProvider);
	}

	/**
	 * Direct construction path, also used by get(), that skips the providers.
	 */
	public static RetentionGrantManager newInstance(AppPreferences settings, RetentionGrantSource repository, UserProfilePresenter userProfileManager, FenmeLioConfigInteractor fenmeLioConfigInteractor, Context context)
	{
		return new RetentionGrantManager(settings, repository, userProfileManager, fenmeLioConfigInteractor, context);
	}
}
