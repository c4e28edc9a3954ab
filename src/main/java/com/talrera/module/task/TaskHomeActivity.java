/*
 * Shows the user's task list and lets the user claim rewards or go and do a task. Each onResume
 * fetches the list again, and the reply's rows are copied into the shared items list. That list
 * backs a single adapter, built on the first successful load and refreshed in place afterwards.
 * Tapping a row's state button either sends a claim request and then reloads the list, or sends
 * the user off to finish the task.
 */
package com.talrera.module.task;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.myinfo.seckill.SecBanner;
import com.talrera.net.DollService;
import com.talrera.net.Reward;
import com.talrera.net.ServerApi;
import com.talrera.util.APPUtils;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.TitleBar;
import com.talrera.wawaji.mitv.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskHomeActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    /**
     * The adapter keeps this very list, so loadTasks must clear and refill this instance rather
     * than replace it; the adapter would not see a new list.
     */
    List<TaskBean.Data> items = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_task_home;
    }


    @Override
    protected void initData() {
        titleBar.setTitle("任务中心");
        recycleView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made elsewhere, such as a task finished after
        // jump or after visiting the app store.
        loadTasks();
    }


    private void loadTasks(){
        App.gamehallRetrofit.create(ServerApi.class).userTasks(App.myAccount.data.sid ,App.curVersion).enqueue(new Callback<TaskBean>() {
            @Override
            public void onResponse(Call<TaskBean> call, Response<TaskBean> response) {


                try {
                    TaskBean bean = response.body();
                    // The first row always gets a header, and bindTask picks its text from
                    // task_type, so it shows only when that type is 0 or 1. An empty data list
                    // makes get(0) throw here; the catch below then leaves items and the screen
                    // unchanged.
                    bean.data.get(0).isShowHead = true;

                    //找到第一个成长任务，标注为它显示“成长任务”
                    for (int i = 0; i < bean.data.size(); i++) {
                        TaskBean.Data d = bean.data.get(i);
                        if (d.task_type==1){
                            d.isShowHead = true;
                            break;
                        }
                    }

                    items.clear();
                    items.addAll(bean.data);

                    //已有适配器则直接刷新，否则新建
                    if (recycleView.getAdapter()!=null) {
                        recycleView.getAdapter().notifyDataSetChanged();
                        return;
                    }

                    // Rows use the task_item layout and are filled by bindTask; the adapter reads
                    // items directly, which is why the refresh above only needs
                    // notifyDataSetChanged.
                    recycleView.setAdapter(new BaseQuickAdapter<TaskBean.Data, com.chad.library.adapter.base.BaseViewHolder>(R.layout.task_item, items) {
                        @Override
                        protected void convert(BaseViewHolder helper, TaskBean.Data item) {
                            bindTask(helper,item);
                        }

                        // Binds one row. The header is hidden first because row views are reused:
                        // without that step, a reused view would keep the previous row's header.
                        // With setGone, true makes a view visible and false makes it gone.
                        protected void bindTask(BaseViewHolder helper, TaskBean.Data item){

                            //设置开头
                            helper.setGone(R.id.head, false);
                            if (item.isShowHead) {
                                //新手任务
                                if (item.task_type==0) {
                                    helper.setGone(R.id.head, true)
                                            .setText(R.id.head, "新手任务");
                                } else
                                //成长任务
                                if (item.task_type==1) {
                                    helper.setGone(R.id.head, true)
                                            .setText(R.id.head, "成长任务");
                                }
                            }

                            ImageUtil.loadRoundImg((ImageView) helper.getView(R.id.icon), item.icon);


                            // The progress text is always set, for example current "3" and target
                            // "5" give "3/5". setVisible shows it only for task_type 1; otherwise
                            // the view is invisible but still takes up its space.
                            helper.setText(R.id.title, item.task_name)
                                    .setText(R.id.reward_description,item.getAwardDescribe())
                                    .setText(R.id.tv_state, item.getStateDescribe())
                                    .setVisible(R.id.task_progress, item.task_type==1)
                                    .setText(R.id.task_progress, item.current +"/"+item.target)
                                    .setOnClickListener(R.id.tv_state, v -> {
                                        handleTaskClick(item,v);
                                    });
                            // The state button's card takes the status colour from getStateColor.
                            CardView cv_state = (CardView) helper.getView(R.id.cv_state);
                            cv_state.setCardBackgroundColor(Color.parseColor(item.getStateColor()));


                        }

                        // Status 1 sends a claim and status 2 goes to do the task. Status 3, or
                        // any other value, does nothing.
                        private void handleTaskClick(TaskBean.Data item,View v){
                            if (item.status == 1) {
                                //领取
                                showLoadingProgress();
                                // The loading indicator stays up until the claim request ends,
                                // whichever callback runs.
                                App.economicRetrofit.create(ServerApi.class).reward(App.myAccount.data.sid, item.id).enqueue(new Callback<Reward>() {
                                    @Override
                                    public void onResponse(Call<Reward> call, Response<Reward> response) {
                                        try {
                                            Toast.makeText(mContext, response.body().msg, Toast.LENGTH_SHORT).show();

                                            // The toast shows the server message on any reply, but
                                            // the balance is copied only when the reward was given.
                                            if (response.body().code == 200) {
                                                App.myAccount.data.amount = ""+response.body().data.amount;
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            // Placed in finally so the list reloads after any
                                            // reply, even when a null body makes the lines above
                                            // throw; the row statuses then come fresh from the
                                            // server.
                                            loadTasks();

                                            dismissLoadingProgress();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Reward> call, Throwable t) {
                                        // A network failure only hides the indicator and shows a
                                        // toast; the list is not reloaded.
                                        Toast.makeText(mContext, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT).show();
                                        dismissLoadingProgress();
                                    }
                                });

                            } else if (item.status == 2) {
                                //去完成
                                if (item.id.equals("10")){
                                    //下载app
                                    APPUtils.goAppStore(TaskHomeActivity.this);

                                    // The task is reported as done as soon as the app store is
                                    // opened, without waiting for an install. Both callbacks are
                                    // empty, so the result is ignored and the list only changes on
                                    // the next resume.
                                    App.gamehallRetrofit.create(DollService.class).completeTask(App.myAccount.data.sid, "10").enqueue(new Callback<BaseEntity<SecBanner>>() {
                                        @Override
                                        public void onResponse(Call<BaseEntity<SecBanner>> call, Response<BaseEntity<SecBanner>> response) {

                                        }

                                        @Override
                                        public void onFailure(Call<BaseEntity<SecBanner>> call, Throwable t) {

                                        }
                                    });
                                } else {
                                    // Any other unfinished task opens its link_url through jump.
                                    jump(item.link_url);
                                }

                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed load leaves the current list as it is.
            @Override
            public void onFailure(Call<TaskBean> call, Throwable t) {

            }
        });
    }

}
