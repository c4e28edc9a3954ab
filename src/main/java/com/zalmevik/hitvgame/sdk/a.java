package com.zalmevik.hitvgame.sdk;

import android.os.Bundle;

/**
 * The pay SDK's result callback under its obfuscated names, as WebPayAgent implements it.
 */
public class a {

    public interface b {
        /** Success, with the result bundle. */
        void a(Bundle bundle);

        /** Failure, with its message and code. */
        void a(String msg, int errCode);
    }
}
