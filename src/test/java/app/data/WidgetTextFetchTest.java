package app.data;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import jalmelia.coupon.AppTestRunner;

/**
 * The fetch of WidgetUpdateTask's hourly job: the word-of-the-day text of the home-screen widget,
 * read from the widget site (its stand-in) with the app's user agent.
 */
@RunWith(AppTestRunner.class)
public class WidgetTextFetchTest {
    @Test
    public void fetchesWordOfTheDayMarkup() throws Exception {
        backend.BackendServer.start();
        SurveyWidgetClient.loadUserAgent(RuntimeEnvironment.getApplication());
        String content = SurveyWidgetClient.fetchRevision();
        assertTrue(content, content.matches("\\{\\{wotd\\|[^|]+\\|[^|]+\\|[^|]+\\|\\d{4}-\\d{2}-\\d{2}\\}\\}"));
    }
}
