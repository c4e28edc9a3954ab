/*
 * Animates a rain of falling packets on a custom view, driven by an infinitely repeating
 * ValueAnimator whose update callback moves every packet by the real time since the previous
 * frame. Packets move through three pools: idle ones wait in a queue, up to three enter through
 * numbered slots from above the top edge, and once a slot packet's y passes 0 it joins the falling
 * list until it drops below the bottom and goes back to idle. startRain fills the idle pool, and
 * stopRainNow lets the remaining packets fall out. Once nothing is left falling, the animator is
 * cancelled and onRainEnded fires. Touches hit-test only falling packets.
 */
package com.talrera.view.rain;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.talrera.wawaji.mitv.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

public class RedPacketView extends View {

    /**
     * Static and shared by every view; each new packet takes the next value as its packetId, so
     * ids stay distinct within the process.
     */
    public static int packetCounter = 0;
    /**
     * Slot indices 0 to 2 key activeSlots, and each slot holds at most one entering packet.
     */
    private final int slotCount = 3;
    private final float heightRatio = 0.15F;
    private ValueAnimator animator; // 驱动动画的
    private LinkedList<RedpackDrawable> idlePackets = new LinkedList<>();
    private SparseArray<RedpackDrawable> activeSlots = new SparseArray<>();
    private LinkedList<RedpackDrawable> fallingPackets = new LinkedList<>();
    private Paint paint;
    private List<Bitmap> normalBitmaps = new ArrayList<>();
    private List<Bitmap> bonusBitmaps = new ArrayList<>();
    private int viewWidth;
    private long lastFrameTime;
    private int redpacketCount;
    private float maxScale;
    private float minScale;
    private boolean stopping = false;
    private Random random = new Random();
    private OnRedPacketClickListener clickListener;
    private int spawnOffset;
    private Matrix matrix = new Matrix();

    /**
     * Collected during onDraw for the per-frame debug log and cleared at the end of each draw.
     */
    private List<Integer> drawnIds = new ArrayList<>();
    String idLog = "";

    public RedPacketView(Context context) {
        super(context);
        initView();
    }

    public RedPacketView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Reads attribute indices 0 to 2 of the RedPacket styleable, defaulting to 20 packets, max
        // scale 1.2 and min scale 0.5.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RedPacket);
        redpacketCount = typedArray.getInt(0, 20);
        // Based on display height until onSizeChanged replaces it with 15% of the view height; for
        // example, 1920 px gives 288.
        spawnOffset = (int) (context.getResources().getDisplayMetrics().heightPixels * heightRatio);
        maxScale = typedArray.getFloat(1, 1.2F);
        minScale = typedArray.getFloat(2, 0.5F);
        typedArray.recycle();

        initView();
    }

    public void addPacketBitmap(Bitmap bitmap, boolean normal) {
        if (normal) normalBitmaps.add(bitmap);
        else bonusBitmaps.add(bitmap);
    }

    private void initView() {
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setAntiAlias(true);

        animator = ValueAnimator.ofFloat(0, 1);

        setLayerType(LAYER_TYPE_HARDWARE, null);

        setupAnimator();
    }

    private void setupAnimator() {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long newFrameTime = SystemClock.elapsedRealtime();
                // Converts to seconds; a 16 ms frame gives 0.016, so a packet at 1200 px/s moves
                // 19.2 px. lastFrameTime must be set just before start, or the first frame would
                // get a huge step.
                float dTime = (newFrameTime - lastFrameTime) / 1000f;
                lastFrameTime = newFrameTime;

                // A ListIterator allows removal during the loop without a
                // ConcurrentModificationException.
                for (ListIterator<RedpackDrawable> iterator = fallingPackets.listIterator(); iterator.hasNext(); ) {
                    RedpackDrawable drawable = iterator.next();
                    drawable.update(dTime);
                    // A packet is returned to idle only once its top edge passes the view's
                    // bottom.
                    if (drawable.y > getHeight()) {
                        iterator.remove();
                        idlePackets.add(drawable);
                    }
                }

                if (!stopping) {
                    for (int i = 0; i < slotCount; i++) {
                        RedpackDrawable drawable = activeSlots.get(i);
                        if (drawable != null) {
                            drawable.update(dTime);
                            // When the top edge crosses 0, the packet moves to the falling list,
                            // where it can be clicked, and the slot frees up for a new spawn on
                            // the next frame.
                            if (drawable.y > 0) {
                                fallingPackets.add(drawable);
                                activeSlots.delete(i);
                            }
                        } else {
                            // Guarantees the idle pool is non-empty so poll cannot return null.
                            // Packets created here use normalBitmaps.get(0), so at least one
                            // normal bitmap must exist.
                            spawnPacket();
                            drawable = idlePackets.poll();
                            // Must come before respawn, because respawn sizes the packet from the
                            // current bitmap's dimensions.
                            assignBitmap(drawable);
                            drawable.respawn(i);
                            activeSlots.put(i, drawable);
                        }
                    }
                } else {
                    // While stopping, slot packets are pushed to falling at once, even if they are
                    // still above the top, and no new ones spawn, so the rain drains.
                    for (int i = 0; i < slotCount; i++) {
                        RedpackDrawable drawable = activeSlots.get(i);
                        if (drawable != null) {
                            fallingPackets.add(drawable);
                            activeSlots.delete(i);
                        }
                    }
                }

                if (stopping && fallingPackets.isEmpty()) {
                    finishRain();
                }

                invalidate();
            }
        });
        // The animated value itself is never read and motion comes from elapsed time, so the
        // duration does not affect speed; INFINITE keeps callbacks coming until cancel.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(10000);
    }

    private void spawnPacket() {
        if (idlePackets.isEmpty()) {
            RedpackDrawable packet = new RedpackDrawable(getContext(), normalBitmaps.get(0), this.maxScale, this.minScale,
                    viewWidth);
            packet.packetId = packetCounter++;
            idlePackets.add(packet);
        }
    }

    private void finishRain() {
        // Clearing all pools means the next startRain rebuilds packets from scratch.
        animator.cancel();

        idlePackets.clear();
        activeSlots.clear();
        fallingPackets.clear();

        if (clickListener != null) clickListener.onRainEnded();
    }

    public void stopRainNow() {
        // Only sets the flag; the next update callback acts on it.
        stopping = true;
    }

    public void startRain() {
        stopping = false;
        clearPackets();
        setRedpacketCount(redpacketCount);

        // Resetting just before start keeps the first dTime to one frame.
        lastFrameTime = SystemClock.elapsedRealtime();
        animator.start();
    }

    public void setRedpacketCount(int count) {
        if (normalBitmaps.isEmpty()) return;
        for (int i = 0; i < count; i++) {
            Bitmap bitmap;
            boolean normal;
            // nextInt(10) returns 7, 8 or 9 three times in ten, so there is a 30% chance of a
            // bonus packet when bonus bitmaps exist. Bonus packets are made non-clickable.
            if (random.nextInt(10) >= 7 && !bonusBitmaps.isEmpty()) normal = false;
            else normal = true;

            if (normal)
                bitmap = normalBitmaps.get(random.nextInt(normalBitmaps.size()));
            else
                bitmap = bonusBitmaps.get(random.nextInt(bonusBitmaps.size()));

            // viewWidth is 0 before the first layout, in which case RedpackDrawable falls back to
            // the display width.
            RedpackDrawable packet = new RedpackDrawable(getContext(), bitmap, this.maxScale, this.minScale, viewWidth);
            packet.packetId = packetCounter++;
            packet.setClickable(normal);
            idlePackets.add(packet);
        }
    }

    /**
     * Applies the same 30% rule as setRedpacketCount, so a reused packet can switch between normal
     * and bonus.
     */
    private void assignBitmap(RedpackDrawable drawable) {
        Bitmap bitmap;
        boolean normal;
        if (random.nextInt(10) >= 7 && !bonusBitmaps.isEmpty()) normal = false;
        else normal = true;

        if (normal)
            bitmap = normalBitmaps.get(random.nextInt(normalBitmaps.size()));
        else
            bitmap = bonusBitmaps.get(random.nextInt(bonusBitmaps.size()));
        drawable.setClickable(normal);

        drawable.setBitmap(bitmap);
    }

    public void pauseRain() {
        // Keeps all pools, so restartRain resumes from the same positions.
        animator.cancel();
    }

    public void restartRain() {
        // Resetting the time keeps the paused interval from counting as movement.
        lastFrameTime = SystemClock.elapsedRealtime();
        animator.start();
    }

    private void clearPackets() {
        for (RedpackDrawable packet : idlePackets) {
            packet.recycle();
        }
        idlePackets.clear();
        activeSlots.clear();
        fallingPackets.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;

        spawnOffset = (int) (h * heightRatio);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < slotCount; i++) {
            RedpackDrawable drawable = activeSlots.get(i);
            if (drawable != null) {
                matrix.reset();
                // Scales the bitmap to the packet size, rotates about the centre of that scaled
                // box, then moves it to x, y; changing this order changes where the rotation
                // pivots.
                matrix.preScale(drawable.getScale(), drawable.getScale());
                matrix.postRotate(drawable.rotation, drawable.width / 2, drawable.height / 2);
                matrix.postTranslate(drawable.x, drawable.y);

                canvas.drawBitmap(drawable.mBitmap, matrix, paint);
                drawnIds.add(drawable.packetId);
            }
        }

        for (RedpackDrawable drawable : fallingPackets) {
            matrix.reset();
            matrix.preScale(drawable.getScale(), drawable.getScale());
            matrix.postRotate(drawable.rotation, drawable.width / 2, drawable.height / 2);
            matrix.postTranslate(drawable.x, drawable.y);

            canvas.drawBitmap(drawable.mBitmap, matrix, paint);
            drawnIds.add(drawable.packetId);
        }

        // Logs the sorted ids drawn this frame as a comma-separated list.
        Collections.sort(drawnIds);
        idLog = "";
        for (int i : drawnIds) {
            idLog += i + ",";
        }
        Log.d("Red", "onDraw: " + idLog);
        drawnIds.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            RedpackDrawable data = findPacketAt(event.getX(), event.getY());
            if (data != null) {
                // A clicked packet stays in the falling list but jumps to just above the top edge,
                // keeping its x and speeds, so it falls in again.
                data.y = 0 - data.height;
                if (clickListener != null) clickListener.onPacketClicked(data);
            }
        }
        // Returning true for every event keeps the view receiving the rest of the gesture.
        return true;
    }

    private RedpackDrawable findPacketAt(float x, float y) {
        // Searches from last to first, because later packets are drawn on top, so the topmost
        // packet wins where packets overlap.
        for (int i = fallingPackets.size() - 1; i >= 0; i--) {
            if (fallingPackets.get(i).isContains(x, y))
                return fallingPackets.get(i);
        }

        return null;
    }

    /**
     * Becomes false after pauseRain or finishRain cancels the animator.
     */
    public boolean isRuning() {
        return animator.isRunning();
    }

    public void setOnRedPacketClickListener(OnRedPacketClickListener listener) {
        this.clickListener = listener;
    }


    /**
     * 通过监听接口返回点击了哪个红包
     */
    public interface OnRedPacketClickListener {
        void onPacketClicked(RedpackDrawable redpackDrawable);

        void onRainEnded();
    }
}
