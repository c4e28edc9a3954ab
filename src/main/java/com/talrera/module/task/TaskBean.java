/*
 * Holds one task-list reply: a status code, a message and the task rows. Each row turns its award,
 * status and colour fields into the text and colour the task screen shows.
 */
package com.talrera.module.task;

import java.io.Serializable;
import java.util.List;

public class TaskBean implements Serializable {

    public int code;
    public String msg;
    public List<Data> data;

    public static class Data implements Serializable {

        public String id;
        public int task_list_id;
        public int task_type;
        public String task_name;
        public String current;
        public String target;
        public String award_type;
        public int award_coin;
        public int vip_time;
        public Object award_id;
        public String icon;
        public int status;
        public int username;
        public String link_url;
        /**
         * Set to true by the task screen on the first row and on the first row with task_type 1,
         * so a section header is drawn above them.
         */
        public boolean isShowHead;


        /**
         * Builds "赠" plus award_coin plus a label chosen by award_type. An unmatched type leaves
         * the label empty; for example, award_coin 50 with "express" gives "赠50包邮券". For "vip" it
         * returns early with whole days taken from vip_time in seconds: 172800 / 60 / 60 / 24 = 2
         * gives "赠2天会员". Integer division drops any partial day.
         */
        public String getAwardDescribe(){
            String awardName = "";
            if (award_type.equals("coin")){
                awardName = "乐币";
            }else if(award_type.equals("vip")){
                int time = 0;
                try {
                    time = vip_time/60/60/24;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "赠"+time+"天会员";
            }else if (award_type.equals("charge")){
                awardName="优惠券";
            }else if (award_type.equals("express")){
                awardName="包邮券";
            }
            return "赠"+award_coin + awardName;
        }

        /**
         * 根据状态返回文字说明
         */
        public String getStateDescribe(){
            String stateText = "";
            // Any status other than 1, 2 or 3 yields an empty string.
            if (status==1){
                stateText = "领取";
            }else if(status==2){
                stateText = "去完成";
            }else if(status==3){
                stateText = "已领取";
            }
            return stateText;
        }


        /**
         * Colours are hex strings for Color.parseColor; any other status gives an empty string.
         */
        public String getStateColor(){
            String color = "";
            if (status==1){
                color = "#55E41D";//绿色
            }else if(status==2){
                color = "#FFBB4A";//橙色
            }else if(status==3){
                color = "#CCCCCC";
            }
            return color;
        }
    }
}
