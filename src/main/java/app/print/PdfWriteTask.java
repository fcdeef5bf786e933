/*
 * AsyncTask that renders one bitmap as a single-page PDF into the print framework's file
 * descriptor and reports the outcome through the write callback. doInBackground makes a grayscale
 * copy when the attributes ask for one, scales the bitmap onto the page content area and writes
 * the document. It then closes the document, the descriptor and any converted copy, and returns a
 * caught throwable instead of throwing it. onPostExecute runs on the main thread and maps
 * cancellation, success or that throwable to one callback method.
 */
package app.print;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.pdf.PrintedPdfDocument;

import java.io.FileOutputStream;
import java.io.IOException;

public final class PdfWriteTask extends AsyncTask<Void, Void, Throwable> {
    public final PrintDocumentAdapter.WriteResultCallback callback;
    public final PrintAttributes attributes;
    public final Bitmap bitmap;
    public final ParcelFileDescriptor descriptor;
    public final PrintHelper owner;
    public final int scaleMode;
    public final CancellationSignal signal;

    public PdfWriteTask(PrintHelper owner, CancellationSignal signal, PrintAttributes attributes, Bitmap bitmap, PrintAttributes printAttributes, int scaleMode, ParcelFileDescriptor descriptor, PrintDocumentAdapter.WriteResultCallback callback) {
        super();
        this.owner = owner;
        this.signal = signal;
        this.attributes = attributes;
        this.bitmap = bitmap;
        this.scaleMode = scaleMode;
        this.descriptor = descriptor;
        this.callback = callback;
    }

    @Override
    public final Throwable doInBackground(Void[] params) {
        PrintAttributes attrs = this.attributes;
        CancellationSignal signal = this.signal;
        ParcelFileDescriptor fd = this.descriptor;
        Bitmap originalBitmap = this.bitmap;
        try {
            // Cancellation is checked before the document is built, again before drawing, and
            // again before writing. A cancel seen at this first check only closes the descriptor,
            // in the else branch.
            if (!signal.isCanceled()) {
                PrintedPdfDocument pdfDocument = new PrintedPdfDocument(this.owner.context, attrs);
                // May return a new grayscale copy or the same bitmap object. The finally block
                // compares references to decide whether to recycle it.
                Bitmap bitmap = PrintHelper.applyColorMode(originalBitmap, attrs.getColorMode());
                {
                    try {
                        if (signal.isCanceled()) {
                            return null;
                        }
                        PdfDocument.Page page = pdfDocument.startPage(1);
                        RectF rectF = new RectF(page.getInfo().getContentRect());
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        int mode = this.scaleMode;
                        Matrix matrix = new Matrix();
                        // Mode 2 fills the page, any other mode fits the bitmap inside it; the result is centered
                        float widthScale = rectF.width() / (float) bitmapWidth;
                        // Example: a 500x700 content rect and a 1000x1000 bitmap give scales 0.5
                        // and 0.7. Fitting picks 0.5 and shifts by (0, 100). Filling picks 0.7 and
                        // shifts by (-100, 0), cropping the sides.
                        float finalScale = mode == 2 ? Math.max(widthScale, rectF.height() / (float) bitmapHeight) : Math.min(widthScale, rectF.height() / (float) bitmapHeight);
                        matrix.postScale(finalScale, finalScale);
                        matrix.postTranslate((rectF.width() - finalScale * (float) bitmapWidth) / 2.0f, (rectF.height() - finalScale * (float) bitmapHeight) / 2.0f);
                        page.getCanvas().drawBitmap(bitmap, matrix, null);
                        pdfDocument.finishPage(page);
                        if (!signal.isCanceled()) {
                            // The descriptor behind this stream is closed in the finally block
                            // below.
                            pdfDocument.writeTo(new FileOutputStream(fd.getFileDescriptor()));
                        } else {
                            return null;
                        }
                    } finally {
                        // Runs on every exit from the inner block, including the early cancel
                        // returns and exceptions. It releases the document and descriptor and
                        // recycles only a converted copy, never the bitmap that was passed in.
                        pdfDocument.close();
                        if (fd != null) {
                            try {
                                fd.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (bitmap != originalBitmap) {
                            bitmap.recycle();
                        }
                    }
                }
            } else if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Throwable throwable) {
            // Any failure, including one thrown during cleanup, becomes the task result instead of
            // escaping the background thread.
            return throwable;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Throwable throwable) {
        // Cancellation takes precedence, so a cancelled job that also failed reports cancelled.
        // Success reports all pages because the document has exactly one page. Failure is reported
        // with no message.
        boolean isCanceled = this.signal.isCanceled();
        PrintDocumentAdapter.WriteResultCallback writeResultCallback = this.callback;
        if (isCanceled) {
            writeResultCallback.onWriteCancelled();
        } else if (throwable == null) {
            writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } else {
            writeResultCallback.onWriteFailed(null);
        }
    }
}
