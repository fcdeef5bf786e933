/*
 * Runs a captured check image through the VIP library, fills the shared errors list with any
 * returned error codes, and passes an error-free result to CameraActivity.applyCapturedImages. It
 * then posts to the main thread, which dismisses the loading dialog and chooses the outcome. For
 * the front side, or for any errors, it shows a preview and wires the info, delete and accept
 * buttons. For errors it shows a non-cancelable alert whose OK restarts the preview. An error-free
 * back side completes the capture at once. The errors list is written on the worker thread and
 * read later on the main thread.
 */
package com.alvetec.rdcframework.activities;

import static com.alvetec.rdcframework.activities.RDCInstructionKind.PREVIEW;
import static com.alvetec.rdcframework.model.DepositModel.RDCImageSide.BACK;
import static com.alvetec.rdcframework.model.DepositModel.RDCImageSide.FRONT;
import static com.alvetec.rdcframework.utility.EventManager.RDCUserEvents.takePhotosAccept;
import static com.alvetec.rdcframework.utility.EventManager.RDCUserEvents.takePhotosDelete;
import static com.alvetec.rdcframework.utility.EventManager.sendEvent;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.deposit.ErrorMessages;

import com.alvetec.rdcframework.R;
import com.alvetec.viplibrary.VIPLibrary;

import executors.AppExecutors;

import deposit.ui2.ViewUtils;
import deposit.ui2.ThemeColors;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process images to detect errors.
 */
public final class ImageProcessTask implements Runnable
{
    public final dialogs.LoadingDialog dialog;
    /**
     * Owned by the caller. It is cleared and refilled on each run and then read on the main thread
     * to choose the outcome.
     */
    public final ArrayList errors;
    public final CameraActivity activity;

    public ImageProcessTask(CameraActivity activity, ArrayList errors, dialogs.LoadingDialog dialog)
    {
        this.activity = activity;
        this.errors = errors;
        this.dialog = dialog;
    }

    /**
     * Runs off the main thread. All view and dialog work is posted to the main thread, and any
     * exception in the analysis is printed, the loading dialog dismissed and the preview restarted.
     */
    @Override
    public void run()
    {
        try
        {
            // With no preview bitmap, nothing is analyzed and nothing is posted to the main
            // thread.
            if (activity.previewBitmap != null)
            {
                // Cleared first so that codes from an earlier run do not decide this run's
                // outcome.
                errors.clear();

                String errorCodes[] = null;

                // The front is analyzed with no bounds. The back gets a rectangle sized to the
                // front image's width and height, so it is checked against the front's dimensions.
                Rect bitmapBounds = activity.imageSide == FRONT
                        ? null
                        : new Rect(0, 0, activity.depositItem.frontWidth, activity.depositItem.frontHeight);

                VIPLibrary vipLibrary = activity.vipLibrary;

                Bitmap previewBitmap = activity.previewBitmap;
                Bitmap colorBitmap;

                // Analysis uses the activity's crop fraction and a fixed 0.5f. The returned JSON
                // carries an "errors" array when checks fail and is otherwise handed to
                // applyCapturedImages.
                JSONObject vipResponse = vipLibrary.analyzeImage(
                        previewBitmap,
                        bitmapBounds,
                        activity.cropFraction,
                        0.5f);

                // With no "errors" key, errorCodes stays null and nothing is added, which leaves
                // the list empty.
                if (vipResponse.has("errors"))
                {
                    JSONArray jsonArray = vipResponse.getJSONArray("errors");
                    if (jsonArray != null)
                    {
                        errorCodes = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            errorCodes[i] = jsonArray.getString(i);
                        }
                    }
                }

                if (errorCodes != null)
                {
                    errors.addAll(Arrays.asList(errorCodes));
                }

                // The captured images are applied here on the worker thread, before the
                // main-thread block is posted, and only when no code came back.
                if (errors.size() == 0)
                {
                    // no errors, continue
                    CameraActivity.applyCapturedImages(activity, vipResponse);
                }

                // The color bitmap is preferred for display, and the analyzed preview bitmap is
                // the fallback; either way the analysis itself used previewBitmap.
                colorBitmap = activity.colorBitmap == null ? previewBitmap : activity.colorBitmap;
                final Bitmap source = colorBitmap;
                // Dialog, view and listener calls must run on the main thread, so all of the
                // remaining work is posted there.
                AppExecutors.getInstance().mainThread.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dialog.dismiss();

                        // An error-free front side and any side with errors get the preview and
                        // buttons. An error-free back side skips them and completes below.
                        if (activity.imageSide == FRONT || errors.size() > 0)
                        {
                            // An exception while setting up the preview or the buttons is caught
                            // and ignored, and the error alert below still runs.
                            try
                            {
                                // A black-and-white bitmap is shown unscaled when one exists;
                                // otherwise the color or preview source is scaled.
                                if (activity.bwBitmap != null)
                                {
                                    activity.showCapturedPreview(activity.bwBitmap);
                                }
                                else
                                {
                                    activity.theme.getClass();
                                    float screenDensity = ThemeColors.getScreenDensity(activity);
                                    ThemeColors.ThemeHolder.shared.getClass();
                                    Point size = ThemeColors.getDisplaySize(activity);
                                    // The factor is density times display width divided by source
                                    // width, capped at 1 so the image is only ever shrunk. With
                                    // density 2, width 1080 and a source 3000 wide, 2160/3000
                                    // gives 0.72, so the preview is 2160 wide. A source 1500 wide
                                    // gives 1.44, which is capped to 1.
                                    float scalingFactor = (screenDensity * size.x) / source.getWidth();
                                    if (scalingFactor > 1)
                                    {
                                        scalingFactor = 1;
                                    }
                                    // This scales source, which falls back to the preview bitmap
                                    // when there is no color bitmap.
                                    Bitmap previewBmp = Bitmap.createScaledBitmap(
                                            source,
                                            (int)(scalingFactor * source.getWidth()),
                                            (int)(scalingFactor * source.getHeight()),
                                            false);
                                    activity.showCapturedPreview(previewBmp);
                                }

                                // setOnClickListener replaces any listener from an earlier run, so
                                // each button keeps only the latest handler.
                                activity.infoPreviewButton.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        activity.showInstructions(PREVIEW);
                                    }
                                });

                                activity.deleteButton.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        sendEvent(takePhotosDelete);
                                        activity.restartPreview(true);
                                    }
                                });

                                // On the front side, accepting is the only way to complete the
                                // capture; the back side completes without it.
                                activity.acceptButton.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        sendEvent(takePhotosAccept);
                                        CameraActivity.completeCapture(activity);
                                    }
                                });
                            }
                            catch (Exception e)
                            {

                            }
                        }

                        // Each code maps through the table for the current side to a string
                        // resource name. A code that is not in the table falls back to
                        // "SystemError".
                        if (errors.size() > 0)
                        {
                            String str;
                            int stringIdentifier;
                            String nameSpace = activity.getPackageName();
                            StringBuilder stringBuilder = new StringBuilder();
                            for (String errorCode : (ArrayList<String>) errors)
                            {
                                String backErrMessage = ErrorMessages.backErrorCodes.get(errorCode);

                                if (activity.imageSide == FRONT)
                                {
                                    String frontErrMessage = ErrorMessages.frontErrorCodes.get(errorCode);
                                    // getIdentifier returns 0 when no string resource has that
                                    // name, and such codes are left out of the message.
                                    stringIdentifier = activity.getResources().getIdentifier(frontErrMessage != null ? frontErrMessage : "SystemError", "string", nameSpace);
                                }
                                else
                                {
                                    stringIdentifier = activity.getResources().getIdentifier(backErrMessage != null ? backErrMessage : "SystemError", "string", nameSpace);
                                }

                                if (stringIdentifier > 0)
                                {
                                    // Each message ends with a line break so that the messages
                                    // stack line by line once the HTML is parsed.
                                    str = String.format("%s<br />", activity.getResources().getString(stringIdentifier));
                                    stringBuilder.append(str);
                                }
                            }

                            // A blank line and the take-new-photo prompt are always appended, even
                            // when no code resolved to a message.
                            stringBuilder.append("<br />");
                            stringBuilder.append(activity.getResources().getString(R.string.rdc_take_new_photo));

                            String errorMessage = stringBuilder.toString();

                            // Flag 0 is the legacy HTML mode, and this two-argument form of
                            // fromHtml needs API 24 or higher.
                            Spanned messageText = Html.fromHtml(errorMessage, 0);

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                            builder.setTitle(activity.getResources().getString(R.string.rdc_error));
                            builder.setMessage(messageText);
                            builder.setIcon(ViewUtils.tintDrawable(
                                    activity,
                                    R.drawable.rdc_caution,
                                    activity.theme.resolveIconTint(activity)
                            ));
                            // Back and outside taps cannot close the alert, so OK, which also
                            // restarts the preview, is the only way out.
                            builder.setCancelable(false);
                            builder.setPositiveButton(
                                    activity.getResources().getString(R.string.rdc_ok),
                                    new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int id)
                                        {
                                            // This dialog parameter shadows the loading-dialog
                                            // field, so the call cancels the alert itself.
                                            dialog.cancel();
                                            activity.restartPreview(true);
                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.show();
                            // Returning here keeps a back side with errors from reaching
                            // completeCapture.
                            return;
                        }

                        // The front side waits for the accept button, while an error-free back
                        // side completes as soon as analysis ends.
                        if (activity.imageSide == BACK)
                        {
                            CameraActivity.completeCapture(activity);
                        }
                    }
                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // This catch covers only the worker-thread part; an exception inside the posted
            // main-thread block is not caught here.
            AppExecutors.getInstance().mainThread.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    dialog.dismiss();
                    activity.restartPreview(true);
                }
            });
        }
    }
}
