/*
 * Integer result codes shared across the SDK, numbered consecutively from 10000 for success to
 * 10007 for an empty result. UNKNOWN_ERROR is an alias of FAIL, so both equal 10005.
 */
package com.zalmevik.hitvgame.sdk;

public class Constant
{
    /** 成功 */
    public static final int SUCCESS               = 10000;
    /** 认证失败 */
    public static final int PERMISSION_CHECK_FAIL = 10001;
    /** 参数错误 */
    public static final int PARAMETER_ERROR       = 10002;
    /** 超出限制次数失败 */
    public static final int OUT_MAX_QUERY_TIMES   = 10003;
    /** 显示二维码结果 */
    public static final int QR_SCAN               = 10004;
    /** 结果回调失败(又叫未知错误) */
    public static final int FAIL                  = 10005;
    /** 无网络连接失败 */
    public static final int NET_UNCONNECT_ERROR   = 10006;
    /** 结果值为空 */
    public static final int RSULTE_ISNULL_ERROR   = 10007;
    /** 未知错误 */
    public static final int UNKNOWN_ERROR         = FAIL;
}
