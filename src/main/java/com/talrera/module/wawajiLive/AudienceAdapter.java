/*
 * Binds audience members to round avatar views in a horizontal row, spacing every avatar except
 * the last and showing a default image when a user has no avatar URL. convert receives untyped
 * items from BaseQuickAdapter and casts each to AudienceUser before binding.
 */
package com.talrera.module.wawajiLive;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.util.ALDisplayMetricsManager;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AudienceAdapter extends BaseQuickAdapter {
    private Context                                 context;
    private List<AudienceBaseInfo.AudienceUser> users;

    public AudienceAdapter(Context context, @Nullable List<AudienceBaseInfo.AudienceUser> data) {
        super(R.layout.fr_ww_audience_item, data);
        this.context = context;
        // users is the adapter's own data list from getData(), not a separate copy kept here, so
        // the last-item check below follows whatever list the adapter currently holds.
        this.users = getData();
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindUser(helper, (AudienceBaseInfo.AudienceUser) item);
    }

    protected void bindUser(BaseViewHolder helper, AudienceBaseInfo.AudienceUser user) {
        int position = helper.getLayoutPosition();
        CircleImageView circleImageView = helper.getView(R.id.cv_avatar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) circleImageView.getLayoutParams();
        // Only the last avatar gets no trailing gap; with 4 users, positions 0 to 2 get a right
        // margin of dip2px(context, 6) and position 3 gets 0. The margin is set on every bind
        // because recycled views may carry the other value.
        if (position == users.size() - 1) {
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.rightMargin = ALDisplayMetricsManager.dip2px(context, 6);
        }
        circleImageView.setLayoutParams(layoutParams);
        // An empty or null avatar string falls back to the bundled default drawable instead of
        // calling the image loader.
        if (TextUtils.isEmpty(user.getAvatar())) {
            circleImageView.setImageResource(R.drawable.ww_morentouxiang);
        } else {
            ImageUtil.loadImg(circleImageView, user.getAvatar());
        }
    }
}
