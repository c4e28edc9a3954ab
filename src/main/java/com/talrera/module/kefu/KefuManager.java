package com.talrera.module.kefu;

import android.os.Bundle;

import com.talrera.module.base.BaseActivity;

/**
 * Entry to the customer-service chat: logs the visitor in (through KefuLogin) and opens the chat,
 * and logs out when the app account goes.
 */
public class KefuManager {

    private final KefuLogin kefuLogin;

    private KefuManager(BaseActivity activity) {
        kefuLogin = KefuLogin.newInstance(activity);
    }

    public static KefuManager getInstance(BaseActivity activity) {
        return new KefuManager(activity);
    }

    /** The bundle (may be null) reaches the chat screen as its "bundle" extra. */
    public void open(Bundle bundle) {
        kefuLogin.launchKefu(bundle);
    }

    public void startChat(Bundle bundle) {
        open(bundle);
    }

    public static void logout() {
        KefuLogin.logout();
    }

    /** On an account switch: the next chat logs in as the new account. */
    public static void reset() {
        logout();
    }
}
