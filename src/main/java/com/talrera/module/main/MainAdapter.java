/*
 * Fills each grid cell with one MainDolls item. convert passes every item to bindDollItem, which
 * tags the cell root with a MainPosBean and then sizes and fills the cell through bindDollContent.
 * The content size is 90% of the root layout's width. When the fragment already holds a nonzero
 * rootWidth the cell is bound at once. Otherwise a posted runnable reads the laid-out width,
 * stores it on the fragment and binds only if the root still carries the same tag.
 */
package com.talrera.module.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.util.ALDisplayMetricsManager;
import com.talrera.util.LogUtils;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.view.RelativeMainLayout;

import java.util.List;

/**
 * Binds each MainDolls into a grid cell: the home screen's pages (MainWawaFragment) give their page
 * position and share the measured cell width; the older MainActivity has no fragment.
 */
public class MainAdapter extends BaseQuickAdapter<MainDolls, BaseViewHolder> {
    private List<MainDolls> dolls;
    private boolean       editMode;
    private Context       context;

    /**
     * Null when built with the first constructor; then the page index in the tag is 0 and the
     * width is measured again on every bind.
     */
    private MainWawaFragment fragment;

    public MainAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<MainDolls> data) {
        super(layoutResId, data);
        this.context = context;
        this.dolls = data;
    }

    public MainAdapter(MainWawaFragment fragment, Context context, int layoutResId, @Nullable List<MainDolls> data) {
        super(layoutResId, data);
        this.fragment = fragment;
        this.context = context;
        this.dolls = data;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MainDolls item) {
        bindDollItem(baseViewHolder, item);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the item id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    protected void bindDollItem(@NonNull final BaseViewHolder holder, final @NonNull MainDolls dolls) {
        final int pos = holder.getLayoutPosition();
        final RelativeMainLayout rootLayout = (RelativeMainLayout) holder.getView(R.id.rl_root);
        final CardView cardView = (CardView) holder.getView(R.id.card_view);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        // \u4f7f\u7528tag\u8bb0\u5f55\u5f53\u524d\u7684\u4f4d\u7f6e
        final MainPosBean posBean = new MainPosBean(fragment == null ? 0 : fragment.info.position, pos, R.id.rl_root);
        // The posted runnable compares this tag by identity, so each bind makes a new MainPosBean
        // even when its values match an earlier one.
        rootLayout.setTag(R.integer.tag_view_top, posBean);
        // Applies the card's own layout params again, which requests a new layout pass.
        cardView.setLayoutParams(layoutParams);
        if (fragment != null && fragment.rootWidth != 0) {
            int rootWidth = fragment.rootWidth;
            // Example: a rootWidth of 300 px gives a width of 270 px; the cast drops any fraction.
            int width = (int) (rootWidth * 0.9f);
            bindDollContent(holder, dolls, width);
        } else {
            // width is only known after layout; cache it on the fragment for later items
            rootLayout.post(() -> {
                LogUtils.logDebug("\u5bbd\u5ea6" + rootLayout.getWidth());
                int rootWidth = rootLayout.getWidth();
                // Once stored, later binds on this fragment take the direct branch and skip
                // posting.
                if (fragment != null) fragment.rootWidth = rootWidth;
                int width = (int) (rootWidth * 0.9f);
                // If the holder was rebound before this ran, its tag is a newer MainPosBean, so
                // this old bind is dropped.
                if (rootLayout.getTag(R.integer.tag_view_top) != posBean) return;
                MainAdapter.this.bindDollContent(holder, dolls, width);
            });
        }
    }

    private void bindDollContent(@NonNull BaseViewHolder holder, @NonNull MainDolls dolls, int width) {
        final ImageView imageView = (ImageView) holder.getView(R.id.iv);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Only the height is set to width; the image's width comes from the layout.
        layoutParams.height = width;
        imageView.setLayoutParams(layoutParams);
        ((ImageView) holder.getView(R.id.iv_marketingIcon)).setLayoutParams(layoutParams);
        final TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
        holder.setText(R.id.tv_count, context.getString(R.string.wawamain_count, dolls.getAmount()));
        String strStatus = "";
        int resStatus = 0;
        // getIsFree must hold an integer string; 0, 1 and 2 pick the status text and dot shape,
        // and any other value leaves both at their empty defaults.
        int status = Integer.parseInt(dolls.getIsFree());
        if (status == 0) {
            strStatus = context.getString(R.string.game_status_0);
            resStatus = R.drawable.shape_main_oval_green;
        } else if (status == 1) {
            strStatus = context.getString(R.string.game_status_1);
            resStatus = R.drawable.shape_main_oval_red;
        } else if (status == 2) {
            strStatus = context.getString(R.string.game_status_2);
            resStatus = R.drawable.shape_main_oval_gray;
        }
        // With an amount of 3 the text is the status string, a slash, 3 and a unit suffix.
        holder.setText(R.id.tv_status, strStatus + String.format("/%s台", dolls.getAmount()));
        final Drawable drawable = ContextCompat.getDrawable(context, resStatus);
        //noinspection ConstantConditions
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables uses the bounds set just above; without them the dot would have no
        // size.
        tvStatus.setCompoundDrawables(drawable, null, null, null);
        // A gap of 2.5 dp, converted to pixels for this screen, between the dot and the text.
        tvStatus.setCompoundDrawablePadding(ALDisplayMetricsManager.dip2px(context, 2.5f));
        ImageUtil.loadImg((ImageView) holder.getView(R.id.iv), dolls.getIcon());

        // The marketing icon is shown and loaded only when the item has an icon URL; otherwise it
        // is hidden.
        if (!TextUtils.isEmpty(dolls.getMarkeIcon())) {
            holder.setGone(R.id.iv_marketingIcon, true);
            ImageUtil.loadImg((ImageView) holder.getView(R.id.iv_marketingIcon), dolls.getMarkeIcon());
        } else {
            holder.setGone(R.id.iv_marketingIcon, false);
        }
        holder.setText(R.id.tv_baojia, dolls.getTotal_trading_value() + "\u5e01\u4fdd\u5939");

        // The trading-value label is visible only when the value is above zero.
        holder.setVisible(R.id.tv_baojia, dolls.getTotal_trading_value() > 0);
        holder.setText(R.id.tv_name, dolls.getDollName());
        holder.setText(R.id.tv_price, context.getString(R.string.game_ww_price, dolls.getPrice()));

    }
}
