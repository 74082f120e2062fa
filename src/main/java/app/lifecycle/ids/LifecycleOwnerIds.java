/*
 * Declares a single integer id constant as a static field.
 */
package app.lifecycle.ids;

public abstract class LifecycleOwnerIds {
  public static final int view_tree_lifecycle_owner = 0x7f0a05c2;
}
