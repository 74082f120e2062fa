/*
 * Static integer identifiers for text entries, grouped in an abstract constant-holder class. The
 * names cover a survey title, an unavailability error, an abandon-survey warning, and quit, cancel
 * and go-back choices.
 */
package app.cytatro.survey;

public abstract class StringRes {
    public static final int abort_survey = 0x7f13001e;
    public static final int cancel = 0x7f13008f;
    public static final int dont_abandon_the_survey_message = 0x7f1300eb;
    public static final int dont_abandon_the_survey_title = 0x7f1300ec;
    public static final int error_cytatro_unavailable_message = 0x7f130112;
    public static final int error_cytatro_unavailable_title = 0x7f130113;
    public static final int go_back = 0x7f13016e;
    public static final int cytatro_surveys = 0x7f1301a9;
    public static final int quit = 0x7f130348;
}
