/*
 * Loads the home page's activity entries for the current account and shows them as icon tiles in a
 * RecyclerView whose layout depends on how many there are. The adapter is built in onCreate and
 * attached to the RecyclerView that onCreateView creates in code. If loadActivities is called
 * before the fragment has an activity or a session id, it sets a flag instead of loading, and
 * onActivityCreated runs the load later. showActivities picks a column count from the list size
 * and swaps the layout manager only when the current one does not fit.
 */
package com.talrera.module.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.CompatFragment;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.main.Bean.HomeAct;
import com.talrera.net.Tcallback;
import com.talrera.util.APPUtils;
import com.talrera.wawaji.mitv.R;

import java.util.List;

public class HomeActFragment extends CompatFragment {

    private RecyclerView recyclerView;
    private RecyclerAdapter<HomeAct> adapter;
    public static HomeActFragment newInstance() {
        Bundle args = new Bundle();
        HomeActFragment fragment = new HomeActFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate so that it already exists when onCreateView attaches it.
        adapter = new RecyclerAdapter<HomeAct>(getContext(), R.layout.list_home_act) {
            @Override
            protected void convert(BaseViewHolder helper, HomeAct item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder holder, HomeAct item) {
                // Under a grid, tiles fill their cell; under the horizontal staggered layout,
                // APPUtils.setPercentSize sizes each tile instead.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    // 占用整个宽度
                    holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

                } else {
                    APPUtils.setPercentSize(holder.itemView, 0, 22f);
                }
                ImageView iv = (ImageView) holder.getView(R.id.iv_hmact);
                Glide.with(mContext).load(APPUtils.getImgUrl(item.getIcon())).into(iv);

                holder.setText(R.id.tv_ha_tx, (CharSequence) item.getDesci());

                // The dot shows when the entry's message count is above zero.
                boolean hasMessage = item.getMessage() > 0;
                holder.setVisible(R.id.dot_hoa, hasMessage);
                holder.setOnClickListener(v -> jumpToUrl(item, v));
            }

            private void jumpToUrl(HomeAct item, View v) {
                APPUtils.jumpUrl(mContext, item.getUrl());
            }
        };
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 是否延时加载
        if (mLoadLater) {
            // Runs a load that loadActivities deferred, then clears the flag so it runs only once.
            loadActivities();
            mLoadLater = false;
        }
    }

    private boolean mLoadLater;

    public void loadActivities() {
        // Without an activity or a sid, the request is put off until onActivityCreated.
        if (getActivity() == null || TextUtils.isEmpty(App.myAccount.data.sid)) {
            mLoadLater = true;
            return;
        }

        getApi().reqHomeActivity(App.myAccount.data.sid).enqueue(new Tcallback() {
            @Override
            public void onCallback(Object o, int id) {
                @SuppressWarnings("unchecked")
                BaseEntity<List<HomeAct>> entity = (BaseEntity<List<HomeAct>>) o;
                handleResult(entity, id);
            }

            public void handleResult(BaseEntity<List<HomeAct>> baseEntity, int id) {
                // An id of zero or below is ignored, and the list shown stays as it was.
                if (id <= 0) {
                    return;
                }
                List<HomeAct> data = baseEntity.data;
                showActivities(data);
            }
        });
    }

    /**
     * Column count by size: fewer than 3 gives 2, 3 to 5 gives one column per item, 6 gives 3, 7
     * or 8 gives 4, and 9 or 10 gives 5. From 11 up spanCount stays 0, which selects a two-row
     * horizontal staggered grid. For example, 8 entries fill 4 columns in two rows, while 12
     * entries use the staggered layout.
     */
    public void showActivities(List<HomeAct> data) {
        int spanCount = 0;
        int size = data.size();

        if (size < 3) {
            spanCount = 2;
        } else if (size < 6) {
            spanCount = size;
        } else if (size == 6) {
            spanCount = 3;
        } else if (size < 9) {
            spanCount = 4;
        } else if(size < 11){
            spanCount = 5;
        }

        // Keeps the current manager when it already fits, meaning a grid with the same span count
        // or a staggered grid when spanCount is 0; otherwise a new one is created.
        boolean needSetLayout = false;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) {
            needSetLayout = true;
        } else {
            if (lm instanceof GridLayoutManager) {
                if (((GridLayoutManager) lm).getSpanCount() != spanCount) {
                    needSetLayout = true;
                }
            } else if (lm instanceof StaggeredGridLayoutManager) {
                if (spanCount != 0) {
                    needSetLayout = true;
                }
            }
        }

        if (needSetLayout) {
            lm = spanCount == 0 ? new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL) : new GridLayoutManager(getContext(), spanCount);
            recyclerView.setLayoutManager(lm);
        }
        // Marks this as a refresh before passing the list to the adapter.
        adapter.setRefresh(true);
        adapter.onLoadSuccess(data, false);
    }
}
