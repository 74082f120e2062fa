/*
 * Adds no members, offering ItemStore's contract under this name.
 */
package app.backend;

import app.items.ItemStore;

public interface SessionApi extends ItemStore {
}
