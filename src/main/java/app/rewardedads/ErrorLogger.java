/*
 * Logs each throwable it receives; serves as the error consumer of the trending-store subscription
 * in RewardedAdsHandler.
 */
package app.rewardedads;

import app.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorLogger implements Consumer {

	public static final ErrorLogger INSTANCE = new ErrorLogger();

	public final void logError(final Throwable it) {
		Logger.logException(it);
	}

	@Override
	public void accept(Object value) {
		logError((Throwable) value);
	}
}
