/*
 * Connects a WaWaFragment to the views of its inflated layout and later disconnects it, using
 * Butter Knife's Unbinder contract. The constructor looks up each view by resource id inside
 * source and stores it in a fragment field. For clickable views it also keeps the view in a
 * private field here and installs a debouncing listener that forwards to the fragment's single
 * onViewClicked handler. unbind must run once after a successful construction: it nulls the
 * fragment's fields, removes all 26 installed listeners and drops the kept views, so neither side
 * keeps the layout reachable. A second unbind fails because target is cleared on the first.
 */
package com.talrera.module.wawajiLive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.media.IjkVideoView;
import com.talrera.module.main.DisplayAdsView;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.SmoothHorizontalScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

public class WaWaFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It stays non-null from construction until unbind, and unbind uses
     * null here to detect a repeated call.
     */
    private WaWaFragment target;
    /**
     * Each of these 26 fields keeps a view that received a click listener, so unbind can remove
     * that listener later. Several of them, from viewRlVideo down to viewRankTv, have no matching
     * fragment field, so this is the only reference to them.
     */
    private View viewAppeal;
    private View viewMusicIv;
    private View viewIvCamera;
    private View viewRlJiantou;
    private View viewEtChat;
    private View viewTvSend;
    private View viewRlPeopleInfo;
    private View viewTvYue;
    private View viewIvChat;
    private View viewRlCatchDoll;
    private View viewIvLeft;
    private View viewIvUp;
    private View viewIvRight;
    private View viewIvBottom;
    private View viewIvGo;
    private View viewIvGetCoin;
    private View viewIvClose;
    private View viewBaojiaFrame;
    private View viewRlVideo;
    private View viewMusicTv;
    private View viewKefuIv;
    private View viewKefuTv;
    private View viewDetailIv;
    private View viewDetailTv;
    private View viewRankIv;
    private View viewRankTv;

    @UiThread
    public WaWaFragment_ViewBinding(final WaWaFragment target, View source) {
        this.target = target;
        target.rvPeople = Utils.findRequiredViewAsType(source, R.id.rv_people, "field 'rvPeople'", RecyclerView.class);
        // Field names do not follow the ids here: imageView2 fills ivDownloadQr and imageView4
        // fills ivQrPlaceholder. Searching the layout by field name will not find these ids.
        target.ivDownloadQr = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'ivDownloadQr'", ImageView.class);
        target.ivQrPlaceholder = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'ivQrPlaceholder'", ImageView.class);
        target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
        // view is reused for every clickable entry. The raw view is found once, cast for the
        // fragment field when there is one, and the same reference is stored privately for unbind.
        View view;
        // appeal is kept as a plain View, so only its presence is checked and no cast is made.
        // baojiaFrame further down is bound the same way.
        view = Utils.findRequiredView(source, R.id.appeal, "field 'appeal' and method 'onViewClicked'");
        target.appeal = view;
        viewAppeal = view;
        // Every listener in this constructor calls the same onViewClicked, which has to tell the
        // views apart by the v it receives. DebouncingOnClickListener shares one enabled flag
        // across all instances and re-enables it by posting to the main thread. If iv_left and
        // iv_go are both clicked before that post runs, only the first click reaches the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These views are found with findRequiredView and stored as View, so the layout may use
        // any class for them. The fragment can only use View methods on them without its own cast.
        target.appeal_tip = Utils.findRequiredView(source, R.id.appeal_tip, "field 'appeal_tip'");
        target.tv_buy_lebi_tip = Utils.findRequiredView(source, R.id.tv_buy_lebi_tip, "field 'tv_buy_lebi_tip'");
        target.vip_price = Utils.findRequiredViewAsType(source, R.id.vip_price, "field 'vip_price'", TextView.class);
        target.vip_price_original = Utils.findRequiredViewAsType(source, R.id.vip_price_original, "field 'vip_price_original'", TextView.class);
        target.size = Utils.findRequiredViewAsType(source, R.id.size, "field 'size'", TextView.class);
        target.dollicon = Utils.findRequiredViewAsType(source, R.id.dollicon, "field 'dollicon'", ImageView.class);
        target.red_packet_limit = Utils.findRequiredView(source, R.id.red_packet_limit, "field 'red_packet_limit'");
        target.red_packet_limit_value = Utils.findRequiredViewAsType(source, R.id.red_packet_limit_value, "field 'red_packet_limit_value'", TextView.class);
        target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);

        // The description names both the field and the method, so a failure message identifies
        // which binding needed this id.
        view = Utils.findRequiredView(source, R.id.music_iv, "field 'ivMusic' and method 'onViewClicked'");
        // castView checks that the view found above is an ImageView or a subclass, and throws on
        // mismatch instead of storing a wrongly typed reference.
        target.ivMusic = Utils.castView(view, R.id.music_iv, "field 'ivMusic'", ImageView.class);
        viewMusicIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // tip_baojia is bound presence-only, like appeal_tip, and gets no listener.
        target.tip_baojia = Utils.findRequiredView(source, R.id.tip_baojia, "field 'tip_baojia'");
        view = Utils.findRequiredView(source, R.id.iv_camera, "field 'ivCamera' and method 'onViewClicked'");
        target.ivCamera = Utils.castView(view, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
        viewIvCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.tvBeginText = Utils.findRequiredViewAsType(source, R.id.tv_begin_text, "field 'tvBeginText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_jiantou, "field 'rlJiantou' and method 'onViewClicked'");
        // The layout must declare rl_jiantou as an ImageView or a subclass of it. Otherwise
        // castView throws here, even though the field name suggests a layout container.
        target.rlJiantou = Utils.castView(view, R.id.rl_jiantou, "field 'rlJiantou'", ImageView.class);
        viewRlJiantou = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.rvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'rvChat'", RecyclerView.class);
        // The chat input gets a click listener on top of its normal EditText behaviour, so a click
        // on it also reaches onViewClicked.
        view = Utils.findRequiredView(source, R.id.et_chat, "field 'etChat' and method 'onViewClicked'");
        target.etChat = Utils.castView(view, R.id.et_chat, "field 'etChat'", EditText.class);
        viewEtChat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.consChat = Utils.findRequiredViewAsType(source, R.id.cons_chat, "field 'consChat'", ConstraintLayout.class);
        target.ivReview = Utils.findRequiredViewAsType(source, R.id.iv_review, "field 'ivReview'", ImageView.class);
        // rvQuick is bound as a LinearLayout and llChat below as a ScrollView. The declared
        // classes, not the field names, decide what the fragment can call on them.
        target.rvQuick = Utils.findRequiredViewAsType(source, R.id.rv_quick, "field 'rvQuick'", LinearLayout.class);
        target.shsv = Utils.findRequiredViewAsType(source, R.id.shsv, "field 'shsv'", SmoothHorizontalScrollView.class);
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        viewTvSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // llChat must be a ScrollView in the layout. Changing its class in the layout without
        // changing this class type breaks binding at startup.
        target.llChat = Utils.findRequiredViewAsType(source, R.id.ll_chat, "field 'llChat'", ScrollView.class);
        target.cvAvatar = Utils.findRequiredViewAsType(source, R.id.cv_avatar, "field 'cvAvatar'", CircleImageView.class);
        target.tvPeopleName = Utils.findRequiredViewAsType(source, R.id.tv_people_name, "field 'tvPeopleName'", TextView.class);
        target.iVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iVip'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_people_info, "field 'rlPeopleInfo' and method 'onViewClicked'");
        target.rlPeopleInfo = Utils.castView(view, R.id.rl_people_info, "field 'rlPeopleInfo'", RelativeLayout.class);
        viewRlPeopleInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.tvThisPay = Utils.findRequiredViewAsType(source, R.id.tv_this_pay, "field 'tvThisPay'", TextView.class);
        // tvYue is both a TextView field and a click target, so the fragment can change its text
        // while its clicks go through onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_yue, "field 'tvYue' and method 'onViewClicked'");
        target.tvYue = Utils.castView(view, R.id.tv_yue, "field 'tvYue'", TextView.class);
        viewTvYue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.wifi_state = Utils.findRequiredViewAsType(source, R.id.wifi_state, "field 'wifi_state'", TextView.class);
        target.tv_ticket = Utils.findRequiredViewAsType(source, R.id.tv_ticket, "field 'tv_ticket'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_chat, "field 'ivChat' and method 'onViewClicked'");
        target.ivChat = Utils.castView(view, R.id.iv_chat, "field 'ivChat'", ImageView.class);
        viewIvChat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.tvCatchCount = Utils.findRequiredViewAsType(source, R.id.tv_catch_count, "field 'tvCatchCount'", TextView.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", FrameLayout.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        // rlCatchDoll is cast to RelativeLayout. Replacing it in the layout with another container
        // class makes castView throw.
        view = Utils.findRequiredView(source, R.id.rl_catch_doll, "field 'rlCatchDoll' and method 'onViewClicked'");
        target.rlCatchDoll = Utils.castView(view, R.id.rl_catch_doll, "field 'rlCatchDoll'", RelativeLayout.class);
        viewRlCatchDoll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.game_state = Utils.findRequiredViewAsType(source, R.id.game_state, "field 'game_state'", TextView.class);
        // llBottom1 is bound presence-only, unlike llBottom above, which must be a FrameLayout.
        target.llBottom1 = Utils.findRequiredView(source, R.id.ll_bottom1, "field 'llBottom1'");
        // The four direction views and iv_go below all share the one handler.
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
        target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        viewIvLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_up, "field 'ivUp' and method 'onViewClicked'");
        target.ivUp = Utils.castView(view, R.id.iv_up, "field 'ivUp'", ImageView.class);
        viewIvUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
        target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
        viewIvRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_bottom, "field 'ivBottom' and method 'onViewClicked'");
        target.ivBottom = Utils.castView(view, R.id.iv_bottom, "field 'ivBottom'", ImageView.class);
        viewIvBottom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_go, "field 'ivGo' and method 'onViewClicked'");
        target.ivGo = Utils.castView(view, R.id.iv_go, "field 'ivGo'", ImageView.class);
        viewIvGo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // rlBottom2, ok and the keybord_* views are bound without listeners, so clicks on them
        // never reach onViewClicked through this class.
        target.rlBottom2 = Utils.findRequiredView(source, R.id.rl_bottom2, "field 'rlBottom2'");
        target.ok = Utils.findRequiredView(source, R.id.ok, "field 'ok'");
        target.keybord_bottom = Utils.findRequiredView(source, R.id.keybord_bottom, "field 'keybord_bottom'");
        target.keybord_left = Utils.findRequiredView(source, R.id.keybord_left, "field 'keybord_left'");
        target.keybord_right = Utils.findRequiredView(source, R.id.keybord_right, "field 'keybord_right'");
        target.keybord_up = Utils.findRequiredView(source, R.id.keybord_up, "field 'keybord_up'");
        target.tvDollName = Utils.findRequiredViewAsType(source, R.id.tv_doll_name, "field 'tvDollName'", TextView.class);
        // The three IjkVideoView fields come from ids video, video1 and video_playing. video fills
        // videoFront and video1 fills videoTop.
        target.videoFront = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoFront'", IjkVideoView.class);
        target.videoTop = Utils.findRequiredViewAsType(source, R.id.video1, "field 'videoTop'", IjkVideoView.class);
        target.videoPlaying = Utils.findRequiredViewAsType(source, R.id.video_playing, "field 'videoPlaying'", IjkVideoView.class);
        target.tvAnimation = Utils.findRequiredViewAsType(source, R.id.tv_animation, "field 'tvAnimation'", TextView.class);
        target.llR = Utils.findRequiredViewAsType(source, R.id.ll_r, "field 'llR'", LinearLayout.class);
        target.ivR = Utils.findRequiredViewAsType(source, R.id.iv_r, "field 'ivR'", ImageView.class);
        target.tvR = Utils.findRequiredViewAsType(source, R.id.tv_r, "field 'tvR'", TextView.class);
        target.tvRoomNum = Utils.findRequiredViewAsType(source, R.id.tv_room_num, "field 'tvRoomNum'", TextView.class);
        target.ivReadyGo = Utils.findRequiredViewAsType(source, R.id.iv_ready_go, "field 'ivReadyGo'", ImageView.class);
        target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", ImageView.class);
        // ivGetCoin and ivClose are bound as ImageView fields and also get listeners, while the
        // rlGetCoin container below only gets a field.
        view = Utils.findRequiredView(source, R.id.iv_getCoin, "field 'ivGetCoin' and method 'onViewClicked'");
        target.ivGetCoin = Utils.castView(view, R.id.iv_getCoin, "field 'ivGetCoin'", ImageView.class);
        viewIvGetCoin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.rlGetCoin = Utils.findRequiredViewAsType(source, R.id.rl_getCoin, "field 'rlGetCoin'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.baojia_frame, "field 'baojiaFrame' and method 'onViewClicked'");
        // Like appeal, baojiaFrame is stored uncast, and the same reference goes to the private
        // field for listener removal.
        target.baojiaFrame = view;
        viewBaojiaFrame = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The ids bao_clip and progress_text fill baojiaProgress and baojiaText. The ProgressBar
        // type is enforced here.
        target.baojiaProgress = Utils.findRequiredViewAsType(source, R.id.bao_clip, "field 'baojiaProgress'", ProgressBar.class);
        target.baojiaText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'baojiaText'", TextView.class);
        target.dav = Utils.findRequiredViewAsType(source, R.id.dav, "field 'dav'", DisplayAdsView.class);
        target.wifi_icon = Utils.findRequiredViewAsType(source, R.id.wifi_icon, "field 'wifi_icon'", ImageView.class);

        // From here to the end of the constructor, each view gets a listener but no fragment
        // field. The description therefore mentions only the method, and the private field is the
        // only reference kept.
        view = Utils.findRequiredView(source, R.id.rl_video, "method 'onViewClicked'");
        viewRlVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // music_tv shares the handler with music_iv above. Its own private field is still needed
        // so unbind can detach it separately.
        view = Utils.findRequiredView(source, R.id.music_tv, "method 'onViewClicked'");
        viewMusicTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.kefu_iv, "method 'onViewClicked'");
        viewKefuIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.kefu_tv, "method 'onViewClicked'");
        viewKefuTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.detail_iv, "method 'onViewClicked'");
        viewDetailIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.detail_tv, "method 'onViewClicked'");
        viewDetailTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.rank_iv, "method 'onViewClicked'");
        viewRankIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.rank_tv, "method 'onViewClicked'");
        viewRankTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WaWaFragment target = this.target;
        // target doubles as the bound flag. A second call finds null and throws, so callers must
        // unbind exactly once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so this object no longer refers to the fragment through its field once
        // unbind returns.
        this.target = null;

        // Every fragment field set by the constructor is nulled here, so the fragment stops
        // holding the layout's views. Fragment code that runs after unbind must expect these
        // fields to be null.
        target.rvPeople = null;
        target.ivDownloadQr = null;
        target.ivQrPlaceholder = null;
        target.mainUpView = null;
        target.appeal = null;
        target.appeal_tip = null;
        target.tv_buy_lebi_tip = null;
        target.vip_price = null;
        target.vip_price_original = null;
        target.size = null;
        target.dollicon = null;
        target.red_packet_limit = null;
        target.red_packet_limit_value = null;
        target.tvRoom = null;
        target.tvCount = null;
        target.rlHead = null;
        target.ivMusic = null;
        target.tip_baojia = null;
        target.ivCamera = null;
        target.tvBeginText = null;
        target.rlJiantou = null;
        target.rvChat = null;
        target.etChat = null;
        target.consChat = null;
        target.ivReview = null;
        target.rvQuick = null;
        target.shsv = null;
        target.tvSend = null;
        target.llChat = null;
        target.cvAvatar = null;
        target.tvPeopleName = null;
        target.iVip = null;
        target.rlPeopleInfo = null;
        target.tvThisPay = null;
        target.tvYue = null;
        target.wifi_state = null;
        target.tv_ticket = null;
        target.ivChat = null;
        target.tvCatchCount = null;
        target.llBottom = null;
        target.rlRoot = null;
        target.rlCatchDoll = null;
        target.game_state = null;
        target.llBottom1 = null;
        target.ivLeft = null;
        target.ivUp = null;
        target.ivRight = null;
        target.ivBottom = null;
        target.ivGo = null;
        target.rlBottom2 = null;
        target.ok = null;
        target.keybord_bottom = null;
        target.keybord_left = null;
        target.keybord_right = null;
        target.keybord_up = null;
        target.tvDollName = null;
        target.videoFront = null;
        target.videoTop = null;
        target.videoPlaying = null;
        target.tvAnimation = null;
        target.llR = null;
        target.ivR = null;
        target.tvR = null;
        target.tvRoomNum = null;
        target.ivReadyGo = null;
        target.preview = null;
        target.ivGetCoin = null;
        target.ivClose = null;
        target.rlGetCoin = null;
        target.baojiaFrame = null;
        target.baojiaProgress = null;
        target.baojiaText = null;
        target.dav = null;
        target.wifi_icon = null;

        // Each listener is removed before its view reference is dropped. Every anonymous listener
        // captures target, so a view that outlived this call would otherwise keep the fragment
        // reachable.
        viewAppeal.setOnClickListener(null);
        viewAppeal = null;
        viewMusicIv.setOnClickListener(null);
        viewMusicIv = null;
        viewIvCamera.setOnClickListener(null);
        viewIvCamera = null;
        viewRlJiantou.setOnClickListener(null);
        viewRlJiantou = null;
        viewEtChat.setOnClickListener(null);
        viewEtChat = null;
        viewTvSend.setOnClickListener(null);
        viewTvSend = null;
        viewRlPeopleInfo.setOnClickListener(null);
        viewRlPeopleInfo = null;
        viewTvYue.setOnClickListener(null);
        viewTvYue = null;
        viewIvChat.setOnClickListener(null);
        viewIvChat = null;
        viewRlCatchDoll.setOnClickListener(null);
        viewRlCatchDoll = null;
        viewIvLeft.setOnClickListener(null);
        viewIvLeft = null;
        viewIvUp.setOnClickListener(null);
        viewIvUp = null;
        viewIvRight.setOnClickListener(null);
        viewIvRight = null;
        viewIvBottom.setOnClickListener(null);
        viewIvBottom = null;
        viewIvGo.setOnClickListener(null);
        viewIvGo = null;
        viewIvGetCoin.setOnClickListener(null);
        viewIvGetCoin = null;
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
        viewBaojiaFrame.setOnClickListener(null);
        viewBaojiaFrame = null;
        // The listener-only views, which never had a fragment field, are released the same way.
        viewRlVideo.setOnClickListener(null);
        viewRlVideo = null;
        viewMusicTv.setOnClickListener(null);
        viewMusicTv = null;
        viewKefuIv.setOnClickListener(null);
        viewKefuIv = null;
        viewKefuTv.setOnClickListener(null);
        viewKefuTv = null;
        viewDetailIv.setOnClickListener(null);
        viewDetailIv = null;
        viewDetailTv.setOnClickListener(null);
        viewDetailTv = null;
        viewRankIv.setOnClickListener(null);
        viewRankIv = null;
        // This is the last of the 26 private views. After this line, neither the binding nor the
        // fragment holds any view this constructor found.
        viewRankTv.setOnClickListener(null);
        viewRankTv = null;
    }
}
