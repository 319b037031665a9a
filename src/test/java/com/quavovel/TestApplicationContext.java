package com.quavovel;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * Robolectric runs this in place of ApplicationContext (its "Test" name) to hook every test: each
 * starts from fresh singletons, and each ends only when the app's background work has finished, so
 * no late answer reaches the next test's main looper.
 */
public class TestApplicationContext extends ApplicationContext implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        TestSupport.freshProcess();
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        TestSupport.awaitBackgroundWork();
    }
}
