package com.talrera.bean;

/**
 * EventBus event classes.
 */
public class EventTypes {

    /** Network quality label: "弱", "良" or "优". */
    public static class WifiState {
        public String wifistate;
    }

    public static class WeiXinPaySuccess {
    }

    public static class ALPaySuccess {
    }

    /** The player gives up keeping the machine. */
    public static class GiveUpKeep {
    }

    /** Milliseconds left on the keep-machine countdown; 0 when it ends. */
    public static class UpdateCountDown {
        public long time;
    }

    public static class WaWaJiGuide {
    }

    public static class SubscribeGame {
    }

    public static class StartGame {
    }

    public static class TopCamera {
    }
}
