/*
 * Produces flipped or rotated copies of bitmaps through Matrix transforms and reads the thumbnail
 * embedded in a photo's EXIF data.
 */
package malaysia.skn.sk.sknproject.lib.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ImageUtil {
    /**
     * giveup selects the flip: 0 or 2 keep the image as it is, 1 mirrors it left to right, and any
     * other value flips it top to bottom. With the identity matrix, createBitmap may return the
     * source bitmap itself instead of a copy.
     */
    public static Bitmap InversionBitmap(Bitmap bitmap, int giveup) {
        final Bitmap bitmap1;

        Matrix bitmap_process = new Matrix();

        if (giveup == 0) {
            bitmap_process.setScale(1, 1);
        } else if (giveup == 1) {
            bitmap_process.setScale(-1, 1);
        } else if (giveup == 2) {
            bitmap_process.setScale(1, 1);
        } else {
            bitmap_process.setScale(1, -1);
        }

        bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), bitmap_process, false);
        return bitmap1;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        final Bitmap bitmap1;
        PrintLog.print("TEST","ROTATE : " + degree);
        Matrix bitmap_process = new Matrix();

        // degree counts steps of 45 degrees: values 0 to 6 rotate by degree times 45, so 2 gives
        // 90, and any other value, including a negative one, gives 315.
        if (degree == 0) {
            bitmap_process.postRotate(0);

        } else if (degree == 1) {
            bitmap_process.postRotate(45);
        } else if (degree == 2) {

            bitmap_process.postRotate(90); //90도 회전시킨다.
        } else if (degree == 3) {
            bitmap_process.postRotate(135);
        } else if (degree == 4) {
            bitmap_process.postRotate(180);
        } else if (degree == 5) {
            bitmap_process.postRotate(225);
        } else if (degree == 6) {
            bitmap_process.postRotate(270);
        } else {
            bitmap_process.postRotate(315);
        }

        // The output is sized to the rotated bounds, so a 45-degree turn of a 100 by 100 image is
        // about 141 pixels per side with unfilled corners; filtering is off.
        bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), bitmap_process, false);
        return bitmap1;
    }
    /**
     * Returns null when the file has no embedded thumbnail or cannot be read; only the small EXIF
     * preview is decoded, never the full image.
     */
    public static Bitmap getThumbnail(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            byte[] imageData = exif.getThumbnail();
            if (imageData == null) {
                return null;
            }
            return BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
