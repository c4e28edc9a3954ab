package com.talrera.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.talrera.module.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * Writes the bitmap into App.SAVE_PIC_PATH under a new name and lets the gallery know about it.
     * Returns the file's path, or null when it could not be written.
     */
    public static String saveBitmap(Activity activity, Bitmap bitmap, Bitmap.CompressFormat format) {
        String ext = format == Bitmap.CompressFormat.JPEG ? ".jpg" : format == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
        File file = write(bitmap, format, System.currentTimeMillis() + ext);
        if (file == null) return null;
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }

    /** Writes the drawable resId into App.SAVE_PIC_PATH as fileName. */
    public static void saveDrawableById(int resId, String fileName, Bitmap.CompressFormat format) {
        Bitmap bitmap = BitmapFactory.decodeResource(App.mContext.getResources(), resId);
        if (bitmap != null) write(bitmap, format, fileName);
    }

    private static File write(Bitmap bitmap, Bitmap.CompressFormat format, String fileName) {
        File dir = new File(App.SAVE_PIC_PATH);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out) ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The file path behind a file:// or media content:// uri, or null when it has none. */
    public static String getFilePathByUri(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return null;
        String[] column = {MediaStore.Images.Media.DATA};
        try (Cursor c = App.mContext.getContentResolver().query(uri, column, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
