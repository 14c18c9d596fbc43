package com.qj.wangeqiu;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.ApiServer;

/**
 * Robolectric with the replacement server running first, on any free port; ApiClient finds it through the api.host
 * setting. The server (and this class, which holds it) stay outside the app's sandbox, so tests see the same one.
 */
public class AppRunner extends RobolectricTestRunner {
    public static ApiServer server;

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        if (server == null) {
            server = ApiServer.start(Integer.getInteger("api.port", 0));
            System.setProperty("api.host", "http://127.0.0.1:" + server.port() + "/");
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(AppRunner.class.getName())
                .doNotAcquirePackage("stubserver")
                .build();
    }
}
