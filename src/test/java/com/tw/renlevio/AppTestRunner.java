/*
 * Every test class here names this runner in @RunWith; for each test method it takes Robolectric's
 * usual class-loader setup and only stops the sandbox from acquiring org.apache.http, leaving
 * those classes to the parent loader.
 */
package com.tw.renlevio;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with org.apache.http from the app's httpclient: the android-all jar keeps a few old
 * classes of that package (its SSLSocketFactory among them) that would shadow httpclient's.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http").build();
    }
}
