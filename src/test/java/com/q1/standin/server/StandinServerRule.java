package com.q1.standin.server;

import org.junit.rules.ExternalResource;

/**
 * The stand-in server for each test of a class: started on a free port before the test, stopped
 * after it. It checks signatures with the game's app key unless the test names another.
 */
public final class StandinServerRule extends ExternalResource {

    private final String appKey;
    private StandinServer server;

    public StandinServerRule() {
        this("q1sdk-local-appkey");
    }

    public StandinServerRule(String appKey) {
        this.appKey = appKey;
    }

    @Override
    protected void before() throws Throwable {
        server = StandinServer.start(0, appKey, "q1sdk.test");
    }

    @Override
    protected void after() {
        server.stop();
    }

    public StandinServer server() {
        return server;
    }
}
