package com.talrera.module.wawajiLive;

import java.io.Serializable;

/**
 * @title ：抽奖娃娃列表的数据
 */

public class LotteryEntity implements Serializable {

    public int    id;
    public String name;
    /**
     * The type is a String, so compare it with "1", "2" or "3" and not with ints.
     */
    public String type;          //类型： 1 红包券 ， 2 礼物券 ，3 免费天数
    public int value;          //礼物、红包券的金额
    public int days;          //免费天数
    public int num;         //剩余数量
    public int percent;     //中奖概率(整数)

}
