package com.talrera.media;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Live-stream view on the ijkplayer stand-in: no decoder here, so a playing stream shows a plain
 * frame with a word, and the info listener hears the first rendered frame when playback starts.
 */
public class IjkVideoView extends FrameLayout {

    private static final int COLOR_PLAYING = 0xFF1E3A5F;
    private static final int COLOR_STOPPED = 0xFF202020;

    public Uri mUri;
    private String topStream;
    private boolean playing;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private final IMediaPlayer player = new IMediaPlayer() {
    };
    private final TextView label;
    private final Runnable renderStart = new Runnable() {
        @Override
        public void run() {
            if (playing && onInfoListener != null) {
                onInfoListener.onInfo(player, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    };

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Focusable like ijkplayer's IjkVideoView; it takes no key itself, so keys pass on to the Activity.
        setFocusable(true);
        setFocusableInTouchMode(true);
        showState();
    }

    public void setVideoURI(Uri uri) {
        removeCallbacks(renderStart);
        playing = false;
        mUri = uri;
        showState();
    }

    /**
     * Marks this view as the top camera, whose stream is the given address.
     */
    public void setTopStream(String stream) {
        topStream = stream;
        showState();
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void start() {
        if (mUri == null || playing) {
            return;
        }
        playing = true;
        showState();
        post(renderStart);
    }

    public void stopPlayback() {
        removeCallbacks(renderStart);
        playing = false;
        showState();
    }

    public void reLoad() {
        stopPlayback();
        start();
    }

    private void showState() {
        setBackgroundColor(playing ? COLOR_PLAYING : COLOR_STOPPED);
        boolean top = topStream != null && mUri != null && topStream.equals(mUri.toString());
        label.setText(playing ? (top ? "LIVE · TOP" : "LIVE") : "OFF");
    }
}
