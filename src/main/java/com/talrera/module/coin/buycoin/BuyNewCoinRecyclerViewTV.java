package com.talrera.module.coin.buycoin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;

/**
 * The recharge items list, telling its listener when an item gains or loses focus, and the
 * focused item again once a scroll has settled.
 */
public class BuyNewCoinRecyclerViewTV extends RecyclerViewTV {

    public interface OnItemListener {
        void onItemBlur(BuyNewCoinRecyclerViewTV parent, View v, int position);

        /** The focused item after the list stopped scrolling. */
        void onItemSelected(BuyNewCoinRecyclerViewTV parent, View v, int position);

        void onItemFocus(BuyNewCoinRecyclerViewTV parent, View v, int position);
    }

    public BuyNewCoinRecyclerViewTV(Context context) {
        super(context);
    }

    public BuyNewCoinRecyclerViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemListener(OnItemListener listener) {
        super.setOnItemListener(new e() {
            @Override
            public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
                listener.onItemBlur(BuyNewCoinRecyclerViewTV.this, itemView, position);
            }

            @Override
            public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
                listener.onItemFocus(BuyNewCoinRecyclerViewTV.this, itemView, position);
            }

            @Override
            public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
                listener.onItemSelected(BuyNewCoinRecyclerViewTV.this, itemView, position);
            }
        });
    }
}
