/*
 * Turns a string into a black-on-white QR bitmap of the given size with ZXing. It can also paint a
 * logo into its centre. Each public method encodes first and then hands the bitmap to withLogo.
 * The logo either comes from the caller or is decoded from a drawable. A null from encode or a
 * missing logo flows through as null or as the plain code.
 */
package com.talrera.lib.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code bitmaps (ZXing), plain or with a logo in the middle.
 */
public class QrCodeUtils {

    /**
     * Holds no state, so one shared instance serves every caller.
     */
    private static final QrCodeUtils instance = new QrCodeUtils();

    public static QrCodeUtils getInstance() {
        return instance;
    }

    /** A QR code with the logo (or, when null, the drawable logoResId) scaled to a fifth of its width. */
    public Bitmap getQrCodeBitmap(String content, int width, int height, Bitmap logo, Resources res, int logoResId) {
        // A margin of 1 leaves a one-module quiet zone around the code.
        return withLogo(encode(content, width, height, 1), logo(logo, res, logoResId), true);
    }

    /** The same for TV screens, with no quiet zone around the code. */
    public Bitmap getTvQrCodeBitmap(String content, int width, int height, Bitmap logo, Resources res, int logoResId) {
        // A margin of 0 lets the modules reach the bitmap's edges.
        return withLogo(encode(content, width, height, 0), logo(logo, res, logoResId), true);
    }

    /** A QR code with the logo drawn at its own size. */
    public Bitmap getQrCodeBitmapNoScaleLogo(String content, int width, int height, Bitmap logo, Resources res, int logoResId) {
        return withLogo(encode(content, width, height, 1), logo(logo, res, logoResId), false);
    }

    public Bitmap getQrCodeBitmapNoLogo(String content, int width, int height) {
        return encode(content, width, height, 1);
    }

    private static Bitmap logo(Bitmap logo, Resources res, int logoResId) {
        // decodeResource can return null. withLogo then returns the QR code without a logo.
        return logo != null ? logo : BitmapFactory.decodeResource(res, logoResId);
    }

    private static Bitmap encode(String content, int width, int height, int margin) {
        // Null content or a non-positive size yields null instead of an exception.
        if (content == null || width <= 0 || height <= 0) return null;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H is the highest QR error correction, about 30% recovery. That is what lets a code
        // still scan with its middle covered by the logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row-major with index y * width + x. Dark modules become
                    // opaque black and all others opaque white.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            // An encoding failure, such as content too long for the symbol, returns null.
            return null;
        }
    }

    private static Bitmap withLogo(Bitmap qr, Bitmap logo, boolean scale) {
        if (qr == null || logo == null) return qr;
        int w = logo.getWidth();
        int h = logo.getHeight();
        if (scale) {
            int size = qr.getWidth() / 5;
            // The logo keeps its aspect ratio at a fifth of the QR width. For example, a 500-px
            // code and a 200x100 logo give size 100 and h = 100*100/200 = 50. Both max calls keep
            // a zero width from dividing by zero and keep the height at least 1.
            h = Math.max(1, size * h / Math.max(1, w));
            w = size;
        }
        // Centres the logo. An unscaled logo wider than the code gets a negative left and is
        // clipped by the canvas.
        int left = (qr.getWidth() - w) / 2;
        int top = (qr.getHeight() - h) / 2;
        // Draws into the QR bitmap itself, which is mutable because it came from createBitmap. The
        // same object is returned.
        new Canvas(qr).drawBitmap(logo, null, new Rect(left, top, left + w, top + h), null);
        return qr;
    }
}
