/*
 * Holds one packet's bitmap, size, position, speeds and tilt, and moves it by elapsed seconds.
 * respawn picks a size and place based on the view width split into five columns, with random
 * speeds scaled by the display width relative to 1080 px. update uses one speed pair for clickable
 * packets and a separate pair for the rest, and isContains hit-tests a padded box.
 */
package com.talrera.view.rain;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Random;

public class RedpackDrawable {

    private static Random random = new Random();

    private final float screenScale;
    /**
     * Base fall speed in px per second at a 1080 px wide display.
     */
    private final int baseSpeed = 1200, columns = 5;


    public Bitmap mBitmap;
    public int width;
    public int height;
    public float x;
    public float y;
    public float mSpeedY, mSpeedX, mSpeedYAlt, mSpeedXAlt;
    public float rotation;//旋转角度
    public float rotationSpeed;//旋转速度
    private int screenWidth;
    int packetId;
    private float baseHeight;
    private float columnWidth;
    private float scale = 1f;
    private boolean clickable;

    public RedpackDrawable(Context context, Bitmap bitmap, float initialScale, float minScale, int viewWidth) {
        this.mBitmap = bitmap;
        // For example, a 1440 px wide display gives 1.333, which scales every speed.
        screenScale = context.getResources().getDisplayMetrics().widthPixels / 1080f;

        // A width of 0, as before layout, falls back to the display width.
        screenWidth = viewWidth == 0 ? context.getResources().getDisplayMetrics().widthPixels : viewWidth;

        respawn(-1);
    }

    public float getScale() {
        return scale;
    }

    void respawn(int slot) {
        // The screen is split into 5 columns: 1080 px gives 216 px per column. baseHeight is the
        // column width scaled by the bitmap's aspect ratio, so a 200x300 bitmap gives 324.
        columnWidth = (float) screenWidth / columns;
        baseHeight = (float) mBitmap.getHeight() / mBitmap.getWidth() * columnWidth;
        // A random size factor in the range 0.9 to 1.1.
        float scaleR = (float) (Math.random() * 0.2f - 0.1f + 1f);
        width = (int) (columnWidth * scaleR);
        height = (int) (baseHeight * scaleR);

        // Maps the bitmap to the chosen width; because baseHeight keeps the aspect ratio, height
        // scales by the same factor. A 216 px width on a 200 px bitmap gives 1.08.
        scale = (float) width / mBitmap.getWidth();

        if (slot < 0) slot = (int) (Math.random() * columns);

        x = slot * columnWidth + (columnWidth - width) / 2f;
        // Centres a column and shifts it by up to two columns either way; at 1080 px, this is 432
        // plus a value from -432 to 432, so x lies in (0, 864].
        x = (float) ((screenWidth - columnWidth) / 2f + (2 - Math.random() * 4) * columnWidth);

        // A fall speed from 1200 to 1800 px/s before display scaling.
        mSpeedY = ((float) Math.random() * (baseSpeed / 2) + baseSpeed) * screenScale;//下降速度
        mSpeedYAlt = ((float) Math.random() * 300 + 1700) * screenScale;
        y = -height;
        rotation = (float) Math.random() * 80 - 40;//旋转角度
        // Drift runs against the tilt, so a positive rotation moves the packet left.
        mSpeedX = (float) ((Math.random() * 500 + 100) * (rotation > 0 ? -1 : 1)) * screenScale;
        mSpeedXAlt = (float) ((Math.random() * 500 + 200) * (rotation > 0 ? -1 : 1)) * screenScale;
        rotationSpeed = (float) (Math.random() * 15 + 5) * (Math.random() > 0.5 ? 1 : -1);//旋转速度
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isContains(float clickX, float clickY) {
        // Adds a 50 px margin on every side; a 216 px wide packet at x=100 accepts clicks from 50
        // to 366. Non-clickable packets never match.
        if (clickable && x - 50 < clickX && x + 50 + width > clickX && y - 50 < clickY && y + 50 + height > clickY)
            return true;
        return false;
    }

    public void recycle() {
        if (mBitmap != null)
            mBitmap.isRecycled();
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void update(float dTime) {
        // The clickable flag chooses which speed pair moves the packet.
        if (clickable) {
            y += mSpeedY * dTime;
            x += mSpeedX * dTime;
        } else {
            y += mSpeedYAlt * dTime;
            x += mSpeedXAlt * dTime;
        }
    }
}
