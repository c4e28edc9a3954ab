/*
 * Shows images in ImageViews through Universal Image Loader and Glide, saves downloaded images and
 * bitmaps as numbered PNG files in App.SAVE_PIC_PATH, and opens camera and gallery screens. A path
 * starting with "http" is loaded as it is, and any other path gets App.LOADIMAGE_URL put in front
 * of it. Each display style uses its own set of static DisplayImageOptions. New picture files come
 * from createPictureFile, which takes its names from the synchronized generateFileName so that
 * names do not repeat. After a file is saved, a media scan broadcast makes it show up in the
 * gallery. The load and intent methods print exceptions instead of throwing them.
 */
package com.talrera.util.image;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.talrera.lib.http.CommonDownloadListener;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.module.app.App;
import com.talrera.util.APPUtils;
import com.talrera.util.ToastUtils2;
import com.talrera.wawaji.mitv.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class ImageUtil {
    public static int ROUND_IMAGE = 1000000;
    public static int SQUARE_IMAGE = 1000001;
    /**
     * Circular look: a corner radius of 180 px turns most thumbnails into circles. The image is
     * cached in memory and on disk, decoded with an integer sample size, and stored as RGB_565,
     * which uses half the memory of ARGB_8888 but has no alpha.
     */
    private static DisplayImageOptions roundOptions = new DisplayImageOptions.Builder()
            .displayer(new RoundedBitmapDisplayer(180))
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .delayBeforeLoading(0)
            .build();
    /**
     * Same caching and decoding as roundOptions, but with a 20 px corner radius, which gives
     * rounded rectangles.
     */
    private static DisplayImageOptions overShapeOptions = new DisplayImageOptions.Builder()
            .displayer(new RoundedBitmapDisplayer(20))
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .delayBeforeLoading(0)
            .build();
    /**
     * Shared by loadImg and loadImgWithChange. Because resetViewBeforeLoading is false, the view
     * keeps its old image until the new one arrives, so a list that rebinds its rows does not
     * flash empty.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .delayBeforeLoading(0)
            .resetViewBeforeLoading(false)
            .build();
    /**
     * Turns off both the memory cache and the disk cache, so each call fetches the image from its
     * source again.
     */
    private static DisplayImageOptions noCacheOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .delayBeforeLoading(0)
            .resetViewBeforeLoading(false)
            .build();
    public static String url = "http://www.2cto.com/uploadfile/Collfiles/20140615/20140615094106112.jpg";

    /**
     * A null url skips the "http" test and gets the base URL put in front, so it does not throw
     * here. Example: "a/b.jpg" becomes App.LOADIMAGE_URL + "a/b.jpg".
     */
    public static void loadImg(ImageView img, String url) {
        try {
            if (url != null && url.startsWith("http")) {
                ImageLoader.getInstance().displayImage(url, img, options);
            } else {
                ImageLoader.getInstance().displayImage(App.LOADIMAGE_URL + url, img, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other loaders, url is always treated as relative, and it is also used as the file
     * name inside the external storage root. The file is downloaded first and only then shown.
     */
    public static void loadGif(final ImageView img, String url) {
        try {
            TalreraHttp.createHttp().download(App.LOADIMAGE_URL + url, Environment.getExternalStorageDirectory().getAbsolutePath(), url, true, false, new CommonDownloadListener() {
                @Override
                public void onDownloadError(Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onFinish(String s) {
                    try {
                        // First tries to decode the file as an animated GIF. If that throws, the
                        // catch shows the same file as a still bitmap instead.
                        GifDrawable gifDrawable = new GifDrawable(new File(s));
                        img.setImageDrawable(gifDrawable);
                    } catch (Exception e) {
                        img.setImageBitmap(BitmapFactory.decodeFile(s));
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null url throws a NullPointerException at startsWith. The catch below swallows it, so the
     * view is left unchanged.
     */
    public static void loadNoCacheImg(ImageView img, String url) {
        try {
            if (url.startsWith("http")) {
                ImageLoader.getInstance().displayImage(url, img, noCacheOptions);
            } else {
                ImageLoader.getInstance().displayImage(App.LOADIMAGE_URL + url, img, noCacheOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImg(ImageView img, Integer res) {
        try {
            String url = "drawable://" + res;
            ImageLoader.getInstance().displayImage(url, img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadRoundImg(ImageView img, String url) {
        try {
            if (url.startsWith("http")) {
                ImageLoader.getInstance().displayImage(url, img, roundOptions);
            } else
                ImageLoader.getInstance().displayImage(App.LOADIMAGE_URL + url, img, roundOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadOverShapeImg(ImageView img, String url) {
        try {
            if (url.startsWith("http")) {
                ImageLoader.getInstance().displayImage(url, img, overShapeOptions);
            } else
                ImageLoader.getInstance().displayImage(App.LOADIMAGE_URL + url, img, overShapeOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadOverShapeImg(ImageView img, Integer res) {
        try {
            String url = "drawable://" + res;
            ImageLoader.getInstance().displayImage(url, img, overShapeOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new options object for each call so that any corner radius can be used. These
     * options do not go into the shared static fields.
     */
    public static void loadOverShapeImg(ImageView img, String url, int cornerRadius) {
        try {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(cornerRadius))
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .delayBeforeLoading(0)
                    .build();

            if (url.startsWith("http")) {
                ImageLoader.getInstance().displayImage(url, img, options);
            } else {
                ImageLoader.getInstance().displayImage(App.LOADIMAGE_URL + url, img, options);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadOverShapeImg(ImageView img, Integer res, int cornerRadius) {
        try {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(cornerRadius))
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .delayBeforeLoading(0)
                    .build();
            String url = "drawable://" + res;
            ImageLoader.getInstance().displayImage(url, img, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadRoundImg(ImageView img, Integer res) {
        try {
            String url = "drawable://" + res;
            ImageLoader.getInstance().displayImage(url, img, roundOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the displayer is set, so caching and bitmap settings fall back to the builder's
     * defaults. The url always gets the base URL put in front, even when it starts with "http".
     */
    public static void loadSmallRoundImg(ImageView img, String url, int cornerRadius) {
        try {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(cornerRadius))
                    .build();
            ImageLoader.getInstance().displayImage(App.LOADIMAGE_URL + url, img, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保存图片到本地
    public static void saveListPictureToLocal(Context context, List<String> list) {
        // Starts one download for each entry, and the downloads run at the same time. Each target
        // file gets its own name from generateFileName.
        if (null != list && list.size() > 0) {
            for (String temp : list) {
                savePictureToLocal(context, temp);
            }
        }
    }

    //保存图片到本地
    public static void savePictureToLocal(final Context context, String filePath) {
        try {
            // Creates an empty target file first. The download then writes into that file's
            // directory under the same name.
            final File fileName = createPictureFile();

            TalreraHttp.createHttp().download(App.LOADIMAGE_URL + filePath, fileName.getParentFile().getAbsolutePath(), fileName.getName(), true, true, new CommonDownloadListener() {
                @Override
                public void onDownloadError(Exception e) {
                    ToastUtils2.showToast(context, "保存图片失败");
                }

                @Override
                public void onFinish(String path) {
                    // Asks the media scanner to index the finished file so that gallery apps can
                    // list it.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(path)));
                    context.sendBroadcast(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保存图片到本地
    public static String savePictureToLocal(Context context, Bitmap bitmap) throws IOException {
        // Unlike the download overload, IOException reaches the caller here. The stream is still
        // closed in the finally block.
        File fileName = createPictureFile();
        BufferedOutputStream bs = new BufferedOutputStream(
                new FileOutputStream(fileName));
        try {
            // PNG is lossless, so Bitmap.compress ignores the quality value 80.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, bs);
            bs.flush();
        } finally {
            bs.close();
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(fileName));
        context.sendBroadcast(intent);
        return fileName.getAbsolutePath();
    }

    /**
     * Returns the file the camera should write to. It returns null if createPictureFile threw, and
     * it returns the file even when the camera screen was never started. The caller keeps the file
     * to read the photo in onActivityResult.
     */
    public static File takePhoto(Activity activity, int requestCode) {
        File file = null;
        try {
            file = createPictureFile();
            Uri uri;
            if (Build.VERSION.SDK_INT < 24) {
                uri = Uri.fromFile(file);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void selectPicture(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // Wraps the pick intent in a chooser with no title, so the user picks which gallery
            // app to use.
            Intent wrapperIntent = Intent.createChooser(intent, null);
            if (activity != null) {
                activity.startActivityForResult(wrapperIntent, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes App.SAVE_PIC_PATH if it is missing and creates the file empty. The mkdirs and
     * createNewFile results are not checked, so an IOException from createNewFile is the only
     * failure reported.
     */
    private static File createPictureFile() throws IOException {
        File dir = new File(App.SAVE_PIC_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File fileName = new File(dir, generateFileName());
        if (!fileName.exists()) {
            fileName.createNewFile();
        }
        return fileName;
    }

    /**
     * The last timestamp handed out. generateFileName only reads and writes it while holding the
     * class lock.
     */
    private static long lastTime;

    private static synchronized String generateFileName() {
        // Example: two calls in the same millisecond, at 1000, get 1000 and 1001. If the clock
        // goes back, names keep counting up from lastTime.
        long now = Math.max(System.currentTimeMillis(), lastTime + 1);
        lastTime = now;
        String timeStamp = String.valueOf(now);
        // Keeps the last 10 digits of the millisecond clock, e.g. 1718123456789 becomes
        // "8123456789.png". Names repeat after 10^10 ms, and calls in the same millisecond take
        // the following milliseconds so each name differs.
        timeStamp = timeStamp.substring(timeStamp.length() - 10, timeStamp.length());
        return timeStamp + ".png";
    }

    public static String getRealUrl(String url) {
        return "http://" + url;
    }


    /**
     * Fits the image within 1280x768 when it is wider than it is tall, and within 768x1280
     * otherwise. The result is written back to the same path. A missing or empty file is returned
     * as it is, untouched.
     */
    public static File compressImage(Context context, String path) {
        //压缩保存到本地
        int width = 1280;
        int height = 768;
        boolean isLandScape = BitmapUtil.isBitmapWidthGreaterThanHeight(path);
        if (!isLandScape) {
            width = 768;
            height = 1280;
        }

        File file = new File(path);
        if (file.exists() && file.length() > 0) {
            Bitmap bitmap = BitmapUtil.getResizeBitmap(path, width, height);
            BitmapUtil.compressBitmap(context, bitmap, Uri.fromFile(file));
        }
        return file;
    }

    /**
     * True only on the main thread. A thread without a Looper gets null from myLooper, so the
     * result is false.
     */
    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Loads the url as it is, with no base URL added, and uses the loader's default options.
     */
    public static void loadIntoUseFitWidth(final ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
                if (imageView == null) {
                    return;
                }
                final ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                // Width inside the padding. If the view has not been laid out yet, getWidth is 0,
                // so widthScale is 0 or less and the scale type stays the same.
                int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                BitmapDrawable bitmapDrawable = new BitmapDrawable(App.mContext.getResources(), loadedBitmap);
                int drawableWidth = bitmapDrawable.getIntrinsicWidth();
                // Example: a view 720 px wide and an image 360 px wide give 2.0. Since that is
                // more than 1, the image is centred and fitted instead of kept at the current
                // scale type.
                float widthScale = (float) viewWidth / drawableWidth;
                if (widthScale > 1) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                // Setting the layout params again, even the same object, calls requestLayout, so
                // the view is measured again with the new scale type.
                imageView.setLayoutParams(lp);
            }

            @Override
            public void onLoadingCancelled(String iamgeUri, View view) {

            }
        });
    }

    /**
     * Decodes as RGB_565 to halve memory use. The stream is closed in the finally block whether or
     * not decoding worked. An unknown resId throws Resources.NotFoundException to the caller.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
            return bitmap;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadImgWithChange(ImageView img, String url) {
        try {
            // Removes the disk cache entry under the same key that displayImage uses below. This
            // makes the image download again after it changed on the server, while the URL stays
            // the same.
            ImageLoader.getInstance().getDiskCache().remove(url.startsWith("http") ? url : App.LOADIMAGE_URL +
                    url);
            if (url.startsWith("http")) {
                ImageLoader.getInstance().displayImage(url, img, options);
            } else {
                ImageLoader.getInstance().displayImage(App.LOADIMAGE_URL + url, img, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadInto(Context context, String path, ImageView imageView) {
        // Skips loading for an Activity that is already destroyed, because Glide.with throws for
        // it. isDestroyed only exists from API 17, which is why the version is checked first.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return;
            }
        }
        // HIGH priority puts this request ahead of normal ones in Glide's queue. The launcher icon
        // is shown until the image arrives.
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.HIGH).placeholder(R.drawable.app_launcher);

        Glide.with(context).load(APPUtils.getImgUrl(path)).apply(requestOptions).into(imageView);
    }

}
