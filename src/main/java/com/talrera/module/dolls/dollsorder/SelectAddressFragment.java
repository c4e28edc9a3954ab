/*
 * Shows one level of the address picker as a remote-navigable list of names and reports choices
 * back to SelectAddressActivity. newInstance keeps the level number and the activity's list by
 * reference. initData binds a row adapter, and setNewData swaps in a new list and adapter when a
 * higher level changes. Each row is tagged with its level and position for the activity's up-key
 * check, shows a highlight colour while focused, and on click hands its name to refreshTitleData.
 * positionAddress scrolls to and focuses a named entry.
 */
package com.talrera.module.dolls.dollsorder;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.module.base.BaseFragment;
import com.talrera.module.main.MainPosBean;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressFragment extends BaseFragment {

    /**
     * Level shown: 0 province, 1 city, 2 area, as passed in by the pager adapter.
     */
    private int mType;
    private List<String> mList = new ArrayList<>();
    @BindView(R.id.rv)
    RecyclerViewTV mRv;
    private BaseQuickAdapter adapter;

    public int getmType() {
        return mType;
    }


    /**
     * The level and list are assigned as fields rather than stored in the empty argument Bundle;
     * the list is kept by reference.
     */
    public static SelectAddressFragment newInstance(int type, List<String> list) {
        Bundle args = new Bundle();
        SelectAddressFragment fragment = new SelectAddressFragment();
        fragment.setArguments(args);
        fragment.mType = type;
        fragment.mList = list;

        return fragment;
    }

    @Override
    protected void initData() {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_address_text_view, mList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {

                helper.setText(R.id.tv_name, item);
                // The tag lets the activity's up-key handler tell when focus is on a row reported
                // as position 0.
                MainPosBean mainPosBean = new MainPosBean(mType, helper.getAdapterPosition(), R.id.cons_root);
                helper.itemView.setTag(R.integer.tag_view_top, mainPosBean);
                helper.getView(R.id.cons_root).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Every level hands the item straight to the activity's refreshTitleData.
                        if (mType == 0) {
                            ((SelectAddressActivity) getActivity()).refreshTitleData(item);
                        } else if (mType == 1) {
                            ((SelectAddressActivity) getActivity()).refreshTitleData(item);
                        } else {
                            ((SelectAddressActivity) getActivity()).refreshTitleData(item);
                        }

                    }
                });

                // Focused rows show their name in the highlight colour and go back to white when
                // focus leaves.
                helper.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(fragmentActivity, R.color.c_FFBB4A));
                        } else {
                            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(fragmentActivity, com.hyphenate.helpdesk.R.color.white));
                        }
                    }
                });
            }
        });
        adapter.bindToRecyclerView(mRv);

        // When editing an existing address, the area page focuses the area already chosen once its
        // list is built.
        String[] titles = ((SelectAddressActivity) getActivity()).getTitles();

        //已有地址时定位到已选的区
        if (((SelectAddressActivity) getActivity()).getAddrsBean() != null && mType == 2) {
            positionAddress(titles[2]);
        }
    }

    /**
     * Replaces both the list and the adapter instead of notifying the old one; rows built here
     * report clicks through onItemClickListener, which the pager adapter sets so they reach
     * refreshTitleData.
     */
    public void setNewData(List<String> newData) {
        mList = newData;
        mRv.setAdapter(adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_address_text_view, mList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_name, item);
                MainPosBean mainPosBean = new MainPosBean(mType, helper.getAdapterPosition(), R.id.cons_root);
                helper.itemView.setTag(R.integer.tag_view_top, mainPosBean);
                helper.getView(R.id.cons_root).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        onItemClickListener.onClick(v, helper, item);

                    }
                });

                helper.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(fragmentActivity, R.color.c_FFBB4A));
                        } else {
                            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(fragmentActivity, com.hyphenate.helpdesk.R.color.white));
                        }
                    }
                });
            }
        });
    }

    /**
     * 根据选项定位地址
     */
    public void positionAddress(String address) {
        // Smooth scrolling is asynchronous, so the row is looked up 150 ms later; if it still has
        // no view holder, nothing is focused.
        final int listPosition = findListPosition(address);
        mRv.smoothScrollToPosition(listPosition);
        mRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseViewHolder viewHolderForAdapterPosition = (BaseViewHolder) mRv.findViewHolderForAdapterPosition(listPosition);
                if (viewHolderForAdapterPosition != null) {
                    viewHolderForAdapterPosition.getView(R.id.cons_root).requestFocus();
                }
            }
        }, 150);
    }

    /**
     * Uses exact equality, unlike the substring matching in the activity. A null list or an absent
     * name gives 0, so the first row is used: a name at index 3 returns 3, a name not in the list
     * returns 0.
     */
    private int findListPosition(String entityString) {
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).equals(entityString)) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragement_select_address;
    }

    /**
     * Row click callback used by the adapters that setNewData creates.
     */
    public interface OnItemClickListener {
        void onClick(View v, BaseViewHolder helper, String item);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(SelectAddressFragment.OnItemClickListener listener) {
        onItemClickListener = listener;

    }


}
