package jalmelia.coupon;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with Apache HttpClient taken whole from the app's class path: android-all carries
 * a few of Android's old org.apache.http classes (SSLSocketFactory, HttpParams, ...) that don't fit the
 * HttpClient 4.5 that the app's DefaultHttpClient calls run on. Tests whose code makes such calls, and
 * RunApp, run with it.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                // Robolectric keys its sandboxes on the classes (not the packages) left to the class
                // path: naming one gives these tests their own sandbox beside the default one.
                .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory")
                .build();
    }
}
