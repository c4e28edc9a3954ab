/*
 * Binds each ActInfo to a list item: it loads the item's image with rounded corners and shows the
 * tv_ac view only for expired items.
 */
package com.talrera.module.myinfo.act;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.module.app.App;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;

import java.util.List;

public class ActAdapter extends BaseQuickAdapter<ActInfo, BaseViewHolder> {

    public ActAdapter(int layoutResId, @Nullable List<ActInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActInfo item) {

        ImageUtil.loadOverShapeImg((ImageView) helper.getView(R.id.iv_ac), item.getImage(), com.open.androidtvwidget.utils.a.a(App.mContext, 5.0F));
        // Only an expire value of exactly 1 shows this view; any other value hides it.
        helper.setVisible(R.id.tv_ac, item.getExpire()==1);
    }
}
