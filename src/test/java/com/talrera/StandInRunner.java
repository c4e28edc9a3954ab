package com.talrera;

import com.talrera.stub.server.HttpStubServer;
import com.talrera.stub.server.ImStubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs a test under Robolectric with the stand-in HTTP and IM servers started once, on free ports,
 * and the app's one address setting pointed at them before the app starts. The servers' state
 * (com.talrera.stub) is shared between the servers and the test.
 */
public class StandInRunner extends RobolectricTestRunner {

    static {
        try {
            HttpStubServer http = HttpStubServer.start(0);
            int im = new ImStubServer().start(0);
            System.setProperty("talrera.server.host", "127.0.0.1");
            System.setProperty("talrera.http.port", String.valueOf(http.port()));
            System.setProperty("talrera.im.port", String.valueOf(im));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public StandInRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.talrera.stub")
                .build();
    }
}
