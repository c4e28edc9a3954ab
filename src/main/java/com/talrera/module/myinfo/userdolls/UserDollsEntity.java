/*
 * Holds one response of a user's caught-dolls list (a page of Dolls plus counts, coupons and
 * express options) and maps an order status code to the text, icon and title drawables the screens
 * show for it. Each static lookup first handles Expired (-1) on its own and then indexes a
 * seven-entry table by status. Any other code outside 0..6 falls back to index 1, so a lookup
 * never throws for an unknown status. Dolls carries one caught item, including its goods_type,
 * which decides both the info text and the isERP, isTripartite and isVirtualGood checks.
 */
package com.talrera.module.myinfo.userdolls;

import com.talrera.wawaji.mitv.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserDollsEntity implements Serializable {
    //`status` int(2) NOT NULL DEFAULT '0' COMMENT '0:待发货 1:已发货 2:未签收 3:已签收 4:问题订单',

    public List<Integer> couponList;
    public int couponCount;
    public int noSubmitCount;
    public int price;
    public int dollAmount;
    public List<ExpressEntity> expressConfList;
    /**
     * Total caught count. UserDollsFragment shows it in the header after each successful load.
     */
    public int count;

    public static int KefuPresent = 32;//客服赠送
    public static int EnsurePresent = 30;//保证娃娃
    public static int ChargePresent = 31;//充值赠送
    public static int ActPresent = 33;//活动赠送
    public static final int UnDeliver = 0;
    public static final int Delivered = 1;
    public static final int Notsigned = 2;
    public static final int Signed = 3;
    public static final int Problem = 4;
    public static final int RETRY = 5;
    public static final int INVALID = 6;
    public static final int Expired = -1;
    public String more;
    /**
     * Page of items; UserDollsFragment passes it straight to its adapter's onLoadSuccess.
     */
    public ArrayList<Dolls> list;

    /**
     * Returns the label for a status, or the expired label for -1.
     */
    public static String getStatusString(int status) {
        // Expired is checked before the range clamp because -1 would otherwise be clamped to 1 and
        // read as awaiting receipt.
        if (status == Expired) {
            return "已过期";
        }
        String[] st = {"待发货", "待收货", "待收货", "已完成", "问题订单", "已重发", "已作废"};
        // Unknown codes are clamped to 1. For example, status 9 or -3 becomes 1 and returns the
        // same label as Delivered, which also matches Notsigned.
        if (status < 0 || status > 6) {
            status = 1;
        }

        return st[status];
    }

    /**
     * Same indexing as getStatusString. Delivered and Notsigned share one drawable, as do Problem
     * and RETRY, and Expired reuses the Signed drawable.
     */
    public static int getStatusIcon(int status) {
        if (status == Expired) {
            return R.drawable.ww_wuliu_yiwancheng_peitu;
        }
        int[] id = {R.drawable.ww_wuliu_daifahuo_peitu, R.drawable.ww_wuliu_daishouhuo_peitu,
                R.drawable.ww_wuliu_daishouhuo_peitu, R.drawable.ww_wuliu_yiwancheng_peitu, R.drawable.ww_wuliu_chongxinfahu_peitu, R.drawable.ww_wuliu_chongxinfahu_peitu,
                R.drawable.ww_wuliu_yizuofei_peitu};
        if (status < 0 || status > 6) {
            status = 1;
        }

        return id[status];
    }

    //物流状态
    public static String getStatusStringInfo(int status, int goods_type, boolean isCode) {
        if (status == Expired) {
            return "宝贝已过期";
        }

        String[] stainfo = {"宝贝正在准备中，请留意系统消息", "宝贝正在派送中，请保持电话畅通", "宝贝正在派送中，请保持电话畅通", "宝贝已送达，期待再次为您服务",
                "问题订单,请联系客服", "订单异常，已重新发货，请查看新订单", "订单已作废，如有问题请联系客服"};

        // For goods_type 1 and for 2 or more, the default table is replaced, and Delivered,
        // Notsigned, Problem and RETRY map to empty strings. For example, goods_type 2 with status
        // 1 returns "". Negative or 0 goods_type keeps the default table.
        if (goods_type == 1) {
            stainfo = new String[7];
            stainfo[UnDeliver] = "宝贝正在准备中，请留意系统消息";
            stainfo[Delivered] = "";
            stainfo[Notsigned] = "";
            stainfo[Signed] = isCode ? "兑换码已发放，请在对应平台兑换" : "第三方物流已发货，期待再次为您服务";
            stainfo[Problem] = "";
            stainfo[RETRY] = "";
            stainfo[INVALID] = "订单已作废，如有问题请联系客服";
        } else if (goods_type >= 2) {
            stainfo = new String[7];
            stainfo[UnDeliver] = "24小时后到账，请留意系统消息";
            stainfo[Delivered] = "";
            stainfo[Notsigned] = "";
            stainfo[Signed] = "商品已发放至账户，请查收！";
            stainfo[Problem] = "";
            stainfo[RETRY] = "";
            stainfo[INVALID] = "订单已作废，如有问题请联系客服";
        }

        // The clamp runs after the table is chosen, so an unknown status on a goods_type 1 item
        // also lands on an empty string.
        if (status < 0 || status > 6) {
            status = 1;
        }

        return stainfo[status];
    }

    /**
     * Maps a status to a title drawable. Here the bound is id.length, which is 7, so it is the
     * same 0..6 range as the other lookups. Signed and Problem share one drawable.
     */
    public static int getStatusDrawable(int status) {
        if (status == Expired) {
            return R.drawable.tv_ww_duihuan_title_5;
        }
        int[] id = {R.drawable.tv_ww_duihuan_title_1, R.drawable.tv_ww_duihuan_title_2, R.drawable.tv_ww_duihuan_title_2, R.drawable.tv_ww_duihuan_title_6, R.drawable.tv_ww_duihuan_title_6, R.drawable.tv_ww_duihuan_title_3, R.drawable.tv_ww_duihuan_title_9};
        if (status < 0 || status >= id.length) {
            status = 1;
        }
        return id[status];
    }

    /**
     * Returns exactly the same mapping as getStatusDrawable.
     */
    public static int getStatusDrawableNew(int status) {
        if (status == Expired) {
            return R.drawable.tv_ww_duihuan_title_5;
        }
        int[] id = {R.drawable.tv_ww_duihuan_title_1, R.drawable.tv_ww_duihuan_title_2, R.drawable.tv_ww_duihuan_title_2, R.drawable.tv_ww_duihuan_title_6, R.drawable.tv_ww_duihuan_title_6, R.drawable.tv_ww_duihuan_title_3, R.drawable.tv_ww_duihuan_title_9};
        if (status < 0 || status >= id.length) {
            status = 1;
        }
        return id[status];
    }



    /**
     * Same layout as getStatusDrawable, but it picks from the order_duihuan_title set.
     */
    public static int getStatusDrawableOrder(int status) {
        if (status == Expired) {
            return R.drawable.order_duihuan_title_5;
        }
        int[] id = {R.drawable.order_duihuan_title_1, R.drawable.order_duihuan_title_2, R.drawable.order_duihuan_title_2, R.drawable.order_duihuan_title_6, R.drawable.order_duihuan_title_6, R.drawable.order_duihuan_title_3, R.drawable.order_duihuan_title_9};
        if (status < 0 || status >= id.length) {
            status = 1;
        }
        return id[status];
    }

    public static class Dolls implements Serializable {
        public String dollName;
        public String dollImage;
        /**
         * Seconds since the epoch. UserDollsFragment multiplies it by 1000 before building a Date.
         */
        public long catchTime;
        public String orderId;
        public String catchId;
        public String comment;
        //送货时间
        public String send_time;
        public int status;
        public int is_expire;
        public String sendCode;
        public String toname;
        public String phone;
        public String addr;
        public String city;
        public String province;
        public String area;
        public long addrTime;
        public double sendMoney;//发货需要的补差价
        public String sendId;//要发给后台的item的id,和递交审核有关
        /**
         * Kept apart from boxChecked and reached only through isSelected and setSelected.
         */
        private boolean selected;
        public boolean boxChecked;//是否选中
        public boolean boxEnable = true;//checkbox是否可用  默认设置为可选状态
        public boolean hasMove;
        public String sendName;//快递名字
        public int groupCount;//快递折算后的价格边计数
        public String submitId;//如有提交号码，传递
        public int supplement_type; //折算方式 0:差价,1:娃娃币
        public int score; //娃娃币
        public int exchange_score; //兑换积分
        public int overDay; //过期天数
        public int finished; //0:未完成,1:已完成
        public int to_score; //折算积分
        public int goods_type; //物品类型 0:erp实物,1:第三方物流,2:宝币卡励,3:专属会员
        public int room_id;   //房间id

        /**
         * True for goods_type 2 and above, the same range that getStatusStringInfo gives its
         * virtual-goods texts.
         */
        public boolean isVirtualGood(){
            boolean result = false;
            try {
                result = goods_type >= 2;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * True only for goods_type 0. Negative values make isERP, isTripartite and isVirtualGood
         * all return false.
         */
        public boolean isERP(){
            boolean result = false;
            try {
                result = goods_type == 0;
            } catch (Exception e){
                e.printStackTrace();
            }
            return result;
        }

        public boolean isTripartite(){
            boolean result = false;
            try {
                result = goods_type == 1;
            } catch (Exception e){
                e.printStackTrace();
            }
            return result;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

}
