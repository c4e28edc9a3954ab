/*
 * Runs the system ping binary with ten echo requests to a host and returns its whole standard
 * output, with a newline after each line. If starting or reading the process throws, it returns
 * null instead. The call blocks until ping exits, and a started process is destroyed whether
 * reading succeeds or fails. Standard error is not read.
 */
package com.talrera.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PingUtils {

    public static String pingDefault() {
        return ping("ping.example");
    }

    public static String ping(String url) {
        String resault = null;
        Process p = null;
        try {
            // exec splits the command on whitespace, so an address that contains spaces becomes
            // extra arguments.
            p = Runtime.getRuntime().exec(buildPingCommand(10, url));
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuilder buffer = new StringBuilder();
            String line = "";
            while ((line = in.readLine()) != null) {
                buffer.append(line).append("\n");
            }
            in.close();
            input.close();
            resault = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return resault;
    }

    private static String buildPingCommand(int count, String address) {
        return "/system/bin/ping -c " + count + " " + address;
    }
}
