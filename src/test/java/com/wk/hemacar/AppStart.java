package com.wk.hemacar;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The README's start command: starts the backend stand-in with its data file on a loopback port, points the
 * app at it, and opens the app under Robolectric as a user does (see {@link StartScreen}).
 * Arguments: the data file, and where to write the PNG of the screen the app lands on.
 */
public class AppStart {
    public static void main(String[] args) throws Exception {
        // The server must be up before the screen test starts, because the app's first requests go
        // to it.
        TestServer.start(args[0]);
        System.setProperty("hemacar.png", args[1]);
        Result result = new JUnitCore().run(StartScreen.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // A nonzero status tells a calling script that the screen test failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
