/*
 * Runs a full-screen red packet rain. packetBitmaps are added with flag true and extraBitmaps with
 * flag false, and the rain starts on the first layout pass. A packet click runs pendingAction once
 * while canTrigger is true, and RedPacketDialog can re-arm it through setCanTrigger. The rain ends
 * through its end callback or through checkTask after delayMillis plus 500 ms. Tearing down the
 * view stops the rain, drops queued tasks and posts EVENT_RAIN_END.
 */
package com.talrera.module.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ExposedDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.constant.MyConstants;
import com.talrera.module.app.MsgEvent;
import com.talrera.util.APPUtils;
import com.talrera.view.rain.RedPacketView;
import com.talrera.view.rain.RedpackDrawable;
import com.talrera.wawaji.mitv.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RedpackFrag extends ExposedDialogFragment {

    private RedPacketView rainView;
    private List<Bitmap> packetBitmaps;
    private List<Bitmap> extraBitmaps;
    private Runnable pendingAction;
    /**
     * Cleared after pendingAction runs, so only the first click fires until setCanTrigger(true) is
     * called.
     */
    private boolean canTrigger = true;
    /**
     * Sets the length of the rain window. A value of 10000 schedules checkTask at 10.5 s; a value
     * of 0 schedules it at 0.5 s.
     */
    private long delayMillis;
    private Handler handler = new Handler();

    /**
     * When time is up, a rain that is still running is only stopped; the fragment is dismissed
     * here only if the rain had already stopped.
     */
    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            if (rainView.isRuning()) {
                stopRain();
            } else {
                dismissSafely();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_redpack_rain, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rainView = (RedPacketView) view.findViewById(R.id.red_packet);
        // There is nothing to rain without packet bitmaps, so the dialog closes at once.
        if (APPUtils.isListEmpty(packetBitmaps)) {
            dismiss();
            return;
        }
        for (Bitmap bmp : packetBitmaps) {
            rainView.addPacketBitmap(bmp, true);
        }

        // A null extra list is replaced by an empty one so the loop below can run.
        if (extraBitmaps == null)
            extraBitmaps = new ArrayList<>();
        for (Bitmap bmp : extraBitmaps) {
            rainView.addPacketBitmap(bmp, false);
        }

        rainView.setOnRedPacketClickListener(new RedPacketView.OnRedPacketClickListener() {
            @Override
            public void onPacketClicked(RedpackDrawable packet) {
                if (pendingAction != null && canTrigger) {
                    pendingAction.run();
                    canTrigger = false;
                }
            }

            @Override
            public void onRainEnded() {
                dismissSafely();
            }
        });

        // Waiting for the first layout gives the view its size before the rain starts. The
        // listener removes itself so later layouts don't restart the rain.
        rainView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                rainView.removeOnLayoutChangeListener(this);
                rainView.startRain();
            }
        });

        handler.postDelayed(checkTask, delayMillis + 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rainView != null) {
            rainView.stopRainNow();
        }
        // Removes checkTask and every other pending callback so nothing runs against a destroyed
        // view.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().post(MsgEvent.obtain(MyConstants.EVENT_RAIN_END));
    }

    /**
     * dismiss throws once the fragment state is saved. The isAdded check and the catch keep the
     * timer and the end callback from crashing in that case.
     */
    public void dismissSafely() {
        try {
            if (isAdded()) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopRain() {
        if (rainView != null) rainView.stopRainNow();
    }

    public void setCanTrigger(boolean canTrigger) {
        this.canTrigger = canTrigger;
    }
}
