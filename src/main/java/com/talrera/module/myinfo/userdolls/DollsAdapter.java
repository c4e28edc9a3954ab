/*
 * Binds each caught doll into a two-column grid cell: side padding that alternates with position,
 * the name, the image or the launcher icon as a fallback, and the catch time. When stateVisible is
 * set, it also shows a shipping-status label and the days left before the doll expires, 15 days
 * after the catch. Expired dolls get the status for code -1 in place of their own.
 */
package com.talrera.module.myinfo.userdolls;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.util.ALDisplayMetricsManager;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DollsAdapter extends BaseQuickAdapter {

    public static final int SHIPPED = 1;
    public static final int UNSHIPPED = 0;

    /**
     * 1296000000 ms is 15 days (15 × 86400000), measured from the catch time.
     */
    private final long expireDuration = 1296000000L;
    private boolean stateVisible;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindDoll(helper, (UserDollsEntity.Dolls) item);
    }

    public DollsAdapter(@Nullable List data) {
        super(R.layout.item_user_dolls, data);
    }

    protected void bindDoll(BaseViewHolder helper, UserDollsEntity.Dolls dolls) {
        int position = helper.getLayoutPosition();

        RelativeLayout frame = helper.getView(R.id.rl_root);
        // Even layout positions get 3dp left and 8dp right padding, odd ones 8dp and 3dp: position
        // 0 gives (0-1)%2 = -1, position 1 gives 0, position 2 gives 1.
        if ((position - 1) % 2 != 0) {
            frame.setPadding(
                    ALDisplayMetricsManager.dip2px(mContext, 3),
                    ALDisplayMetricsManager.dip2px(mContext, 0),
                    ALDisplayMetricsManager.dip2px(mContext, 8),
                    0);

        } else {
            frame.setPadding(
                    ALDisplayMetricsManager.dip2px(mContext, 8),
                    ALDisplayMetricsManager.dip2px(mContext, 0),
                    ALDisplayMetricsManager.dip2px(mContext, 3),
                    0);
        }

        helper.setText(R.id.tv_doll_name, dolls.dollName);
        if (!TextUtils.isEmpty(dolls.dollImage)) {
            ImageUtil.loadImg((ImageView) helper.getView(R.id.iv_doll_pic), dolls.dollImage);
        } else {
            ImageUtil.loadImg((ImageView) helper.getView(R.id.iv_doll_pic), Integer.valueOf(R.drawable.app_launcher));
        }

        // catchTime is in seconds, so it is scaled to milliseconds; the pattern uses the default
        // locale and time zone.
        Date date = new Date(dolls.catchTime * 1000L);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        helper.setText(R.id.tv_date, format.format(date));

        if (!stateVisible) {
            helper.setVisible(R.id.tv_send_status, stateVisible);
        } else {
            helper.setVisible(R.id.tv_send_status, stateVisible);

            TextView tvStatus = helper.getView(R.id.tv_send_status);
            // A doll not yet ordered (finished == 0) shows the unordered label; otherwise the
            // label and background come from its status code.
            if (dolls.finished == 0) {
                tvStatus.setText(R.string.unorder);
                tvStatus.setBackgroundResource(R.drawable.ic_unorder);
            } else {
                tvStatus.setText(UserDollsEntity.getStatusString(dolls.status));
                tvStatus.setBackgroundResource(UserDollsEntity.getStatusDrawable(dolls.status));
            }

            // The countdown shows only for dolls that are neither ordered nor expired.
            helper.setVisible(R.id.tv_expire, dolls.finished == 0 && dolls.is_expire == 0);

            if(dolls.is_expire == 0){/* 没过期*/
                long expire = dolls.catchTime * 1000L + expireDuration;
                // Whole days remaining, rounded down and floored at zero: with 4.5 days left diff
                // is 4, giving "4天后过期"; with under a day left, or past the deadline, diff is 0,
                // giving "明天过期".
                int diff = (int) (Math.max(0L, expire - System.currentTimeMillis()) / (1000L * 60 * 60 * 24));
                helper.setText(R.id.tv_expire, diff == 0 ? "明天过期" : diff + "天后过期");
            }else{/* 过期之后布局展示 */
                // Expiry overrides the status set above, including for ordered dolls.
                tvStatus.setText(UserDollsEntity.getStatusString(-1));
                tvStatus.setBackgroundResource(UserDollsEntity.getStatusDrawable(-1));
            }
        }

    }

    /**
     * Only rows bound after this call use the new value; rows already on screen change when the
     * adapter rebinds them.
     */
    public void setStateVisible(boolean stateVisible) {
        this.stateVisible = stateVisible;
    }
}
