/*
 * Static helpers with no shared state: regex checks for phone numbers and recipient names, three
 * date formats for millisecond timestamps, random alphanumeric strings, clipboard copy, and a map
 * from charge type number to coin-type key. The name check reads its error text from App.mContext,
 * so the application context must be set before it is called.
 */
package com.talrera.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.talrera.module.app.App;
import com.talrera.wawaji.mitv.R;

import java.text.SimpleDateFormat;
import java.util.Random;
import java.util.regex.Pattern;

public class CommonUtils {
    /**
     * 判断是否是合法的手机号
     *
     * @param phone 手机号
     */
    public static boolean isPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) return false;
        // Eleven digits starting with 1. String.matches needs the whole string to match, so
        // "13812345678" passes, while ten digits or a trailing space fails.
        String regex = "[1][0-9]\\d{9}";
        boolean flag = false;
        if (phone.matches(regex)) {
            flag = true;
        }
        return flag;

    }

    /**
     * 格式化时间 yyyy年MM月dd日 HH:mm
     */
    public static String formatDateTimeChinese(long time) {
        // A new SimpleDateFormat is made on each call, using the device's default locale and time
        // zone. format(Object) takes the boxed long as milliseconds since the epoch.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return format.format(time);
    }

    /**
     * 格式化时间 yyyy-MM-dd
     *
     * @param time 毫秒时间戳
     */
    public static String formatDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(time);
    }

    /**
     * 格式化时间 yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(time);
    }

    /**
     * 随机产生字符串 包含字母和数字
     *
     * @param length 字符串长度
     */
    public static String randomString(final int length) {
        String result = "";
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            // Each position first flips between a letter and a digit, and a letter then flips
            // between base 65 ('A') and 97 ('a'). A given digit has a 1/20 chance per position; a
            // given letter has 1/104. A length of zero or less returns "".
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num"; // 输出字母还是数字
            if ("char".equalsIgnoreCase(charOrNum)) {
                // 输出是大写字母还是小写字母
                int temp = random.nextInt(2) % 2 == 0 ? 65 : 97;
                result += (char) (random.nextInt(26) + temp);
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                result += String.valueOf(random.nextInt(10));
            }
        }
        return result;
    }

    /**
     *
     * 复制到剪贴板
     *
     * @param context 上下文
     * @param text 要复制的文本
     */
    public static void copyToClipboard(Context context, String text) {

        ClipboardManager myClipboard;

        myClipboard = (ClipboardManager)context. getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData myClip;

        // Replaces the primary clip with one plain-text item labelled "Label".
        myClip = ClipData.newPlainText("Label", text);

        myClipboard.setPrimaryClip(myClip);

    }

    /**
     *<p>校验姓名是否合法</p>
     *
     * @param name 姓名
     * @return errMsg
     */
    public static String checkReceiveName(String name) {
        String errMsg = "";
        // Accepts one or more CJK unified ideographs, optionally joined by single middle dots
        // (U+00B7). The length check then counts chars, dots included, and must fall in 2..25. A
        // valid name returns ""; either failure returns the same localized message.
        Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5]+(\u00B7[\u4e00-\u9fa5]+)*$");//正则表达式
        if (!pattern.matcher(name).matches()) {//检测姓名是否符合正则表达式的规则
            errMsg = App.mContext.getString(R.string.receive_name_check);
        } else if (name.length() < 2 || name.length() > 25) {
            errMsg = App.mContext.getString(R.string.receive_name_check);
        }
        return errMsg;
    }

    /**
     * Charge type 5 gives monthCard, 4 gives card and 6 gives holdMachineCoin. Any other value,
     * including 0 or a negative, gives coin.
     */
    public static String getCoinTypeName(int chargeType) {
        String coinType = "coin";
        if (chargeType == 5) {//月卡
            coinType = "monthCard";
        } else if (chargeType == 4) {//点卡
            coinType = "card";
        } else if (chargeType == 6) {
            coinType = "holdMachineCoin";
        }

        return coinType;
    }
}
