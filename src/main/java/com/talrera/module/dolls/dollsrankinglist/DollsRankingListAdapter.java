/*
 * Binds each ranking row: a badge image for the first three positions and a number for the rest,
 * then the avatar, nickname and formatted catch count. The rank shown comes from the row's
 * position in the adapter, not from the entry's rank field, so the order of the server's list sets
 * the numbering.
 */
package com.talrera.module.dolls.dollsrankinglist;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.module.app.App;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;

import java.util.List;

public class DollsRankingListAdapter extends BaseQuickAdapter<DollsRankingListEntity.Ranking, BaseViewHolder> {

    public DollsRankingListAdapter(@LayoutRes int layoutResId, @Nullable List<DollsRankingListEntity.Ranking> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DollsRankingListEntity.Ranking item) {
        bindRanking(helper, item);
    }

    protected void bindRanking(BaseViewHolder holder, DollsRankingListEntity.Ranking item) {
        holder.getLayoutPosition();
        setRankingBadge(holder, holder.getAdapterPosition(), item);
        // A null or empty avatar URL falls back to the default drawable rather than loading
        // nothing.
        if (!TextUtils.isEmpty(item.avatar)) {
            ImageUtil.loadRoundImg((ImageView) holder.getView(R.id.iv_avatar), item.avatar);
        } else {
            ImageUtil.loadRoundImg((ImageView) holder.getView(R.id.iv_avatar), R.drawable.ww_morentouxiang);
        }
        holder.setText(R.id.tv_nick, item.nick);
        // The catch count is kept as a string and is passed straight into the catch_count format
        // resource.
        holder.setText(R.id.tv_catch_count, App.mContext.getString(R.string.catch_count, item.catchCount));
    }

    private void setRankingBadge(BaseViewHolder holder, int position, DollsRankingListEntity.Ranking ranking) {

        // Positions 0 to 2 turn the image on and the text off. Every branch sets both visibilities
        // because rows are recycled: a holder that showed a badge must hide it when it is rebound
        // at position 3 or later.
        switch (position) {
            case 0:
                holder.setImageResource(R.id.iv_ranking, R.drawable.ww_icon_paiming1);
                holder.setVisible(R.id.iv_ranking, true);
                holder.setVisible(R.id.tv_ranking, false);
                break;
            case 1:
                holder.setImageResource(R.id.iv_ranking, R.drawable.ww_icon_paiming2);
                holder.setVisible(R.id.iv_ranking, true);
                holder.setVisible(R.id.tv_ranking, false);
                break;
            case 2:
                holder.setImageResource(R.id.iv_ranking, R.drawable.ww_icon_paiming3);
                holder.setVisible(R.id.iv_ranking, true);
                holder.setVisible(R.id.tv_ranking, false);
                break;
            default:
                // The int addition runs before the string concatenation, so position 3 gives 3 + 1
                // = 4, which is shown as "4".
                holder.setText(R.id.tv_ranking, position + 1 + "");
                holder.setVisible(R.id.iv_ranking, false);
                holder.setVisible(R.id.tv_ranking, true);
                break;
        }
    }
}
