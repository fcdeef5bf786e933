/*
 * Handles the server's reply to a deposit PDF request. Both outcomes first queue dismissTask on
 * the main thread. Failure logs the exception and shows a caution dialog with its message. Success
 * reads the "URL" field and downloads that file on the network queue's IO executor. The downloaded
 * file is then opened in a PDF viewer through a FileProvider content URI.
 */
package com.alvetec.rdcframework.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.network.PdfDownloadTask;
import com.alvetec.rdcframework.network.NetworkQueue;

import java.io.File;

import org.json.JSONObject;

import executors.AppExecutors;

import deposit.ui2.CautionDialogTask;

public final class PdfDownloadCallback implements NetworkQueue.NetworkListener
{
    public final DepositHistoryActivity.DepositAdapter historyAdapter;
    public final Runnable dismissTask;

    public PdfDownloadCallback(DepositHistoryActivity.DepositAdapter historyAdapter, DismissDialogTask dismissTask)
    {
        this.historyAdapter = historyAdapter;
        this.dismissTask = dismissTask;
    }

    @Override
    public void onFailure(Exception e)
    {
        // The dismissal is queued before the caution dialog on the same executor, so the loading
        // dialog is dismissed first.
        AppExecutors.getInstance().mainThread.execute(dismissTask);
        Log.w("RDCFramework", e.toString());

        AppExecutors.getInstance().mainThread.execute(new CautionDialogTask(
                this.historyAdapter.activity,
                e.getMessage()));
    }

    @Override
    public void onSuccess(JSONObject json)
    {
        AppExecutors.getInstance().mainThread.execute(dismissTask);

        try {
            // A missing "URL" key throws JSONException, which the catch below prints, and no
            // download starts.
            String url = json.getString("URL");

            NetworkQueue queue = NetworkQueue.getInstance();

            DepositHistoryPdfCallback listener = new DepositHistoryPdfCallback(this) {
                @Override
                public void onDownloaded(final File file) {
                    try {
                        // The authority is the package name plus ".RDCFileProvider". It must match
                        // a provider declared in the manifest, or getUriForFile throws
                        // IllegalArgumentException.
                        String fileProviderName = String.format("%s.RDCFileProvider", historyAdapter.activity.getPackageName());

                        Context context = historyAdapter.activity;
                        final Uri data = FileProvider.getUriForFile(context, fileProviderName, file);

                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(data, "application/pdf");
                        // The read-permission flag lets the chosen viewer open the content URI
                        // without access to the app's files.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        historyAdapter.activity.startActivity(intent);
                    }
                    catch (ActivityNotFoundException ae)
                    {
                        // With no app that can view PDFs, a long toast is posted to the main
                        // thread instead.
                        AppExecutors.getInstance().mainThread.execute(new Runnable() {
                            @Override
                            public void run() {
                                AppCompatActivity activity = historyAdapter.activity;
                                Toast.makeText(
                                        activity,
                                        activity.getResources().getString(R.string.rdc_no_pdf_viewer),
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            };

            if (queue.model.loggingEnabled) {
                Log.d("RDCFramework", String.format("NetworkQueue: getPDF %s", url));
            }
            // The download runs off the main thread on networkIO, and the listener receives the
            // saved file.
            queue.executor.networkIO.execute(new PdfDownloadTask(queue, url, listener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
