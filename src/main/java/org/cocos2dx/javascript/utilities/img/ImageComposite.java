/*
 * Renders text as a QR code bitmap of exactly the requested size and saves it as a PNG file,
 * reporting success as a boolean instead of throwing.
 */
package org.cocos2dx.javascript.utilities.img;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Image helpers for SysTools.
 */
public class ImageComposite {

    /**
     * Writes content as a black-on-white QR code PNG of width x height, margin being the quiet
     * zone in modules. Returns false when encoding or writing fails, e.g. for empty content.
     */
    public static boolean createQRImageToFile(String content, int width, int height, int margin, String filePath) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // UTF-8 lets non-ASCII content encode and decode back intact.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, margin);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major pixel index: in a 240-wide image, pixel (10, 3) lands at 3 * 240 +
                    // 10 = 730.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                // PNG is lossless, so the quality of 100 is ignored; try-with-resources closes the
                // stream even when compress fails.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (WriterException | IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
