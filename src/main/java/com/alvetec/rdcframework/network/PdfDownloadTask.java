/*
 * Downloads the file at a URL into a "pdf" folder under the app's files directory, naming it after
 * the last path segment, and passes the file to the callback. On success, onDownloaded runs on the
 * thread executing this task. Any failure deletes the partial file and posts a caution dialog to
 * the main thread instead. It neither changes the queue's active count nor runs the pinning check.
 */
package com.alvetec.rdcframework.network;

import android.content.Context;

import com.alvetec.rdcframework.activities.DepositHistoryActivity;
import com.alvetec.rdcframework.activities.DepositHistoryPdfCallback;
import com.alvetec.rdcframework.model.DepositModel;

import deposit.ui2.CautionDialogTask;

import executors.AppExecutors;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a PDF into the app's files directory
 */
public final class PdfDownloadTask implements Runnable {

    public final String inUrl;
    public final NetworkQueue.PdfDownloadCallback callback;
    public final NetworkQueue queue;

    /**
     * @param inUrl     URL for file to download
     */
    public PdfDownloadTask(NetworkQueue queue, String inUrl, DepositHistoryPdfCallback callback) {
        this.queue = queue;
        this.inUrl = inUrl;
        this.callback = callback;
    }

    @Override
    public final void run() {

        String urls = this.inUrl;

        try {

            byte[] data = new byte[1024 * 64];
            int total;

            Context theme = DepositModel.appContext;
            String depositId = "RDC_REPORT.pdf";
            String[] urlParts = urls.split("/");

            if (urlParts.length > 0) {
                depositId = urlParts[urlParts.length - 1];
            }

            File pdfDir = new File(theme.getFilesDir(), "pdf");

            if (!pdfDir.exists()) {
                // The mkdir result is ignored; a failure shows up when FileOutputStream cannot
                // open the file.
                pdfDir.mkdir();
            }

            File pdfFile = new File(pdfDir, depositId);

            URL url = new URL(urls);
            URLConnection connection = url.openConnection();
            InputStream inputStream = connection.getInputStream();
            try (InputStream input = new BufferedInputStream(inputStream);
                 OutputStream output = new BufferedOutputStream(new FileOutputStream(pdfFile))) {

                while ((total = input.read(data)) > 0) {

                    output.write(data, 0, total);

                }

            } catch (Exception e) {
                // The partial file is removed so no truncated PDF is left behind; the exception is
                // then rethrown to the outer handler for the dialog.
                pdfFile.delete();
                throw e;
            }

            ((DepositHistoryPdfCallback) this.callback).onDownloaded(pdfFile);

        } catch (Exception e) {
            e.printStackTrace();

            DepositHistoryPdfCallback pdfCallback = (DepositHistoryPdfCallback) callback;
            // The dialog's activity is reached through the callback's outer adapter.
            DepositHistoryActivity activity = pdfCallback.outer.historyAdapter.activity;
            String msg = e.getMessage();

            AppExecutors.getInstance().mainThread.execute(new CautionDialogTask(activity, msg));

        }

    }
}
