/*
 * Encodes text with ZXing's QRCodeWriter into a square BitMatrix and copies it into an ARGB_8888
 * bitmap; the two public entries differ only in error-correction level, L or H.
 */
package com.mia.wholesale.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a text as a black-on-white QR code bitmap.
 */
public class QrCodeGenerator {
    private static final int SIZE = 400;

    public static Bitmap createQrCode(String content) throws WriterException {
        return createQrCode(content, ErrorCorrectionLevel.L);
    }

    /**
     * Highest error correction (H), so the code still reads when part of it is covered.
     */
    public static Bitmap createHighRedundancyQrCode(String content) throws WriterException {
        return createQrCode(content, ErrorCorrectionLevel.H);
    }

    private static Bitmap createQrCode(String content, ErrorCorrectionLevel level) throws WriterException {
        // UTF-8 lets non-ASCII text such as Chinese be encoded; margin 1 keeps a one-module quiet
        // zone instead of ZXing's wider default.
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        // The size is read back from the matrix rather than assumed to be SIZE, so the pixel array
        // always matches what the encoder produced.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are row-major: with width 400, module (x=3, y=2) lands at index 2*400+3 =
                // 803.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
