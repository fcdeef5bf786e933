package com.alvetec.rdcframework.activities;

import com.alvetec.rdcframework.network.NetworkQueue;

/**
 * Receives the history report PDF that PdfDownloadTask has saved. It keeps the PdfDownloadCallback
 * that started the download, so a failed download can still reach the history screen.
 */
public abstract class DepositHistoryPdfCallback implements NetworkQueue.PdfDownloadCallback
{
    public final PdfDownloadCallback outer;

    public DepositHistoryPdfCallback(PdfDownloadCallback outer)
    {
        this.outer = outer;
    }
}
