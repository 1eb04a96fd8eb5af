package com.wk.hemacar;

import server.StubServer;

/**
 * Starts the backend stand-in from stubs/server once for the whole JVM, on a free loopback port, and points
 * the app at it through the settings that Constants reads.
 */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    /**
     * Synchronized with the null check so every test in the JVM shares one server; once started, a
     * different dataFile is ignored.
     */
    public static synchronized StubServer start(String dataFile) throws Exception {
        if (server == null) {
            // Port 0 lets the OS choose a free port, read back through port().
            server = StubServer.start(0, dataFile);
            String url = "http://127.0.0.1:" + server.port() + "/";
            System.setProperty("hemacar.http", url);
            System.setProperty("hemacar.http2", url);
        }
        return server;
    }

    public static StubServer start() throws Exception {
        return start("stubs/server/data.json");
    }
}
