/*
 * Binds one game-record row per PlayListBean: icon, doll name, start time, a status label with its
 * color, and an arrow. The label comes from one of two fixed text tables, chosen by appeal_state
 * or by result, with each index clamped to its table's last entry.
 */
package com.talrera.module.customerService.adpater;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.module.customerService.bean.DollsRecordEntity;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.utils.a;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DollsRecordAdapter extends BaseQuickAdapter<DollsRecordEntity.PlayListBean, BaseViewHolder> {
    private SimpleDateFormat dateFormat;
    private Context context;
    /**
     * resultTexts is indexed by result only when appeal_state is not positive; appealTexts is
     * indexed by a positive appeal_state.
     */
    private String[] resultTexts = new String[]{"未抓中", "成功抓中", "保夹赠送"};
    private String[] appealTexts = new String[]{"未抓中", "已申诉", "已驳回", "已补币", "已补娃娃", "已申诉"};

    @Override
    protected void convert(BaseViewHolder helper, DollsRecordEntity.PlayListBean item) {
        bindItem(helper, item);
    }

    public DollsRecordAdapter(Context context, @LayoutRes int layoutResId, @Nullable
            List<DollsRecordEntity.PlayListBean> data) {
        super(layoutResId, data);
        // Built once per adapter and reused for every row's start time.
        dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        this.context = context;
    }

    protected void bindItem(BaseViewHolder holder, DollsRecordEntity.PlayListBean item) {
        ImageView iconImg = holder.getView(R.id.cv_avatar);
        ImageUtil.loadOverShapeImg(iconImg, item.getIcon(), a.a(context, 2f));
        holder.setText(R.id.tv_name, item.getDollname());
        // start_time is a string of seconds, multiplied by 1000 for Date; a non-numeric value
        // throws NumberFormatException.
        Date date = new Date(Long.parseLong(item.getStart_time()) * 1000);
        holder.setText(R.id.tv_date, dateFormat.format(date));
        // A positive appeal_state chooses the label before result does, and large values clamp to
        // the last entry: appeal_state 9 gives appealTexts[5], while result 1 with appeal_state 0
        // gives resultTexts[1].
        String text = item.getAppeal_state() > 0 ? appealTexts[Math.min(appealTexts.length - 1, item.getAppeal_state())] : resultTexts[Math.min(resultTexts.length - 1, item.getResult())];
        holder.setText(R.id.tv_status, text);
        // Color precedence is the reverse of label precedence: a positive result wins over a
        // positive appeal_state, and this starting value stays when neither is positive.
        int color = -17590;
        if (item.getResult() > 0) {
            color = -11546281;
        } else if (item.getAppeal_state() > 0) {
            color = -7303024;
        }
        holder.setTextColor(R.id.tv_status, color);
        // The arrow shows only when the three state values sum to zero, as when all three are 0.
        int stateSum = item.getResult() + item.getAppeal_state() + item.getUnCatchState();
        holder.setVisible(R.id.iv_arrow, stateSum == 0);
    }
}
