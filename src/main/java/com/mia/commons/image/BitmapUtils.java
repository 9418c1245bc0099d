/*
 * Small bitmap helpers that rotate a Bitmap, read an image file's dimensions without decoding its
 * pixels, and test those dimensions against a minimum. A further helper JPEG-compresses a Bitmap
 * at falling quality until the output fits a byte limit.
 */
package com.mia.commons.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {


    /**
     * 图像旋转
     * @param b
     * @param degrees 旋转角度
     * @return Bitmap
     */
    public static Bitmap rotate(Bitmap b, float degrees) {
        // The matrix is applied with filtering on, and the result takes the rotated bounding box,
        // so a 100 by 50 bitmap turned 90 degrees comes back 50 by 100.
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postRotate(degrees);
        Bitmap rotaBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        return rotaBitmap;
    }


    public static void readImageSize(String imagePath, int[] size) {
        if (size == null || size.length < 2)
            throw new IllegalArgumentException("size must be an array of two integers");

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads just the header into options, so no pixel memory is
        // allocated; on a decode error outWidth and outHeight are set to -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
    }

    public static boolean checkImageSize(String path, int imgWidth, int imgHeight) {
        int[] arr = new int[2];
        BitmapUtils.readImageSize(path, arr);
        // Both dimensions must reach the minimum; an unreadable file reports -1 and so fails any
        // non-negative limit.
        if (arr[0] >= imgWidth) {
            return arr[1] >= imgHeight;
        }else {
            return false;
        }
    }

    /**
     * size is in bytes; quality steps 100, 90, ... 40, and once output above size drops it to 30,
     * that pass is returned whatever its length.
     */
    public static byte[] compressToLimit(Bitmap image, int size) {
        int quality = 100;

        byte[] data = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();// 初始化一个流对象
        while (quality > 0) {
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            data = baos.toByteArray();
            if (quality < 40) {
                Log.v("compressQuality", quality + "==" + data.length / 1024);
                return data;
            } else if (data.length > size) {// 循环判断压缩后图片是否大于size,大于继续压缩
                quality -= 10;// 每次都减少10
                Log.v("compressQuality2", quality + "==" + data.length / 1024);
                // Clearing the stream keeps the next pass from being appended to this one, so
                // toByteArray holds a single JPEG.
                baos.reset();
            } else {
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.v("compressQuality3", quality + "==" + data.length / 1024);
                return data;
            }
        }

        return data;
    }

}
