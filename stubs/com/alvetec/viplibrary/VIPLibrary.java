// Stand-in for the check-image processing library (com.alvetec.viplibrary, VIPLibrary), whose native
// engine is not available from a public repository. Plain stand-in that lets the capture screen
// run: it crops the captured frame to the alignment area, applies the contrast setting, makes the
// colour (JPEG) and black-and-white (PNG) images and reports only the plainest image errors.
package com.alvetec.viplibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

public class VIPLibrary {

    /** Status of loading the engine: 0 when it is ready (the stand-in needs no native code). */
    public static int loadStatus = 0;

    /**
     * Analyzes one captured frame. cropFraction (left/top/right/bottom as fractions of the frame)
     * selects the check; bounds, when given, is the size of the other side for comparison;
     * contrast runs from 0 to 1 with 0.5 as neutral. The result holds "errors" (error codes),
     * "imageColor"/"imageBW" (bitmaps) and "imageColorData"/"imageBWData" (encoded bytes).
     */
    public JSONObject analyzeImage(Bitmap source, Rect bounds, RectF cropFraction, float contrast) throws Exception {
        JSONObject result = new JSONObject();
        JSONArray errors = new JSONArray();
        int left = 0, top = 0, right = source.getWidth(), bottom = source.getHeight();
        if (cropFraction != null) {
            left = (int) (source.getWidth() * cropFraction.left);
            top = (int) (source.getHeight() * cropFraction.top);
            right = Math.max(left + 1, (int) (source.getWidth() * cropFraction.right));
            bottom = Math.max(top + 1, (int) (source.getHeight() * cropFraction.bottom));
        }
        Bitmap cropped = Bitmap.createBitmap(source, left, top, Math.min(right, source.getWidth()) - left, Math.min(bottom, source.getHeight()) - top);

        // contrast: scale around the middle grey
        float scale = 0.5f + contrast;
        float translate = 128f * (1f - scale);
        ColorMatrix contrastMatrix = new ColorMatrix(new float[]{
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0});
        Bitmap color = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(contrastMatrix));
        new Canvas(color).drawBitmap(cropped, 0, 0, paint);

        // black and white: threshold of the luminance at the image's mean
        int width = color.getWidth(), height = color.getHeight();
        int[] pixels = new int[width * height];
        color.getPixels(pixels, 0, width, 0, 0, width, height);
        long sum = 0;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int lum = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            pixels[i] = lum;
            sum += lum;
        }
        int mean = pixels.length == 0 ? 0 : (int) (sum / pixels.length);
        if (mean < 40) errors.put("TooDark");
        else if (mean > 235) errors.put("TooLight");
        if (bounds != null && bounds.width() > 0) {
            float ratio = (float) width / bounds.width();
            if (ratio < 0.8f) errors.put("UndersizedImage");
            else if (ratio > 1.25f) errors.put("OversizedImage");
        }
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixels[i] < mean - 16 ? Color.BLACK : Color.WHITE;
        }
        Bitmap bw = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

        ByteArrayOutputStream colorData = new ByteArrayOutputStream();
        color.compress(Bitmap.CompressFormat.JPEG, 90, colorData);
        ByteArrayOutputStream bwData = new ByteArrayOutputStream();
        bw.compress(Bitmap.CompressFormat.PNG, 100, bwData);

        result.put("errors", errors);
        result.put("imageColor", color);
        result.put("imageBW", bw);
        result.put("imageColorData", colorData.toByteArray());
        result.put("imageBWData", bwData.toByteArray());
        return result;
    }
}
