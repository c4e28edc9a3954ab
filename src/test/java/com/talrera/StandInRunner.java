package com.talrera;

import com.talrera.stub.server.HttpStubServer;
import com.talrera.stub.server.ImStubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Runs a test under Robolectric with the stand-in HTTP and IM servers started once, on free ports,
 * and the app's one address setting pointed at them before the app starts. The servers' state
 * (com.talrera.stub) is shared between the servers and the test. Given the address setting
 * (talrera.http.port, as a second start.sh session), it starts none and uses the servers there.
 */
public class StandInRunner extends RobolectricTestRunner {

    static {
        try {
            if (System.getProperty("talrera.http.port") == null) {
                HttpStubServer http = HttpStubServer.start(0);
                int im = new ImStubServer().start(0);
                System.setProperty("talrera.server.host", "127.0.0.1");
                System.setProperty("talrera.http.port", String.valueOf(http.port()));
                System.setProperty("talrera.im.port", String.valueOf(im));
                System.out.println("[stand-ins] -Dtalrera.http.port=" + http.port() + " -Dtalrera.im.port=" + im);
            }
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public StandInRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * State kept in static fields outlives a test in the shared sandbox: each test gets a fresh
     * EventBus (no Activity of an earlier test still subscribed, no sticky event left), ACache on
     * its own application's cache directory (no account saved by an earlier test) and no recent
     * click (APPUtils.isFastClick, which the IM connection calls too, would drop the test's first).
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        setStatic(loader.loadClass("de.greenrobot.event.EventBus"), "defaultInstance", null);
        setStatic(loader.loadClass("com.talrera.util.ACache"), "instance", null);
        setStatic(loader.loadClass("com.talrera.util.APPUtils"), "lastClickTime", 0L);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * ButterKnife turns its click debouncer back on from a message on the main looper; a test that ends right
     * after a click leaves it off for the tests after it, so it is turned on again after each test.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        super.afterTest(method, bootstrappedMethod);
        try {
            Field enabled = bootstrappedMethod.getDeclaringClass().getClassLoader()
                    .loadClass("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.talrera.stub")
                .build();
    }
}
