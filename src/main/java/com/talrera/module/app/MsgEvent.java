package com.talrera.module.app;

/**
 * A plain EventBus event: what tells the kind, obj carries the payload.
 */
public class MsgEvent {

    public int what;
    public Object obj;

    public static MsgEvent obtain(int what) {
        return obtain(what, null);
    }

    public static MsgEvent obtain(int what, Object obj) {
        MsgEvent event = new MsgEvent();
        event.what = what;
        event.obj = obj;
        return event;
    }

    public static MsgEvent obtainInt(int what, int value) {
        return obtain(what, value);
    }
}
