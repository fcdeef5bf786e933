package processing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.banking.bankinglibrary.activities.fragment.VertifyImageProcessingFragment;
import com.banking.bankinglibrary.services.AlvetecImageProcessorService;

import app.session.SessionManager;
import s3.ConfigCallback;

/**
 * The work of AlvetecImageProcessorService, off the main thread: decodes the captured check image,
 * cuts the back side to its check rectangle, scales it to the RDC properties' size, compresses it
 * into the result intent ("KEY_IMAGE_DATA"), and hands the result to the processing screen waiting
 * as the session's config callback. A failure is reported as the "General" processing error.
 */
public final class ImageProcessingTask implements Runnable {

    public final AlvetecImageProcessorService service;

    public ImageProcessingTask(AlvetecImageProcessorService service) {
        this.service = service;
    }

    @Override
    public void run() {
        final Intent result = new Intent();
        result.putExtra("KEY_CHECK_SIDE", service.checkSide);
        try {
            byte[] data = service.imageData;
            Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                result.putExtra("KEY_PROCESS_VERTIFY_ERROR", new String[]{"General"});
            } else {
                Rect rect = service.checkRect;
                if (rect != null && rect.width() > 0 && rect.height() > 0
                        && rect.left >= 0 && rect.top >= 0 && rect.right <= bitmap.getWidth() && rect.bottom <= bitmap.getHeight()) {
                    bitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
                }
                if (service.processingProperty != null && service.processingProperty.maxDimension > 0) {
                    bitmap = AlvetecImageProcessorService.scaleBitmap(service, bitmap);
                }
                service.bitmap = bitmap;
                AlvetecImageProcessorService.attachCompressedImage(service, bitmap, result);
            }
        } catch (Exception e) {
            result.putExtra("KEY_PROCESS_VERTIFY_ERROR", new String[]{"General"});
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ConfigCallback callback = SessionManager.getInstance().configCallback;
                if (callback instanceof VertifyImageProcessingFragment) {
                    ((VertifyImageProcessingFragment) callback).finishProcessing(result);
                }
                service.stopSelf();
            }
        });
    }
}
