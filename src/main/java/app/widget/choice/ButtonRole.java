/*
 * Lists three button roles: positive, neutral and negative.
 */
package app.widget.choice;

public enum ButtonRole {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
