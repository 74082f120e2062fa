/*
 * Callback that receives either a raw string response or an exception.
 */
package app.cytatro.survey;

public interface SurveyCallback {
    void onError(Exception e);

    void onResponse(String response);
}
