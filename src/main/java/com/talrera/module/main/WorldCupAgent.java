/*
 * Decides from a web page's URL whether that page gets a share control and which set of share
 * layouts to use, then builds the share view ahead of time. The constructor chooses the invite or
 * World Cup mode. For either mode it registers a one-shot layout listener that builds the view on
 * a background thread after the first layout. share() uses that prebuilt view, or builds it on the
 * calling thread while it is still null.
 */
package com.talrera.module.main;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrera.module.app.AppConfig;
import com.talrera.util.ShareHelper2;
import com.talrera.wawaji.mitv.R;

public class WorldCupAgent {
    private Activity activity;
    private String type;
    /**
     * matched is true only for the two recognised URLs. closeWeb is copied into every share
     * request.
     */
    public boolean matched, closeWeb;
    /**
     * Each array holds a single zero until a URL matches, and is then replaced by three layout
     * resource ids.
     */
    private int[] inviteLayouts = {0}, wordCupLayouts = {0};
    /**
     * volatile, so a view written by the background builder is visible to the thread that calls
     * share().
     */
    private volatile View shareView;

    public WorldCupAgent(Activity activity, String url, View root) {
        TextView tv_right = root.findViewById(R.id.tv_right);
        ImageView iv_share = root.findViewById(R.id.iv_share);
        this.activity = activity;
        // A null URL becomes empty so that contains() below cannot throw.
        if (TextUtils.isEmpty(url)) url = "";
        // The invite case is a substring match, while the World Cup case below needs an exact
        // match.
        if (url.contains("client/share_act/index")) {// 自定义邀请分享
            tv_right.setVisibility(View.VISIBLE);
            type = "invite";
            matched = true;
        } else if (TextUtils.equals(url, AppConfig.H5_WORD_CUP)) {// 世界杯分享
            iv_share.setVisibility(View.VISIBLE);
            type = "wordcup";
            matched = true;
        } else {
            iv_share.setVisibility(View.GONE);
            tv_right.setVisibility(View.GONE);
        }
        if (matched) {
            inviteLayouts = new int[]{R.layout.act_invite_share_1, R.layout.act_invite_share_2, R.layout.act_invite_share_3};
            wordCupLayouts = new int[]{R.layout.word_cup_share_1, R.layout.word_cup_share_2, R.layout.word_cup_share_3};
            root.addOnLayoutChangeListener(layoutListener);
        }
    }

    public void share(WebShareParam webShareParam) {
        webShareParam.setCloseWeb(closeWeb);
        // Builds on the calling thread if the background build has not finished yet.
        if (shareView == null) loadRunnable.run();
        ShareHelper2.getInstance().showWorldCupShare(activity, webShareParam.getSharelist(),
                shareView, webShareParam, type);
    }

    private View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Removed first, so the build starts only on the first layout pass.
            v.removeOnLayoutChangeListener(this);
            // The build runs on a plain thread. shareView is assigned once that thread
            // finishes, unless share() has already built it.
            new Thread(loadRunnable).start();
        }
    };
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            // layouts stays null while type is unset, so nothing is built for URLs that did not
            // match.
            int[] layouts = null;
            if (TextUtils.equals(type, "invite")) {
                layouts = inviteLayouts;
            } else if (TextUtils.equals(type, "wordcup")) {
                layouts = wordCupLayouts;
            }
            if (layouts != null) shareView = ShareHelper2.getInstance().createInviteShareView(activity, type, layouts);
        }
    };
}
