/*
 * Loads offer images into ImageViews through a two-level cache from BaseDownloader and starts a
 * download only on a miss. loadOfferImage checks recentCache, then the soft-reference cache. On a
 * miss it hides the view and starts or reuses a DownloadTask keyed by imageId in pendingTasks.
 * parseResponse decodes a response into a PRImageContainer and stores it in recentCache, and
 * onDownloadSuccess passes the image id to the callback. The ImageView is not passed on, so this
 * class does not update it when the download ends.
 */
package com.banking.bankinglibrary.components;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import codec.ImageDataDecoder;
import api.responses.ImageInfoResponseHandler;
import api.responses.BaseResponseHandler;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.PRImageContainer;
import com.banking.bankinglibrary.model.request.PRImageRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

import listeners.ErrorListener;

public final class OfferImageDownloader extends BaseDownloader {
    public static OfferImageDownloader instance;

    /**
     * Lazily creates the shared instance on first use.
     */
    public static OfferImageDownloader getInstance() {
        if (instance == null) {
            instance = new OfferImageDownloader();
        }
        return instance;
    }

    @Override
    public final PRImageContainer parseResponse(String imageId, BaseResponseHandler responseParser) {
        PRImageContainer decodedImage = new PRImageContainer();
        // ImageDataDecoder turns the response's image data string into raw bytes, which become a
        // bitmap through a stream-based BitmapDrawable.
        byte[] decodedBytes = ImageDataDecoder.decode(((ImageInfoResponseHandler) responseParser).imageInfo.getImageData().getBytes());
        ByteArrayInputStream buf = new ByteArrayInputStream(decodedBytes, 0, decodedBytes.length);
        BitmapDrawable bd = new BitmapDrawable(buf);
        try {
            buf.close();
        } catch (IOException e) {
        } catch (Throwable th) {
            throw th;
        }
        decodedImage.setOfferImage(bd.getBitmap());
        // Cache writes lock recentCache, the same lock loadOfferImage takes when reading it.
        synchronized (recentCache) {
            recentCache.put(imageId, decodedImage);
        }
        return decodedImage;
    }

    @Override
    public final void onDownloadSuccess(String imageId) {
        // Only a callback set on this downloader hears about success; without one, the result just
        // sits in the cache.
        ErrorListener errorListener = this.callback;
        if (errorListener != null) {
            errorListener.onImageDownloaded(imageId);
        }
    }

    @Override
    public final void onDownloadFailed() {
    }

    @Override
    public final void onDownloadFinished() {
    }

    public final void loadOfferImage(String imageId, ImageView imageView, String offerId) {
        PRImageContainer recentlyImage;
        Bitmap imageBitmap;
        synchronized (recentCache) {
            // A hit is removed and put back under the same key, re-inserting it as the latest
            // entry, which matters if the map orders entries by insertion.
            recentlyImage = (PRImageContainer) this.recentCache.get(imageId);
            if (recentlyImage != null) {
                this.recentCache.remove(imageId);
                this.recentCache.put(imageId, recentlyImage);
            }
        }
        if (recentlyImage == null) {
            // Fall back to the soft-referenced cache, dropping entries the GC has cleared
            ConcurrentHashMap<String, SoftReference<BaseDataContainer>> softCache = BaseDownloader.softCache;
            SoftReference<BaseDataContainer> reference = softCache.get(imageId);
            if (reference != null) {
                recentlyImage = (PRImageContainer) reference.get();
                if (recentlyImage == null) {
                    softCache.remove(imageId);
                }
            }
        }
        if (recentlyImage != null) {
            imageBitmap = recentlyImage.getOfferImage();
        } else {
            imageBitmap = null;
        }
        // A cached container without a bitmap counts as a miss, just like having no entry at all.
        if (imageBitmap == null) {
            imageView.setImageDrawable(null);
            // INVISIBLE rather than GONE keeps the view's space in the layout while the image
            // loads.
            imageView.setVisibility(View.INVISIBLE);
            synchronized (this) {
                PRImageRequest pRImageRequest = new PRImageRequest();
                pRImageRequest.setImageId(imageId);
                pRImageRequest.setOfferId(offerId);
                synchronized (pendingTasks) {
                    AsyncTask downloadTask;
                    // An existing task for this id is re-inserted rather than run again, so
                    // repeated calls for one image share a single download, and the second
                    // containsKey check then skips execute. Only a new task is executed and
                    // stored; execute returns the task itself, so the stored value is the running
                    // task.
                    if (pendingTasks.containsKey(imageId)) {
                        downloadTask = (DownloadTask) pendingTasks.get(imageId);
                        pendingTasks.remove(imageId);
                        pendingTasks.put(imageId, downloadTask);
                    } else {
                        downloadTask = new DownloadTask(pRImageRequest, imageId);
                    }
                    if (!pendingTasks.containsKey(imageId)) {
                        pendingTasks.put(imageId, downloadTask.execute(new String[]{imageId, null}));
                    }
                }
            }
            return;
        }
        imageView.setImageBitmap(imageBitmap);
        imageView.setVisibility(View.VISIBLE);
    }
}
