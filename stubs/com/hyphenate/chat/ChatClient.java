// Stand-in for the Hyphenate helpdesk SDK's ChatClient: visitor accounts are held in memory by the stand-in, with no server behind them.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Register, login and logout call their callbacks at once on the caller's thread. The SDK calls
 * them later from a background thread. Accounts and login last only while the process runs.
 */
public class ChatClient {

    private static final int USER_AUTHENTICATION_FAILED = 202;
    private static final int USER_ALREADY_EXIST = 203;
    private static final int USER_NOT_FOUND = 204;

    private static final ChatClient INSTANCE = new ChatClient();

    private final Map<String, String> accounts = new HashMap<>();
    private final ChatManager chatManager = new ChatManager();
    private volatile String currentUser;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String currentUserName() {
        return currentUser;
    }

    public void register(String username, String password, Callback callback) {
        boolean added;
        synchronized (accounts) {
            added = !accounts.containsKey(username);
            if (added) {
                accounts.put(username, password);
            }
        }
        if (added) {
            callback.onSuccess();
        } else {
            callback.onError(USER_ALREADY_EXIST, "user already exists");
        }
    }

    public void login(String username, String password, Callback callback) {
        String stored;
        synchronized (accounts) {
            stored = accounts.get(username);
        }
        if (stored == null) {
            callback.onError(USER_NOT_FOUND, "user not found");
        } else if (!stored.equals(password)) {
            callback.onError(USER_AUTHENTICATION_FAILED, "wrong password");
        } else {
            currentUser = username;
            callback.onSuccess();
        }
    }

    /**
     * This stub ignores unbindToken and also drops all in-memory conversations.
     */
    public void logout(boolean unbindToken, Callback callback) {
        currentUser = null;
        chatManager.clear();
        callback.onSuccess();
    }
}
