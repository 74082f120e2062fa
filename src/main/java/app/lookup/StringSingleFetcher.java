package app.lookup;

import rx.Single;

/**
 * Declares one method that maps a string address to an rx Single.
 */
public interface StringSingleFetcher {
  Single lookup(String address);
}
