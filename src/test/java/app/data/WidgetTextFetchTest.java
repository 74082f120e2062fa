package app.data;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The fetch of WidgetUpdateTask's hourly job: the word-of-the-day text of the home-screen widget,
 * read from the widget site (its stand-in) with the app's user agent.
 */
@RunWith(WidgetTextFetchTest.ApacheHttpRunner.class)
public class WidgetTextFetchTest {
    /**
     * android-all carries a few org.apache.http classes of Android's own fork, which clash with the
     * HttpClient the app's DefaultHttpClient calls are built against: take them all from HttpClient.
     */
    public static class ApacheHttpRunner extends RobolectricTestRunner {
        public ApacheHttpRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("org.apache.http")
                    .build();
        }
    }

    @Test
    public void fetchesWordOfTheDayMarkup() throws Exception {
        backend.BackendServer.start();
        SurveyWidgetClient.loadUserAgent(RuntimeEnvironment.getApplication());
        String content = SurveyWidgetClient.fetchRevision();
        assertTrue(content, content.matches("\\{\\{wotd\\|[^|]+\\|[^|]+\\|[^|]+\\|\\d{4}-\\d{2}-\\d{2}\\}\\}"));
    }
}
