/*
 * Re-runs image analysis of the held preview bitmap at a new contrast value, then refreshes the
 * zoomed image. The caller's errors list is refilled in place with the error codes from the
 * response. CameraActivity.applyCapturedImages then stores the images from the response. Only the
 * view update is posted to the main-thread executor, and any exception ends the run after printing
 * its stack trace.
 */
package com.alvetec.rdcframework.activities;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.alvetec.rdcframework.model.DepositModel.RDCImageSide;

import org.json.JSONArray;
import org.json.JSONObject;

import executors.AppExecutors;

/**
 * Processes the captured frame again with the contrast the user picked on the preview's slider and
 * shows the new black-and-white image. Runs off the main thread.
 */
public final class ContrastAdjustTask implements Runnable
{
    public final CameraActivity activity;
    public final java.util.ArrayList errors;
    public final float contrast;

    public ContrastAdjustTask(CameraActivity activity, java.util.ArrayList errors, float contrast)
    {
        this.activity = activity;
        this.errors = errors;
        this.contrast = contrast;
    }

    @Override
    public void run()
    {
        try
        {
            // Without a preview bitmap or analysis library nothing runs, so the errors list and
            // the image stay as they were.
            if (activity.previewBitmap == null || activity.vipLibrary == null)
            {
                return;
            }
            // The front side is analysed without bounds; any other side gets a rectangle of the
            // front image's size, e.g. a 1600x700 front gives Rect(0, 0, 1600, 700).
            Rect bounds = activity.imageSide == RDCImageSide.FRONT
                    ? null
                    : new Rect(0, 0, activity.depositItem.frontWidth, activity.depositItem.frontHeight);
            JSONObject response = activity.vipLibrary.analyzeImage(activity.previewBitmap, bounds, activity.cropFraction, contrast);
            // The list is cleared only after analyzeImage returns, so if it throws, the previous
            // codes stay in place.
            errors.clear();
            if (response.has("errors"))
            {
                JSONArray codes = response.getJSONArray("errors");
                for (int i = 0; i < codes.length(); i++)
                {
                    errors.add(codes.getString(i));
                }
            }
            CameraActivity.applyCapturedImages(activity, response);
            // bwBitmap is read after applyCapturedImages has set it, and copied to a final local
            // so the posted Runnable shows this bitmap.
            final Bitmap image = activity.bwBitmap;
            if (image != null)
            {
                AppExecutors.getInstance().mainThread.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        activity.zoomImage.setImageBitmap(image);
                    }
                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
