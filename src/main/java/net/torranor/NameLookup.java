/*
 * Resolves a name to a registered object; implementations may return null.
 */
package net.torranor;

public interface NameLookup {
   Object lookup(String name);
}
