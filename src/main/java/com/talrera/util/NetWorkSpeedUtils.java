/*
 * Measures download speed by sampling received-byte counters on a Timer. startShowNetSpeed records
 * a baseline and schedules showNetSpeed. showNetSpeed turns the byte and time deltas since the
 * previous sample into KB/s and rates the result. It posts the rating on the default EventBus and
 * logs it with a network-type label. Both methods share the baseline fields, which are rewritten
 * after every sample, so each reading covers only the last interval. showNetSpeed runs on the
 * Timer's background thread until stopCheckNetSpeed cancels it.
 */
package com.talrera.util;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;

import com.talrera.bean.EventTypes;
import com.talrera.service.LogService;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class NetWorkSpeedUtils {
    private Context context;
    private Handler mHandler;
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;

    public NetWorkSpeedUtils(Context context) {
        this.context = context;
    }

    public NetWorkSpeedUtils(Context context, Handler mHandler) {
        this.context = context;
        this.mHandler = mHandler;
    }

    /**
     * Creates a new instance, without a Handler, on every call.
     */
    public static NetWorkSpeedUtils newInstance(Context context) {

        return new NetWorkSpeedUtils(context);
    }

    /**
     * 启动网速检测定时器
     */
    public void startShowNetSpeed() {
        // Cancelling any running timer first means repeated starts never leave two timers
        // overwriting the shared baseline; the baseline is then reset so the first reading
        // measures only from now.
        stopCheckNetSpeed();
        lastTotalRxBytes = getTotalRxBytes();
        lastTimeStamp = System.currentTimeMillis();
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                showNetSpeed();
            }
        };
        timer.schedule(task, 1000, 5000); // 1秒后每5秒执行一次
    }

    private Timer timer;

    public void stopCheckNetSpeed() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * startShowNetSpeed replaces this with a fresh task before scheduling, since a TimerTask can
     * be scheduled only once.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            showNetSpeed();
        }
    };

    /**
     * Yields 0 when the per-UID counter reports UNSUPPORTED; otherwise it yields the device-wide
     * received total in whole KB, truncated by integer division.
     */
    private long getTotalRxBytes() {
        return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats
                .getTotalRxBytes() / 1024);// 转为KB
    }

    public void showNetSpeed() {
        long nowTotalRxBytes = getTotalRxBytes();
        long nowTimeStamp = System.currentTimeMillis();

        // Integer KB per second is the delta in KB times 1000 over the elapsed milliseconds: 151
        // KB over 5000 ms gives 151000 / 5000 = 30.
        long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));// 毫秒转换

        // Three fractional digits come from the leftover of that division: 151000 % 5000 = 1000,
        // and 1000 * 1000 / 5000 = 200, so the text becomes 30.200.
        long speedRemainder = (nowTotalRxBytes - lastTotalRxBytes) * 1000 % (nowTimeStamp - lastTimeStamp) * 1000 / (nowTimeStamp - lastTimeStamp);

        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;

        String speedNum = String.valueOf(speed) + "." + String.format("%03d", speedRemainder);
        float floatSpeedNum = 0;
        floatSpeedNum = Float.parseFloat(speedNum);
        String wifiState = "弱";
        String speedMsg = ">>>实时网速为" + floatSpeedNum + "KB/s";
        // The rating bands are up to 30 KB/s weak, above 30 up to 70 good, and above 70 excellent,
        // so 30.2 rates as good.
        if (floatSpeedNum <= 30) {
            wifiState = "弱";
        } else if (floatSpeedNum <= 70) {
            wifiState = "良";
        } else if (floatSpeedNum > 70) {
            wifiState = "优";
        }
        EventTypes.WifiState state = new EventTypes.WifiState();
        state.wifistate = wifiState;
        EventBus.getDefault().post(state);
        wifiState = wifiState + speedMsg;
        int netWorkType = APPUtils.getNetWorkType(context);
        String networkState = "当前网络为wifi,网络状态为：";
        // Codes 1 to 4 and -1 pick their own label; any other value keeps the wifi label set
        // above.
        switch (netWorkType) {
            case 1:
                networkState = "当前网络为4G网络,网络状态为：";
                break;
            case 2:
                networkState = "当前网络为3G网络,网络状态为：";
                break;
            case 3:
                networkState = "当前网络为2G网络,网络状态为：";
                break;
            case 4:
                networkState = "当前没有网络,网络状态为：";
                break;
            case -1:
                networkState = "当前网络错误,网络状态为：";
                break;
        }
        networkState = networkState + wifiState;
        LogUtil.d(networkState);
        LogService.writeLog(context, networkState);
    }
}
