/*
 * Groups string keys, channel domain strings and integer codes as static fields. Most are final
 * compile-time constants, which the compiler copies into each class that uses them, so changing a
 * value means recompiling those classes. The fields without final are ordinary mutable statics
 * shared across the whole process.
 */
package com.talrera.constant;

public class MyConstants {
    public static final String HW_PAY_BAJI = "hw_pay_baji";
    /**
     * Unlike its neighbours this field is not final, so it can be reassigned at run time and is
     * not inlined by the compiler.
     */
    public static String VerSensiWord = "senswordver";
    public static final String MAIN_NOW_VERSION = "main_now_version";
    public static final String CONVERT_POINT = "convert_point";

    public static final String CHANNEL_GUANGDIAN = "guangdian.com";
    public static final String CHANNEL_HAIXIN = "haixintv.com";
    public static final String CHANNEL_MITV = "xiaomitv.com";
    public static final String CHANNEL_HUAWEI = "huaweitv.com";
    public static final String CHANNEL_DANGBEI = "dangbei.com";
    public static final String CHANNEL_CHUANGWEI = "chuangweitv.com";
    public static final String ACTIVITY_DIALOG = "activity_dialog";

    public static String DISPATCH_1;
    public static String DISPATCH_2;
    /**
     * The initializer copies DISPATCH_1 when the class loads, while DISPATCH_1 still holds its
     * default null. So DISPATCH_ADDRESS starts as null, and later assignments to DISPATCH_1 do not
     * change it.
     */
    public static String DISPATCH_ADDRESS = DISPATCH_1;


    /**
     * main ui event
     */
    public static final int EVENT_MAIN_FLUSH = 1000;
    /**
     * The 1000-series codes rise in steps of one up to 1017, then jump to 1021, so no field in
     * this class holds 1018 to 1020.
     */
    public static final int EVENT_MAIN_FLUSH_DOT = 1001;
    public static final int EVENT_MAIN_FLUSH_DOT_2 = 1002;
    public static final int EVENT_WWJ_LIST_FLUSH = 1003;
    public static final int EVENT_ENTERROOM_AGAIN = 1004;
    public static final int EVENT_SCROLL_TO_BOTTOM = 1005;
    public static final int EVENT_SHOW_WW_BANGDAN = 1006;
    public static final int EVENT_SHOW_WW_DETAIL = 1007;
    public static final int EVENT_APP_UPDATE = 1008;
    public static final int EVENT_APP_IGNORE_UPDATE = 1009;
    public static final int EVENT_ACT_DOT = 1010;
    public static final int EVENT_ORDER_COMMIt = 1011;
    public static final int EVENT_ACT_DOT_MYINFO_REMOVE = 1012;
    public static final int EVENT_SHARED = 1013;
    public static final int EVENT_ORDER_FLUSH = 1014;
    public static final int EVENT_SHOW_ORDER = 1015;
    public static final int EVENT_WEB_CLOSE = 1016;
    public static final int EVENT_VIP_ICON = 1017;
    public static final int EVENT_PUSH_TOKEN = 1021;

    /**
     * These reuse 1000 and 1001, the same values as EVENT_MAIN_FLUSH and EVENT_MAIN_FLUSH_DOT, so
     * a bare int cannot tell them apart from those events.
     */
    public static final int ReqDollRecord = 1000;
    public static final int ReqBuyCoin = 1001;


    //取消微信支付
    public static final int EVENT_CANCEL_WXPAY = 2001;
    //第三方登录
    public static final int EVENT_LOGIN = 2002;
    //收到客服消息
    public static final int EVENT_KEFU_MSG = 2003;
    //更新用户信息
    public static final int EVENT_UPDATE_USER = 2004;
    public static final int EVENT_RAIN_END = 2005;
    //华为支付
    public static final int EVENT_HUAWEI_PAY = 2006;
    public static final int EVENT_HUAWEI_PAY2 = 2007;
    public static final int EVENT_TASK_AWARD = 2008;
    //华为支付失败
    public static final int EVENT_HUAWEI_FAIL = 2009;
    public static final int EVENT_BIND_CLOSE = 2010;
    public static final int EVENT_PUSH_JUMP = 2011;

    public static final int EVENT_FLUSH_CATCH_RECORD = 2012;
    public static final int EVENT_DOLL_COUNT = 2013;
    /**
     * Here 2014 is skipped, and 2019 is skipped before EVENT_MAINTAIN; no field in this class
     * holds either value.
     */
    public static final int EVENT_SHOW_PACT = 2015;


    public static final int EVENT_ALIPAY_CANCEL = 2016;
    public static final int EVENT_ALIPAY_SUCCESS = 2017;
    public static final int EVENT_ALIPAY_FAIL = 2018;

    public static final int EVENT_MAINTAIN = 2020;

    public static final int EVENT_ZHIBOJIAN_GUIDE_FINISH = 2021;

    //小米支付成功
    public static final int EVENT_MIPAY_SUCCESS = 2022;
    public static final int EVENT_MAIN_FLUSH_DOT_REFRESH = 2023;

    public static final int EVENT_DangBei_Pay = 2024;

    /**
     * These keys are matched by their text, not their field names. Renaming a field changes
     * nothing, but changing a value stops it matching anything keyed with the old text.
     */
    public static final String LOGIN_TYPE = "login_type";
    public static final String MAIN_BANNER = "main_banner";
    public static final String ORDER_ID = "order_id";
    public static final String MESSAGE_RED_DOT = "message_red_dot";
    public static final String MESSAGE_RED_DOT_COUNT = "message_red_dot_count";
    public static final String PUSH_TOKEN = "message_red_dot";
    public static final String OTHER_PUSH_TYPE = "other_ty_pe";
    public static final String OTHER_PUSH_TOKEN = "other_to_ken";
    public static final String VersionInfo = "alwefjinfo";
    public static final String VersionDot = "versionDot";
    public static final String PassUpdate = "pass_update";

    public static final String IS_SHOW_GUIDE = "is_show_guide";

    public static final String MAIN_WWJ = "main_wwj";
    public static final String MAIN_WWJ_TYPE = "main_wawa_type";
    public static final String MAIN_WWJ_ACT_REQUEST_TIME = "main_wwj_act_request_time";
    public static final String WWJ_MUSIC = "wwj_music";
    public static final String SoundControl = "sound_control";
    public static final String ApkUrl = "apk_url";
    public static final String SMALLQRCODE = "small_qrcode";
    public static final String InviteCode = "ivt_cd";
    public static final String InviteQrCode = "ivt_qrcd";
    public static final String InviteQrCode_NoId = "inviteqrcode_noid";
    public static final String UNIONID = "unionId";
    /**
     * These three start as empty strings and are not final. They act as process-wide mutable state
     * that any class can overwrite, and their contents last only as long as the process.
     */
    public static String MY_ENTER_ROOMID = "";
    public static String MY_START_FLOW = "";
    public static String MY_LOGIN_PHOIE = "";

    public static final String KefuMsg = "kefu_m_c30";
    public static final String LastVerison = "latest_ver";

    public static final int handleMachineTime = 60;
    public static final String SAVE_SENSITIVE_WORLD = "save_sensitive_world";
    /**
     * Like VerSensiWord, these three are non-final, so readers get whatever value was last
     * written.
     */
    public static String MONTH_CARD_CLICK = "month_card_click";
    public static String WEEK_CARD_CLICK = "week_card_click";
    public static String NEW_VIP = "new_vip";
    public static final String SAVE_MY_ACCOUNT_DATA = "save_my_account_data";
    public static final String SHARE_QZONE_ICON = "share_qzone_icon";
}
