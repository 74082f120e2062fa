/*
 * Checked exception type with no fields, constructors or messages of its own.
 */
package app.cytatro.survey;

public final class SurveyException extends Exception {
}
