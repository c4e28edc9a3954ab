package com.talrera.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.lljjcoder.citylist.Toast.ToastUtils;
import com.talrera.module.app.App;
import com.talrera.wawaji.mitv.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {
    // 验证输入的手机号码
    public static boolean verifyPhoneNumber(String mobiles) {
        String telRegex = "[1][0-9]\\d{9}";// "[1]"代表第1位为数字1，"[0-9]"代表第二位可以是0～9的数字，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    public static boolean verifyPassword(Context context, String password) {
        boolean rex = false;
        String regex = "^([0-9]|[a-zA-Z]){6,16}$";

        if (TextUtils.isEmpty(password)) {
            ToastUtils.showLongToast(context, "请输入6～16位的密码");
        } else if (password.length() < 6) {
            ToastUtils.showLongToast(context, "密码至少为6位");
        }else if(password.length() > 16){
            ToastUtils.showLongToast(context, "密码不能超过16位");
        } else if (password.matches(regex)) {
            rex = true;
        } else {
            ToastUtils.showLongToast(context, "密码格式不正确");
        }


        return rex;
    }

    //当前时间格式化为 yyyyMMddHHmmss
    public static String transformToDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String datetime = simpleDateFormat.format(new Date());
        return datetime;
    }

    public static String transformToDateYMD(long data) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String datetime = simpleDateFormat.format(data);
        return datetime;
    }

    public static String transformToDateY_M_D(long data) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String datetime = simpleDateFormat.format(data);
        return datetime;
    }

    public static String transformToDateYMDHM(long data) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String datetime = simpleDateFormat.format(data);
        return datetime;
    }

    // 去掉末尾的空白字符，首字符不检查
    public static CharSequence trimFrom(CharSequence sequence) {
        int len = sequence.length();
        int first = 0;
        int last;

        for (last = len - 1; last > first && matches(sequence.charAt(last)); last--) {
        }
        return sequence.subSequence(first, last + 1);
    }

    private static boolean matches(char c) {
        switch (c) {
            case '\t':
            case '\n':
            case '\u000B':
            case '\f':
            case '\r':
            case ' ':
            case '\u0085':
            case '\u1680':
            case '\u2028': // Line separator
            case '\u2029': // paragraph Separator
            case '\u205F': // Medium Mathematical space
            case '\u3000': // Ideographic space
                return true;

            case '\u2007': // Figure space
                return false;

            default:
                return c >= '\u2000' && c <= '\u200A'; // In range ?
        }
    }

    public static String getStringRandom(int length) {
        String val = "";
        Random random = new Random();

        //参数length，表示生成几位随机数
        for (int i = 0; i < length; i++) {
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            //输出字母还是数字
            if ("char".equalsIgnoreCase(charOrNum)) {
                //输出是大写字母还是小写字母
                int temp = random.nextInt(2) % 2 == 0 ? 65 : 97;
                val += (char) (random.nextInt(26) + temp);
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
// 将文本内容放到系统剪贴板里。
        ClipData mClipData = ClipData.newPlainText("Label", text);
        cm.setPrimaryClip(mClipData);
    }

    public static String checkReceiveNameCorrect(String name) {
        String pattern = "^[\u4e00-\u9fa5]+(·[\u4e00-\u9fa5]+)*$";
        Pattern r = Pattern.compile(pattern);
        String msg = "";
        Matcher m = r.matcher(name);
        boolean matches = m.matches();
        if (!matches) {
            msg = App.mContext.getString(R.string.receive_name_check);
        } else {
            int length = name.length();
            if(length < 2 || length > 25){
                msg = App.mContext.getString(R.string.receive_name_check);
            }
        }
        return msg;
    }

    //根据抓取次数返回称号
    public static String GloryTitle(int count) {
        String title = "";

        if (count <= 5) title = "新手入坑";
        else if (count > 5 && count <= 10) title = "初出茅庐";
        else if (count > 10 && count <= 50) title = "登堂入室";
        else if (count > 50 && count <= 100) title = "略有小成";
        else if (count > 100 && count <= 200) title = "渐入佳境";
        else if (count > 200 && count <= 300) title = "挤压群雄";
        else if (count > 300 && count <= 400) title = "炉火纯青";
        else if (count > 400 && count <= 500) title = "登峰造极";
        else if (count > 500 && count <= 1000) title = "不败战神";
        else title = "万王之王";

        return title;
    }

    public static String getPurchaseItemType(int chargeType) {
        String purchase = "coin";
        if (chargeType == 5) {
            purchase = "monthCard";
        } else if (chargeType == 4) {
            purchase = "card";
        } else if (chargeType == 6) {
            purchase = "holdMachineCoin";
        }
        return purchase;
    }
}
