package com.alvetec.rdcframework.network;

import android.net.http.X509TrustManagerExtensions;
import android.util.Base64;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.alvetec.rdcframework.model.DepositBatch;
import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.DepositModel;

import executors.AppExecutors;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Singleton network queue provides certificate pinning validation, operation serialization, and state management for network requests.
 */
public final class NetworkQueue {

    /**
     * Callback for network operation completion
     */
    public interface NetworkCallback {
        void onSuccess();
        void onFailure(Exception e);
    }

    /**
     * Interface for PDF Download callback
     */
    public interface PdfDownloadCallback {
        void onDownloaded(java.io.File file);
    }

    public interface NetworkListener {
        void onSuccess(org.json.JSONObject json);
        void onFailure(Exception e);
    }

    public final MutableLiveData<Integer> pendingCount; // count of pending network requests
    public final HashMap<Object, DepositItem> pendingOperations;

    public static NetworkQueue instance;
    public final AppExecutors executor;
    public final DepositModel model;
    public X509TrustManagerExtensions trustExtensions; // used for certificate pinning

    public int activeCount;

    public NetworkQueue() {

        this.executor = AppExecutors.getInstance();
        this.model = DepositModel.getInstance();
        this.pendingOperations = new HashMap<>();
        this.pendingCount = new MutableLiveData<>(0);
        this.activeCount = 0;

    }

    public static NetworkQueue getInstance() {

        synchronized (NetworkQueue.class) {

            if (instance == null) {

                instance = new NetworkQueue();

                // if we have queued items then setup certificate pinning
                if (DepositModel.getInstance().queuedItems.size() > 0) {

                    try {
                        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                        trustManagerFactory.init((KeyStore) null);
                        TrustManager[] tmArray = trustManagerFactory.getTrustManagers();
                        for (TrustManager trustManager : tmArray) {
                            if (trustManager instanceof X509TrustManager) {
                                instance.trustExtensions = new X509TrustManagerExtensions((X509TrustManager) trustManager);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            return instance;

        }

    }

    /**
     * Cancel the first queued item with given class
     * @param cls The class to remove from queue
     */
    public final void cancelQueued(Class<? extends Runnable> cls) {

        synchronized (NetworkQueue.class) {

            ThreadPoolExecutor executor = (ThreadPoolExecutor) this.executor.networkIO;

            for (Runnable runnable : executor.getQueue()) {

                if (runnable.getClass() == cls) {

                    boolean isAutoSync = this.model.autoSyncEnabled;

                    executor.getQueue().remove(runnable);
                    activeCount--;
                    pendingCount.postValue(activeCount);

                    return;

                }

            }

        }

    }

    public final void onOperationDone() {

        synchronized (NetworkQueue.class) {

            activeCount--;

            pendingCount.postValue(activeCount);

        }

    }

    public final void onOperationStart() {

        synchronized (NetworkQueue.class) {

            activeCount++;
            pendingCount.postValue(activeCount);

        }

    }

    /**
     * Certificate pinning check operation
     * @param urlConnection The URL connection to validate
     * @return True if passed; false failed otherwise
     */
    public final boolean checkPinning(HttpsURLConnection urlConnection) {

        try {

            DepositModel model = DepositModel.getInstance();

            // if we have no queued items then certificate pinning not needed
            if (model.queuedItems.size() == 0) {
                return true;
            }

            if (model.lastSyncDate != null) {

                Date now = new Date();

                // if the pin string has expired then bypass certificate pinning

                if (model.lastSyncDate.before(now)) {

                    String msg = String.format("Certificate validation: pinning check DISABLED due to expiry %s", model.lastSyncDate.toString());
                    Log.w("RDCFramework", msg);

                    return true;

                }

            }

            String host = urlConnection.getURL().getHost();
            MessageDigest md = MessageDigest.getInstance("SHA-256");

            Certificate[] certificateChain = urlConnection.getServerCertificates();
            X509Certificate[] x509Certs = Arrays.copyOf(certificateChain, certificateChain.length, X509Certificate[].class);
            List<X509Certificate> pInnedCertificateChain = trustExtensions.checkServerTrusted(x509Certs, "RSA", host);

            for (X509Certificate cert : pInnedCertificateChain) {

                byte[] publicKey = cert.getPublicKey().getEncoded();
                md.update(publicKey, 0, publicKey.length);
                String pin = Base64.encodeToString(md.digest(), Base64.NO_WRAP);

                if (model.queuedItems.contains(pin)) {

                    if (model.loggingEnabled) {
                        String msg = String.format("NetworkQueue certificate pinning Ok %s", host);
                    }

                    return true;

                }
            }

            String msg = String.format("NetworkQueue certificate pinning violation %s", host);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * Checks to determine if item is pending network update (due to it being queued)
     * @param item The item to search for
     * @return True if found; false otherwise
     */
    public final boolean isPending(DepositItem item) {

        synchronized (NetworkQueue.class) {

            for (DepositItem i : pendingOperations.values()) {

                if (i.itemId == item.itemId) {

                    return true;

                }

            }

        }

        return false;

    }

    /**
     * Sends the deposit item update.
     * Some update types wait until the queue has no pending operations before they are sent.
     *
     * @param account The deposit account
     * @param item The item being updated
     * @param type The type of operation to send
     */
    public final void sendDepositItemUpdate(DepositBatch account, DepositItem item, DepositItemUpdateOperation.RDCDepositItemUpdateOperationType type) {

        boolean loggingEnabled = model.loggingEnabled;

        switch (type.ordinal()) {

            // these wait until the queue is idle before sending

            case 1:
            case 2:

                NetworkQueue queue = NetworkQueue.getInstance();
                SendDepositItemUpdateTask task = new SendDepositItemUpdateTask(this, account, item, type);

                AppExecutors executors = AppExecutors.getInstance();
                executors.mainThread.execute(new WaitForIdleTask(queue, task)); // wait to exec task

                break;

            default:

                sendDepositItemUpdateExec(account, item, type, null);
                break;

        }

    }

    /**
     * Sends deposit item update.
     * If auto submit is not enabled an init request is queued first;
     * then an update operation is created and posted to network queue
     * @param account The account for request
     * @param item The deposit item to update
     * @param type The item update operation type
     * @param callback The callback to send when operation is complete
     */
    public final void sendDepositItemUpdateExec(DepositBatch account, DepositItem item, final DepositItemUpdateOperation.RDCDepositItemUpdateOperationType type, final NetworkQueue.NetworkCallback callback) {

        if (model.loggingEnabled) {

            String msg = String.format("NetworkQueue: sendDepositItemUpdateExec %s item #%d", type.toString(), item.itemId);

        }

        final UUID operationId = UUID.randomUUID();

        try {

            synchronized (NetworkQueue.class) {

                pendingOperations.put(operationId, item);

            }

            if (!DepositBatch.autoSubmitEnabled) {

                final DepositItem depositItem = item;

                NetworkCallback localCallback = new NetworkCallback() {
                    @Override
                    public void onSuccess() {

                        // post NetworkOperation to queue which includes supplied completion block
                        NetworkQueue.this.executor.networkIO.execute(new DepositItemUpdateOperation(account, item, type, operationId, callback));

                    }

                    @Override
                    public void onFailure(Exception e) {

                        // remove from pending
                        synchronized (NetworkQueue.class) {
                            NetworkQueue.this.pendingOperations.remove(operationId);
                        }

                        // the request failed; set connection error flags based on op type
                        switch (type.ordinal()) {

                            case 0:
                                depositItem.addCourtesyFlag("ConnectionError");
                                break;

                            case 1:
                                depositItem.addLegalFlag("ConnectionError");
                                break;

                            case 3:

                                // this type needs both

                                depositItem.addCourtesyFlag("ConnectionError");
                                depositItem.addLegalFlag("ConnectionError");
                                break;

                            default:
                                break;

                        }

                        NetworkQueue.this.model.updateDepositItem(depositItem, type);

                    }
                };

                boolean loggingEnabled = this.model.loggingEnabled;

                // init session

                this.executor.networkIO.execute(new DepositInitTask(account, localCallback));

            } else {

                // post NetworkOperation to queue which includes supplied completion block
                DepositItemUpdateOperation operation = new DepositItemUpdateOperation(account, item, type, operationId, callback);

                this.executor.networkIO.execute(operation);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
