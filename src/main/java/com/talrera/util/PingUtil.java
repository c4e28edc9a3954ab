/*
 * Runs the system ping binary as a child process and returns everything it printed to standard
 * output, one line per newline, or null if starting or reading the process throws. quickPing pings
 * a fixed host, and createPingCommand can build the command from option pairs.
 */
package com.talrera.util;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.ArrayMap;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PingUtil {

    public static String quickPing() {
        return PingUtil.ping("ping.example");
    }

    public static String ping(String url) {
        String result = null;
        Process p = null;

        // The read loop blocks until ping closes its output, so the call lasts as long as all 10
        // echoes. Only standard output is read, and the finally block destroys the process whether
        // or not reading succeeded.
        try {
            // ping网址10次
            p = Runtime.getRuntime().exec(createSimplePingCommand(10, url));
            // 读取ping的内容
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuilder stringBuilder = new StringBuilder();
            String content = "";
            while ((content = in.readLine()) != null) {
                stringBuilder.append(content);
                stringBuilder.append("\n");
            }
            in.close();
            input.close();
            result = stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return result;
    }


    private static String createSimplePingCommand(int counts, String host) {
        return "/system/bin/ping" + " -c " + counts  + " " +host;
    }

    /**
     * Appends each map entry as " key value" in the ArrayMap's index order, then the host;
     * android.util.ArrayMap needs API 19, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static String createPingCommand(ArrayMap<String, String> params, String
            host) {
        String _cmd = "/system/bin/ping";
        int len = params.size();
        for (int i = 0; i < len; i++) {
            _cmd = _cmd.concat(" " + params.keyAt(i) + " " + params.get(params.keyAt(i)));
        }
        _cmd = _cmd.concat(" " + host);
        return _cmd;
    }
}
