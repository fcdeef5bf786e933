/*
 * Parses image info into a field instead of the session.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ImageInfoDataContainer;

public final class ImageInfoResponseHandler extends XmlResponseHandler {
    public ImageInfoDataContainer imageInfo;

    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        this.imageInfo = serializer.read(ImageInfoDataContainer.class, new String(response.body));
        // Returning null means handle stores nothing, so callers must read imageInfo after handle
        // succeeds.
        return null;
    }
}
