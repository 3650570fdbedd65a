package com.q1.standin.server;

import org.junit.runner.notification.RunListener;

import java.io.IOException;

/**
 * Named in the pom as surefire's JUnit listener, so it is made before any test runs: it makes the
 * test JVM trust the stand-in server's certificate, and route the SDK's fixed hosts to it
 * (FixedHostRoute), before any HTTPS client is built (a client reads the trust store and the proxy
 * setting once, when it is built).
 */
public class StandinTrustListener extends RunListener {

    public StandinTrustListener() throws IOException {
        StandinServer.trustOnThisJvm("q1sdk.test");
    }
}
