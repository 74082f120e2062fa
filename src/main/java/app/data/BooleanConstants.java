/*
 * Holds one shared boxed false, reused as the default Boolean value.
 */
package app.data;

public abstract class BooleanConstants {
  public static final Boolean FALSE = (Boolean) false;
  public static final Boolean DEFAULT = FALSE;
}
