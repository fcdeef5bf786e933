package listeners;

/** Told by OfferImageDownloader when an offer image has been downloaded and cached. */
public interface ErrorListener {

    void onImageDownloaded(String imageId);
}
