/*
 * Binds room entries to list cells. convert calls bindItem, which sets the action button's color
 * at once and posts layoutItem to run after the cell's root has been measured. layoutItem sizes
 * the button from the root's size, fills the room number, status line, cover, queue count and
 * button, and installs a focus listener that swaps between pressed and normal styles. Statuses 0,
 * 1 and 2 each map to a color, background and label, and status 1 is split further by whether the
 * ordered string equals "true". The static fields lastRefreshTime and preview are shared by every
 * instance.
 */
package com.talrera.module.wawaList;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.module.base.MyContext;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.view.LinearMainLayout;

import java.util.List;

public class WaWaListAdapter extends BaseQuickAdapter<WaWaListInfo, BaseViewHolder> {

    private Context context;
    /**
     * Holds the cover URL of the most recently laid-out item; because it is static, the last item
     * laid out by any instance overwrites it.
     */
    public static String preview;
    /**
     * Timestamp appended to cover URLs; it starts at 0, so the first bind sets it.
     */
    static long lastRefreshTime;

    @Override
    protected void convert(BaseViewHolder helper, WaWaListInfo item) {
        bindItem(helper, item);
    }

    public WaWaListAdapter(Context context, int layoutId, @Nullable List<WaWaListInfo> data) {
        super(layoutId, data);
        this.context = context;
    }

    protected void bindItem(BaseViewHolder holder, WaWaListInfo gameStatus) {
        // The stamp moves only when more than 60,000 ms have passed since its last move, so cover
        // URLs built in layoutItem keep the same suffix within that window; for example, a stamp
        // of 0 makes the first bind set it to the current time.
        if (System.currentTimeMillis() - lastRefreshTime > 1000 * 60) {
            lastRefreshTime = System.currentTimeMillis();
        }

        // Layout position minus one; for example, layout position 3 gives 2, the value updateState
        // stores as the reserved position.
        final int position = holder.getLayoutPosition() - (1);
        LinearMainLayout rlRoot = holder.getView(R.id.rl_root);
        // Posting defers layoutItem until the root has been laid out, since getWidth and getHeight
        // read 0 before the first layout pass.
        rlRoot.post(new Runnable() {
            @Override
            public void run() {
                layoutItem(rlRoot, holder, gameStatus, position);
            }
        });

        // Colors the button immediately so the cell shows the right color before the posted
        // layoutItem runs; a status outside 0–2 leaves whatever color the recycled view already
        // had.
        if (gameStatus.getStatus() == 0) {
            holder.setTextColor(R.id.tv_yuyue, ContextCompat.getColor(context, R.color.c_44DB08));
        } else if (gameStatus.getStatus() == 1) {
            if (TextUtils.equals(gameStatus.getOrderd(), "true")) {
                holder.setTextColor(R.id.tv_yuyue, ContextCompat.getColor(context, R.color.c_FF624D));
            } else {
                holder.setTextColor(R.id.tv_yuyue, ContextCompat.getColor(context, R.color.c_23D9FF));
            }
        } else if (gameStatus.getStatus() == 2) {
            holder.setTextColor(R.id.tv_yuyue, ContextCompat.getColor(context, R.color.c_CFCFCF));
        }

    }

    private void layoutItem(LinearMainLayout rlRoot, final BaseViewHolder holder, final WaWaListInfo doll, final int position) {
        int w = rlRoot.getWidth();
        int h = rlRoot.getHeight();
        final TextView tvYuyue = holder.getView(R.id.tv_yuyue);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvYuyue.getLayoutParams();
        // The button is sized as fractions of the root: a 1000×500 root gives a 310×50 button. The
        // cast above requires the button's parent to be a RelativeLayout.
        layoutParams.width = (int) (w * 0.31f);
        layoutParams.height = (int) (h * 0.1f);
        tvYuyue.setLayoutParams(layoutParams);

        holder.setText(R.id.tv_bianhao, context.getString(R.string.wawalist_bianhao, doll.getRoomId()));
        TextView tvStatus = holder.getView(R.id.tv_status);
        final int status = doll.getStatus();
        updateStateText(tvStatus, doll);

        preview = doll.getCover() + "?" + lastRefreshTime;

        // The cover URL gets the shared timestamp as a query string, the same value stored in
        // preview.
        ImageUtil.loadImg((ImageView) holder.getView(R.id.iv), doll.getCover() + "?" + lastRefreshTime);
        updateNum(holder.getView(R.id.tv_people), doll);
        updateState(holder.getView(R.id.tv_yuyue), doll, position, status);
        // Clicks on the button and on the whole cell are reported through the adapter's
        // child-click listener.
        holder.addOnClickListener(R.id.tv_yuyue).addOnClickListener(R.id.rl_root);
        final TextView tv2 = holder.getView(R.id.tv_yuyue);
        // The listener captures the status from this bind. Gaining focus switches the button to
        // white text and the pressed background; losing focus restores the per-status color and
        // background.
        tv2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.setTextColor(R.id.tv_yuyue, ContextCompat.getColor(context, R.color.c_ffffff));
                    if (status == 0) {
                        holder.setBackgroundRes(R.id.tv_yuyue, R.drawable.ww_zhibojian_liebiao_anniu_kaishi_press);
                    } else if (status == 1) {
                        if (TextUtils.equals(doll.getOrderd(), "true")) {
                            holder.setBackgroundRes(R.id.tv_yuyue, R.drawable.ww_zhibojian_liebiao_anniu_quxiao_press);
                        } else {
                            holder.setBackgroundRes(R.id.tv_yuyue, R.drawable.ww_zhibojian_liebiao_anniu_yuyue_press);
                        }
                    } else if (status == 2) {
                        holder.setBackgroundRes(R.id.tv_yuyue, R.drawable.shape_main_weixiu);
                    }
                } else {
                    if (status == 0) {
                        holder.setTextColor(R.id.tv_yuyue, ContextCompat.getColor(context, R.color.c_44DB08));
                        holder.setBackgroundRes(R.id.tv_yuyue, R.drawable.ww_zhibojian_liebiao_anniu_kaishi);
                    } else if (status == 1) {
                        if (TextUtils.equals(doll.getOrderd(), "true")) {
                            holder.setTextColor(R.id.tv_yuyue, ContextCompat.getColor(context, R.color.c_FF624D));
                            holder.setBackgroundRes(R.id.tv_yuyue, R.drawable.ww_zhibojian_liebiao_anniu_quxiao);
                        } else {
                            holder.setTextColor(R.id.tv_yuyue, ContextCompat.getColor(context, R.color.c_23D9FF));
                            holder.setBackgroundRes(R.id.tv_yuyue, R.drawable.ww_zhibojian_liebiao_anniu_yuyue);
                            tv2.setText(context.getString(R.string.yuyue));
                        }
                    } else if (status == 2) {
                        holder.setTextColor(R.id.tv_yuyue, ContextCompat.getColor(context, R.color.c_CFCFCF));
                        holder.setBackgroundRes(R.id.tv_yuyue, R.drawable.shape_main_weixiu);
                        tv2.setText(context.getString(R.string.game_status_2));
                    }
                }
            }
        });

    }

    /**
     * Styles the action button (it is passed tv_yuyue) from the item's status. For status 1 with
     * ordered set to "true", it also records the position and the item as the current reservation.
     */
    public void updateState(TextView tvStatus, WaWaListInfo doll, final int position, int status) {

        int dollStatus = doll.getStatus();
        if (dollStatus == 0) {
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.c_44DB08));
            tvStatus.setBackgroundResource(R.drawable.ww_zhibojian_liebiao_anniu_kaishi);
            tvStatus.setText(context.getString(R.string.start));

        } else if (dollStatus == 1) {
            if (TextUtils.equals(doll.getOrderd(), "true")) {
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.c_FF624D));
                tvStatus.setBackgroundResource(R.drawable.ww_zhibojian_liebiao_anniu_quxiao);
                tvStatus.setText(context.getString(R.string.cancel_yuyue));
                ((WaWaListTVActivity) context).oldReservePosition = position;
                MyContext.gameState.liveInfo = doll;
            } else {
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.c_23D9FF));
                tvStatus.setBackgroundResource(R.drawable.ww_zhibojian_liebiao_anniu_yuyue);
                tvStatus.setText(context.getString(R.string.yuyue));
            }

        } else if (dollStatus == 2) {
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.c_CFCFCF));
            tvStatus.setBackgroundResource(R.drawable.shape_main_weixiu);
            tvStatus.setText(context.getString(R.string.game_status_2));
        }

    }

    public void updateNum(TextView view, WaWaListInfo waWaListInfo) {
        // Fills the queue-count template with the audience string.
        view.setText(context.getString(R.string.wawalist_paidui, waWaListInfo.getAudience()));

        // Hidden only when the audience string is exactly "0"; any other value, including an empty
        // one, stays visible.
        view.setVisibility(TextUtils.equals(waWaListInfo.getAudience(), "0") ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds the status line from the wawalist_status template and colors everything after the
     * first colon by status: the default green for 0, "#FF624D" for 1, "#686868" for 2.
     */
    public void updateStateText(TextView view, WaWaListInfo item) {
        String statusTemp = "";
        String colorStr = "#4FE713";

        // An unknown status keeps an empty label and the default green.
        int dollStatus = item.getStatus();
        if (dollStatus == 0) {
            statusTemp = context.getString(R.string.game_status_0);
        } else if (dollStatus == 1) {
            statusTemp = context.getString(R.string.game_status_1);
            colorStr = "#FF624D";
        } else if (dollStatus == 2) {
            statusTemp = context.getString(R.string.game_status_2);
            colorStr = "#686868";
        }

        String tempName = context.getString(R.string.wawalist_status, statusTemp);
        SpannableString spannableString = new SpannableString(tempName);

        // Position after the first colon: for "Status:Idle" the colon sits at 6, so coloring
        // starts at 7. With no colon, indexOf gives -1, so index becomes 0 and the whole line is
        // colored.
        int index = tempName.indexOf(":") + 1;

        // SPAN_EXCLUSIVE_INCLUSIVE means text later appended at the end also takes this color.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(colorStr)), index, tempName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(spannableString);

    }

}
