package com.talrera.reconnect;

/**
 * The older name of ReconnectManager's calls, as HomeOldActivity uses them.
 */
public class ReconnectHelper {

    private static final ReconnectHelper instance = new ReconnectHelper();

    public static ReconnectHelper getInstance() {
        return instance;
    }

    /** The name of the method that calls this. */
    public static String getCurrentInfo() {
        return ReconnectManager.callerOf("getCurrentInfo");
    }

    public void handleFailure(Object target, String info) {
        ReconnectManager.getInstance().reconnect(target, info);
    }
}
