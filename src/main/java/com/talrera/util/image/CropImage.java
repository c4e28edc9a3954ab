package com.talrera.util.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at extra "image-path" around its centre to the aspectX:aspectY ratio, scales
 * it to outputX by outputY (when given) and writes it as JPEG to "save_path". The result Intent's
 * action is that path; RESULT_CANCELED when the picture cannot be read or written.
 */
public class CropImage extends Activity {
    private static final int MAX_SIDE = 1080;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String savePath = in.getStringExtra("save_path");
        Bitmap cropped = crop(in);
        if (cropped != null && savePath != null && save(cropped, savePath)) {
            setResult(RESULT_OK, new Intent(savePath));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static Bitmap crop(Intent in) {
        String path = in.getStringExtra("image-path");
        Bitmap src = path == null ? null : BitmapUtil.getResizeBitmap(path, MAX_SIDE, MAX_SIDE);
        if (src == null) return null;
        int ax = Math.max(in.getIntExtra("aspectX", 1), 1);
        int ay = Math.max(in.getIntExtra("aspectY", 1), 1);
        int w = src.getWidth();
        int h = src.getHeight();
        if (w * ay > h * ax) {
            w = h * ax / ay;
        } else {
            h = w * ay / ax;
        }
        Bitmap out = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        int ox = in.getIntExtra("outputX", 0);
        int oy = in.getIntExtra("outputY", 0);
        return ox > 0 && oy > 0 && in.getBooleanExtra("scale", true) ? Bitmap.createScaledBitmap(out, ox, oy, true) : out;
    }

    private static boolean save(Bitmap bitmap, String path) {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
