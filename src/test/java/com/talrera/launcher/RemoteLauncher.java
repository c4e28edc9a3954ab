package com.talrera.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app as a TV would (see RemoteSession) and drives it with keys from standard input.
 * Option: --png DIR saves each step's screen as a PNG (Robolectric's native graphics).
 */
public class RemoteLauncher {

    public static void main(String[] args) {
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--png")) {
                System.setProperty("remote.png", args[i + 1]);
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }
        Result result = new JUnitCore().run(Request.method(RemoteSession.class, "drive"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
