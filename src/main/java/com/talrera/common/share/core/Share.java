package com.talrera.common.share.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * One share platform: set up once with its config, then sends share requests and turns the
 * platform's answers into ShareRespond events.
 */
public abstract class Share {

    protected boolean isInit = false;

    public abstract void initParams(Context context, ShareCofig cofig);

    public abstract void sendRequest(Activity activity, ShareParams params);

    public abstract void handleRespond(Intent intent, Object object);
}
