package st.st.com.production;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import butterknife.internal.DebouncingOnClickListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;

import standin.PortalServer;

/**
 * Robolectric with the portal stand-in: one server per JVM, kept out of the sandboxes, and the JVM's HTTP proxy
 * pointed at it so the code's fixed feed URLs reach it. -Dstandin.port moves the server (and the app's setting) to
 * another port; so does a taken default port, where several test runs share a machine.
 */
public class StandInTestRunner extends RobolectricTestRunner {

    public StandInTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // A free port is chosen only when none was given, this JVM's server is not already up (a
        // later runner instance reuses it) and the default port is held by something else.
        if (System.getProperty("standin.port") == null && !PortalServer.isRunning() && portTaken(PortalServer.port())) {
            System.setProperty("standin.port", String.valueOf(freePort()));
        }
        if (System.getProperty("standin.port") != null) {
            // The app's server setting follows the chosen port, so its portal requests and the
            // proxied feed requests reach the same server.
            System.setProperty("liferay.server", "http://localhost:" + System.getProperty("standin.port") + "/");
        }
        PortalServer.start();
        PortalServer.useAsProxy();
    }

    private static boolean portTaken(int port) {
        // Binding the loopback port succeeds only if it is free, and the socket is closed again at
        // once; any bind failure counts as taken.
        try (ServerSocket socket = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            return false;
        } catch (IOException e) {
            return true;
        }
    }

    private static int freePort() {
        // Port 0 lets the system pick an unused port, which is read back before the socket closes.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * ButterKnife turns clicks off for a moment after each one and back on from the main looper; a test that ends
     * before that must not leave the next test's clicks off.
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        super.beforeTest(sandbox, method, bootstrappedMethod);
        // Each sandbox loads its own copy of DebouncingOnClickListener, so the static field must
        // be set on the sandbox's copy, the one the app's views use.
        Field enabled = sandbox.bootstrappedClass(DebouncingOnClickListener.class).getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Classes under "standin." stay with the outer class loader, so one PortalServer instance
        // and its static state serve every sandbox.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin.")
                .build();
    }
}
