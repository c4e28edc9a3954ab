/*
 * Reads image files from storage with BitmapFactory and writes bitmaps out as JPEG. The size
 * checks decode only the bounds, so no pixels are loaded. getResizeBitmap first reads the bounds
 * and then decodes a subsampled bitmap based on them. compressBitmap writes through a
 * ContentResolver stream. The methods share no state, and most of them request a garbage
 * collection before returning.
 */
package com.talrera.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.OutputStream;

/**
 * Bitmap 工具类
 */
public class BitmapUtil
{

    public static boolean isBitmapWidthGreaterThanHeight(String path)
    {
        // Stays false for a missing or empty file; a square image also gives false because width
        // must be strictly greater than height.
        boolean ret = false;
        File file = new File(path);
        if (file.exists() && file.length() > 0)
        {

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // In this mode only outWidth and outHeight are filled in, and decodeFile returns no
            // bitmap.
            opts.inJustDecodeBounds = true;
            try
            {
                BitmapFactory.decodeFile(path, opts);

                int width = opts.outWidth;
                int height = opts.outHeight;

                if (width > height)
                {
                    ret = true;
                } else
                {
                    ret = false;
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                System.gc();
                return false;
            }
        }
        System.gc();
        return ret;
    }

    public static Bitmap getResizeBitmap(String path, int requestW, int requestH)
    {
        Bitmap bitmap = null;
        File file = new File(path);
        long length = file.length();
        if (file.exists() && length > 0)
        {
            try
            {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(path, opts);

                int width = opts.outWidth;
                int height = opts.outHeight;

                if (width > requestW || height > requestH)
                {
                    // The sample size is the larger whole-number ratio, so the result roughly fits
                    // both limits: 4000x3000 requested as 1000x1000 gives max(4, 3) = 4, about
                    // 1000x750.
                    opts.inSampleSize = Math.max(width / requestW, height / requestH);
                } else
                {
                    opts.inSampleSize = 1;
                }

                // The bounds-only flag must be cleared before the second decode, or decodeFile
                // would again return only the size.
                opts.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(path, opts);
            } catch (OutOfMemoryError e)
            {
                e.printStackTrace();
            }
        }
        System.gc();
        return bitmap;
    }

    public static void compressBitmap(Context context, Bitmap bitmap, Uri targetUri)
    {
        try
        {
            OutputStream outStream = null;
            outStream = context.getContentResolver().openOutputStream(
                    targetUri);
            // Quality is 95 of 100; the target URI decides where the JPEG is written, through
            // whatever stream the resolver opens.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outStream);
            outStream.close();

            System.gc();

        } catch (Exception e)
        {
            Log.e("Error", "exception while writing image" + e);
            System.gc();
        }
    }

    public static boolean isBitmapSmallerThanRequest(String path, int requestW, int requestH)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        File file=new File(path);
        if (file != null && file.exists()) {
            try {
                // only the bounds are decoded; the size ends up in options
                BitmapFactory.decodeFile(file.getPath(), options);
            }catch(Exception e)
            {
                e.printStackTrace();
                System.gc();
                return false;
            }
        }
        boolean toSmall = false;
        // A missing file or failed decode leaves no positive size, and that counts as not too
        // small.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            toSmall = false;
        } else {
            int bw = options.outWidth;
            int bh = options.outHeight;
            // Either side being short is enough: 800x1200 against 1000x1000 is true because 800 <
            // 1000.
            if (bw < requestW || bh < requestH) {
                toSmall = true;
            }
        }
        return toSmall;

    }
}
