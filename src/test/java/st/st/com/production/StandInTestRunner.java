package st.st.com.production;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import standin.PortalServer;

/**
 * Robolectric with the portal stand-in: one server per JVM, kept out of the sandboxes, and the JVM's HTTP proxy
 * pointed at it so the code's fixed feed URLs reach it. -Dstandin.port moves the server (and the app's setting) to
 * another port.
 */
public class StandInTestRunner extends RobolectricTestRunner {

    public StandInTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        if (System.getProperty("standin.port") != null) {
            System.setProperty("liferay.server", "http://localhost:" + System.getProperty("standin.port") + "/");
        }
        PortalServer.start();
        PortalServer.useAsProxy();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin.")
                .build();
    }
}
