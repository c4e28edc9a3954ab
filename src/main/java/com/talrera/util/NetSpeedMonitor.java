/*
 * Measures download speed on a Timer thread: the first sample runs 1 s after start, then one every
 * 5 s. Each sample turns the kilobyte delta into KB/s, grades it into three levels and posts the
 * grade as a WifiState event on the default EventBus. It also writes a line with the network type
 * to the debug log and LogService. start() seeds the baseline kilobytes and time that each
 * updateSpeed call then overwrites. It can run only once per instance, because Timer throws
 * IllegalStateException when the same TimerTask field is scheduled again.
 */
package com.talrera.util;

import android.content.Context;
import android.net.TrafficStats;

import com.talrera.bean.EventTypes;
import com.talrera.service.LogService;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class NetSpeedMonitor {

    private Context context;
    private long lastRxKb = 0;
    private Timer timer;
    private long lastTime = 0;

    public NetSpeedMonitor(Context context) {
        this.context = context;
    }

    public static NetSpeedMonitor create(Context context) {
        return new NetSpeedMonitor(context);
    }

    public void start() {
        lastRxKb = getRxKilobytes();
        lastTime = System.currentTimeMillis();
        timer = new Timer();
        timer.schedule(timerTask, 1000, 5000);
    }

    private long getRxKilobytes() {
        // The per-app count only tests whether the device supports these counters. When it does,
        // the device-wide received total for all apps is returned in whole KB by integer division.
        // When it does not, 0 is returned.
        long value = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        if (value == TrafficStats.UNSUPPORTED) {
            return 0;
        } else {
            return TrafficStats.getTotalRxBytes() / 1024;
        }
    }

    /**
     * Runs on the Timer's background thread, so the EventBus post and the log writes happen off
     * the main thread.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            updateSpeed();
        }
    };

    public void updateSpeed() {
        long curRxKb = getRxKilobytes();//变量curRxKb获取系统下载数据总量
        long currentTime = System.currentTimeMillis();//变量currentTime获取现在的时间
        // KB per second from a KB delta over elapsed ms: 301 KB in 5000 ms gives 60.2.
        float speedNum = (curRxKb - lastRxKb) * 1000f / (currentTime - lastTime);
        lastTime = currentTime;
        lastRxKb = curRxKb;

        String scope;

        String speedLabel  = ">>>实时网速为";
        // Up to 30 KB/s grades as weak, up to 70 as good and above 70 as excellent. A negative
        // delta lands in weak. If two samples share a millisecond, 0f/0 gives NaN, every
        // comparison is false, and the final else also grades it weak.
        if( speedNum <= 30){
            scope = "弱";
        }else if(speedNum <=70){
            scope="良";
        }else if(speedNum>70){
            scope = "优";
        }else{
            scope = "弱";
        }

        EventTypes.WifiState wifiState = new EventTypes.WifiState();
        wifiState.wifistate = scope;
        EventBus.getDefault().post(wifiState);

        String speedInfo = scope + speedLabel + speedNum + "KB/s";

        // Codes -1 and 1 to 4 from APPUtils.getNetWorkType replace the prefix. Any other code
        // keeps the Wi-Fi prefix set above.
        int netWorkType = APPUtils.getNetWorkType(context);
        String networkState = "当前网络为wifi,网络状态为：";
        switch (netWorkType) {
            case -1://当前网络错误
                networkState = "当前网络错误,网络状态为：";
                break;

            case 1://当前4G网络
                networkState = "当前网络为4G网络,网络状态为：";
                break;
            case 2://当前3G网络
                networkState = "当前网络为3G网络,网络状态为：";
                break;
            case 3://当前2G网络
                networkState = "当前网络为2G网络,网络状态为：";
                break;
            case 4://当前没有网络
                networkState = "当前没有网络,网络状态为：";
                break;
            default:
                break;
        }
        speedInfo = networkState + speedInfo;
        LogUtils.logDebug(speedInfo);
        LogService.writeLog(context, speedInfo);
    }
}
