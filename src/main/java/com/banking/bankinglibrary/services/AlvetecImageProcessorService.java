/*
 * Takes the captured check image that the camera screen left in a static field, reads the
 * check-processing settings, reads the check side from the starting intent and then runs an
 * ImageProcessingTask on a new thread with this service as its argument. The public fields are the
 * state shared with that task, and startProcessing fills them before the thread starts. The two
 * static helpers take the service instance and work on its processingProperty and imageData
 * fields.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.IBinder;

import com.banking.bankinglibrary.activities.fragment.CameraFragment;
import com.banking.bankinglibrary.properties.PropertyFactory;
import com.banking.bankinglibrary.utils.Utils;
import com.alvetec.imageproc.ImageProcessing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import rdc.RdcProperty;

import processing.ImageProcessingTask;

public class AlvetecImageProcessorService extends Service {

    public byte[] imageData;
    public RdcProperty processingProperty;
    public int checkSide;
    public ImageProcessing imageProcessing;
    public Bitmap bitmap;
    public Rect checkRect;

    /**
     * calculates the new ratioForResize and resizes image
     * @param imageBitmap
     */
    public static Bitmap scaleBitmap(AlvetecImageProcessorService alvetecImageProcessorService, Bitmap imageBitmap) {
        RdcProperty processingProperty = alvetecImageProcessorService.processingProperty;
        // The target width (maxDimension times ratio) divided by the current width gives the scale
        // factor; for example, a target of 1600 on a 3200-pixel-wide image gives 0.5, so 3200x2400
        // becomes 1600x1200.
        float ratio = processingProperty.maxDimension * processingProperty.ratio / imageBitmap.getWidth();
        // Capping at 1 means the bitmap is only shrunk, never enlarged.
        if (ratio > 1) {
            ratio = 1;
        }

        // The int casts truncate the scaled sizes, and false turns off bilinear filtering.
        return Bitmap.createScaledBitmap(imageBitmap, (int)(imageBitmap.getWidth() * ratio), (int)(imageBitmap.getHeight() * ratio), false);
    }

    /**
     * compresses the image as JPEG, keeps the bytes and attaches them to the intent
     */
    public static void attachCompressedImage(AlvetecImageProcessorService alvetecImageProcessorService, Bitmap imageBitmap, android.content.Intent aIntent) throws IOException {
        ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
        // JPEG quality is 30 on the 0–100 scale, and the bytes are kept on the service as well as
        // put in the intent.
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 30, imageStream);
        alvetecImageProcessorService.imageData = imageStream.toByteArray();

        aIntent.putExtra("KEY_IMAGE_DATA", alvetecImageProcessorService.imageData);
        imageStream.close();
    }

    @Override
    public final IBinder onBind(android.content.Intent intent) {
        // Returning null allows no binding, so the service can only be started.
        return null;
    }

    @Override
    public final void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        startProcessing(intent);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            startProcessing(intent);
        }
        // With START_STICKY_COMPATIBILITY the system may recreate the service after its process is
        // killed, and the restart may arrive with a null intent, which the check above skips.
        return START_STICKY_COMPATIBILITY;
    }

    public final void startProcessing(Intent aIntent) {
        this.imageData = CameraFragment.imageBytes;
        this.processingProperty = PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);

        /*
         * reset CameraFragment imageBytes once they have been taken over
         */
        CameraFragment.imageBytes = null;
        // If the extra is missing the side is 0, so the back-of-check rectangle is not read.
        checkSide = aIntent.getIntExtra("KEY_CHECK_SIDE", 0);
        // The constructor gets true only for side 1001.
        imageProcessing = new ImageProcessing(checkSide == 1001);

        /* get the check rectangle if this is the back of the check */
        if (checkSide == 1002) {
            // The array must hold at least four ints, read as left, top, right and bottom for
            // Rect.
            int[] chkRectParam = aIntent.getIntArrayExtra("KEY_RECT_CHECK");
            checkRect = new Rect(chkRectParam[0], chkRectParam[1], chkRectParam[2],  chkRectParam[3]);
        }

        Utils.logIfEnabled();
        // The task gets this service, so it reads the fields set above; it runs on a plain thread,
        // not the main thread.
        ImageProcessingTask imageProcessingTask =  new ImageProcessingTask(this);
        new Thread(imageProcessingTask).start();
    }
}
