package app.ads.screen;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FullScreenAd {
	/** @return {@code true} if an ad has been shown, {@code false} otherwise. */
	boolean isShown();

	/**
	 * Cancels loading and showing the ad and prevents further ad loaders being used by this loader.
	 */
	void cancel();

	/**
	 * Provides a listener to be notified when this loader finishes, either with a failure or after the ad is shown.
	 */
	@NotNull
	FullScreenAd setListener(@NotNull FullScreenAd.FailureListener listener);

	/**
	 * Shows the loaded ad if it exists and has not been shown yet.
	 *
	 * @return {@code true} if the ad is displayed, {@code false} otherwise.
	 */
	boolean show();

	boolean hasFailed();
	/**
	 * Like setListener, tryNext and setLoadOnly return a FullScreenAd, so calls can be chained.
	 */
	FullScreenAd tryNext();

	FullScreenAd setLoadOnly();

	long getElapsedTime();

	/**
	 * The listener interface for receiving notifications when the loader finishes.
	 */
	interface FailureListener {
		/**
		 * Called with the cause of an error, or with {@code null} once the ad has been shown.
		 */
		void onFailure(@Nullable Throwable cause);
	}
}
