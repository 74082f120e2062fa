package app.lookup;

import rx.Single;

/**
 * Declares one lookup method returning an rx Single for a string address.
 */
public interface StringSingleResolver {
  Single lookup(String address);
}
