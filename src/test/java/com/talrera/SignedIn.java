package com.talrera;

import com.alibaba.fastjson.JSON;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.stub.server.StubState;
import com.talrera.util.ACache;

import org.robolectric.RuntimeEnvironment;

/** Signs in as the stand-in server's ready user (10001), the way the app keeps an account after log-in. */
public final class SignedIn {

    private SignedIn() {
    }

    public static Account user10001() {
        String json = "{\"code\":200,\"data\":{\"user_id\":\"10001\",\"sid\":\"stub-sid-10001\","
                + "\"token\":\"login-10001\",\"nick\":\"Tester\",\"phone\":\"13800000001\",\"amount\":\"500\",\"region_version\":\"1\",\"avatar\":\"avatar/10001.png\"}}";
        ACache.get(RuntimeEnvironment.getApplication()).put("save_my_account_data", json);
        App.myAccount = JSON.parseObject(json, Account.class);
        return App.myAccount;
    }

    /**
     * Signs in as a new stand-in user with a live session, for tests that change or end the account
     * (nick, avatar, invitations, logout) without touching user 10001.
     */
    public static Account freshUser() {
        StubState.User u = StubState.createUser(null, "Fresh", null);
        String json = "{\"code\":200,\"data\":{\"user_id\":\"" + u.id + "\",\"sid\":\"" + StubState.openSession(u.id)
                + "\",\"nick\":\"" + u.nick + "\",\"register_time\":" + System.currentTimeMillis() / 1000 + "}}";
        ACache.get(RuntimeEnvironment.getApplication()).put("save_my_account_data", json);
        App.myAccount = JSON.parseObject(json, Account.class);
        return App.myAccount;
    }
}
