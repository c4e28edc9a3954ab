/*
 * Shows another user's caught dolls in a two-column grid under a header with that user's avatar,
 * nickname and catch count. The user Data comes in through newInstance's arguments. onCreate
 * builds the adapter, onCreateView builds the header, and onViewCreated attaches both to the
 * RecyclerView. Pull-to-refresh and load-more both call request(), which fetches the next page for
 * that user id, updates the count text and hands the list to the adapter.
 */
package com.talrera.module.myinfo.userdolls;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.Data;
import com.talrera.module.base.RefreshFragment;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.GridDivider;
import com.talrera.module.common.adapter.OnLoadMoreListener;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.common.adapter.SpanSize;
import com.talrera.net.Tcallback;
import com.talrera.util.APPUtils;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserDollsFragment extends RefreshFragment implements OnLoadMoreListener {

    private RecyclerAdapter<UserDollsEntity.Dolls> adapter;
    private Data userData;
    private UserDollsEntity dollsEntity;
    private SimpleDateFormat dateFormat;

    private TextView caughtCountText;
    private View headView;

    /**
     * The fragment must be made here, because onCreate reads the "data" argument without a null
     * check.
     */
    public static UserDollsFragment newInstance(Data data) {
        UserDollsFragment frag = new UserDollsFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dollsEntity = new UserDollsEntity();
        userData = (Data) getArguments().getSerializable("data");
        // Created before the adapter because bindDoll formats every item's catch time with it.
        dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        adapter = new RecyclerAdapter<UserDollsEntity.Dolls>(getContext(), R.layout.item_user_dolls) {
            @Override
            protected void convert(BaseViewHolder helper, UserDollsEntity.Dolls item) {
                bindDoll(helper, item);
            }

            // Binds only name, image and catch date. For example, catchTime 1500000000 becomes
            // 1500000000000 ms before formatting as yyyy.MM.dd HH:mm. The long multiply avoids int
            // overflow.
            protected void bindDoll(BaseViewHolder helper, final UserDollsEntity.Dolls doll) {
                helper.setText(R.id.tv_doll_name, doll.dollName);
                helper.setImageUrl(R.id.iv_doll_pic, doll.dollImage);
                helper.setText(R.id.tv_date, dateFormat.format(new Date(doll.catchTime * 1000)));
                // Expiry and shipping labels in the shared item layout are hidden, so no status
                // text is shown for this user's items.
                helper.setVisible(R.id.tv_expire, false);
                helper.setVisible(R.id.tv_send_status, false);
            }
        };
        adapter.setOnLoadMoreListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container. It becomes the adapter's top view in
        // onViewCreated, while the method returns the separate frag_caught_doll layout.
        headView = inflater.inflate(R.layout.head_doll, container, false);
        // Count and the two action buttons in the shared header layout are hidden, leaving avatar,
        // nickname and tv_other_count.
        headView.findViewById(R.id.tv_count).setVisibility(View.GONE);
        headView.findViewById(R.id.bn_commit).setVisibility(View.GONE);
        headView.findViewById(R.id.bn_convert).setVisibility(View.GONE);
        caughtCountText = (TextView) headView.findViewById(R.id.tv_other_count);
        ImageView avatar = (ImageView) headView.findViewById(R.id.iv_avatar);
        TextView tvNick = (TextView) headView.findViewById(R.id.tv_nick);
        ImageUtil.loadImg(avatar, userData.avatar);
        tvNick.setText(userData.nick);
        return inflater.inflate(R.layout.frag_caught_doll, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.recycle);
        // Two columns. SpanSize gets the adapter and the span count, and the same SpanSize is
        // given to GridDivider so spacing follows the same span decisions.
        GridLayoutManager glm = new GridLayoutManager(getContext(), 2);
        SpanSize spanSize = new SpanSize(adapter, glm.getSpanCount());
        glm.setSpanSizeLookup(spanSize);
        recycler.setLayoutManager(glm);
        // Edge, column gap and row gap are sized from the screen width via APPUtils.getWidth with
        // the given factors.
        int edge = APPUtils.getWidth(getContext(), 2.4f);
        int gap = APPUtils.getWidth(getContext(), 1.9f);
        int rowGap = APPUtils.getWidth(getContext(), 3.2f);
        recycler.addItemDecoration(new GridDivider(edge, gap, 0, rowGap, spanSize));
        // The header is set before the adapter is attached to the RecyclerView.
        adapter.setTopView(headView);
        recycler.setAdapter(adapter);
    }

    @Override
    protected void request() {
        // Page number and size come from the adapter, so the adapter's refresh flag and loaded
        // state decide which page is fetched.
        getApi().reqUserDolls(userData.user_id, adapter.getNextPage(), adapter.getPageSize()).enqueue(new Tcallback<BaseEntity<UserDollsEntity>>() {
            @Override
            public void onCallback(BaseEntity<UserDollsEntity> response, int rspCode) {
                // Called on both success and failure, so the refresh indicator stops either way.
                endRefresh();
                // A response code of -1 or lower counts as failure and goes to onLoadError.
                // Anything else replaces dollsEntity and updates the header count, for example
                // "共抓住12次" for count 12.
                if (rspCode > -1) {
                    dollsEntity = response.data;
                    caughtCountText.setText(String.format("共抓住%d次", dollsEntity.count));
                    adapter.onLoadSuccess(response.data.list);
                } else {
                    adapter.onLoadError();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh and load-more both go through request() and differ only in this flag.
        adapter.setRefresh(true);
        request();
    }

    @Override
    public void onLoadMoreRequested() {
        adapter.setRefresh(false);
        request();
    }
}
