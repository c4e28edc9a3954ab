/*
 * Binds VIP power entries into list rows: convert casts each raw list item to a power bean and
 * passes it to bindPowerItem, which writes the name and loads the icon.
 */
package com.talrera.module.vip.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.module.vip.bean.VipInfo;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;

import java.util.List;

public class VipAdapter extends BaseQuickAdapter {

    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is raw-typed, so a list element of any other type fails here with
        // ClassCastException.
        bindPowerItem(helper, (VipInfo.VipItem.PowersBean) item);
    }

    public VipAdapter(Context context, @LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.context = context;
    }

    protected void bindPowerItem(BaseViewHolder holder, VipInfo.VipItem.PowersBean bean) {
        holder.setText(R.id.tv_title, bean.getName());
        // A null or empty icon URL falls back to the launcher drawable.
        if (!TextUtils.isEmpty(bean.getIcon()))
            ImageUtil.loadImg((ImageView) holder.getView(R.id.iv_icon), bean.getIcon());
        else
            ImageUtil.loadImg((ImageView) holder.getView(R.id.iv_icon), R.drawable.app_launcher);
    }

}
