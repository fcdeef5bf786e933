/*
 * Prints a bitmap through the Android print framework. PrintAdapter answers layout requests by
 * describing a one-page document and keeping the new attributes. On write it hands those
 * attributes and the bitmap to a PdfWriteTask, which renders the PDF off the main thread.
 * applyColorMode is the shared step that produces a grayscale copy when one is requested.
 */
package app.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

public final class PrintHelper {
    public final Context context;
    public int colorMode = 2;

    public final class PrintAdapter extends PrintDocumentAdapter {
        public final String jobName;
        public final int colorMode;
        public final Bitmap bitmap;
        /**
         * Set in onLayout and read in onWrite, so a layout must come before each write; the print
         * framework calls them in that order.
         */
        public PrintAttributes printAttributes;

        public PrintAdapter(String jobName, int colorMode, Bitmap bitmap) {
            this.jobName = jobName;
            this.colorMode = colorMode;
            this.bitmap = bitmap;
        }

        @Override
        public final void onFinish() {
        }

        @Override
        public final void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
            printAttributes = newAttributes;
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(this.jobName).setContentType(1).setPageCount(1).build();
            // The first layout, where the old attributes are null, counts as changed because
            // equals(null) is false.
            boolean changed = !newAttributes.equals(oldAttributes);
            callback.onLayoutFinished(info, changed);
        }

        @Override
        public final void onWrite(PageRange[] pages, ParcelFileDescriptor descriptor, CancellationSignal signal, WriteResultCallback callback) {
            PrintHelper printHelper = PrintHelper.this;
            PrintAttributes attrs = printAttributes;
            // execute runs the task on AsyncTask's default serial executor, so overlapping write
            // requests queue one after another.
            PdfWriteTask writeTask = new PdfWriteTask(printHelper, signal, attrs, bitmap, attrs, colorMode, descriptor, callback);
            Void[] voids = new Void[0];
            writeTask.execute(voids);
        }
    }

    public PrintHelper(Context context) {
        this.context = context;
    }

    public static Bitmap applyColorMode(Bitmap bitmap, int colorMode) {
        // Only colorMode 1, which is PrintAttributes.COLOR_MODE_MONOCHROME, converts the bitmap.
        // Any other value returns the input object itself, not a copy.
        if (colorMode != 1) {
            return bitmap;
        }
        Bitmap grayscaleBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(grayscaleBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // Zero saturation reduces each pixel to gray, and drawing through this filter into a
        // same-size ARGB_8888 bitmap yields the grayscale copy. setBitmap(null) afterwards
        // detaches the canvas from the result.
        colorMatrix.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        canvas.setBitmap(null);
        return grayscaleBitmap;
    }
}
