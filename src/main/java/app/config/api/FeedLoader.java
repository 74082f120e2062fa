/*
 * Declares a loader that returns an untyped Single for a zip code.
 */
package app.config.api;

import androidx.annotation.NonNull;

import rx.Single;

public interface FeedLoader {
	Single load(@NonNull String zipCode);
}
