package s3;

/**
 * Told by the P2P service when every request of a batch has finished.
 */
public interface DataRequestListener {

    void onRequestResult(long requestId);
}
