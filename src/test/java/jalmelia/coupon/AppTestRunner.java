package jalmelia.coupon;

import java.lang.reflect.Method;

import jalmelia.coupon.host.AppInstall;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric's runner as the host that starts the app as a device does (every test and RunApp run
 * with it): each test is a new install and process (jalmelia.coupon.host.AppInstall), whose manifest's
 * content providers are created before the Application (androidx.startup's sets WorkManager up there),
 * and whose normal permissions are granted as the install grants them; the process ends with the test.
 * Apache HttpClient is taken whole from the app's class path: android-all carries a few of Android's
 * old org.apache.http classes (SSLSocketFactory, HttpParams, ...) that don't fit the HttpClient 4.5 that
 * the app's DefaultHttpClient calls run on.
 */
public class AppTestRunner extends RobolectricTestRunner {
    /** AppInstall in the running test's sandbox. */
    private Class<?> install;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        install = sandbox.bootstrappedClass(AppInstall.class);
        install.getMethod("newProcess").invoke(null);
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        install.getMethod("grantInstallTimePermissions").invoke(null);
        install.getMethod("watchScreens").invoke(null);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            install.getMethod("endProcess").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The test's process did not end", e);
        } finally {
            super.afterTest(method, bootstrappedMethod);
        }
    }
}
