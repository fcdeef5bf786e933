package rdc;

import android.graphics.Rect;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnsecureRDCConfig;

/**
 * The properties of mobile check deposit (RDC) image capture: the screen size and density, the
 * preview, check and crop rectangles, the image processing limits, and the image generator (the
 * capture vendor of the RDC configuration) with its version.
 */
public class RdcProperty {

    /** Screen width and height in pixels (width is the shorter side) and density. */
    public int width;
    public int height;
    public float density;

    public Rect previewRect;
    public Rect checkRect;
    public Rect cropRect;

    /** Largest side of a processed image, and the scale ratio applied to it. */
    public int maxDimension;
    public float ratio;

    public String imageGeneratorVersion;

    /** The RDC configuration these properties go with; null until it is loaded. */
    public volatile UnsecureRDCConfig value;

    /** Name of the image generator: the capture vendor of the RDC configuration. */
    public String getImageGenerator() {
        UnsecureRDCConfig config = value;
        return config != null ? config.getVendorName() : null;
    }

    /** The crop area as fractions (0..1) of the camera preview's width and height. */
    public android.graphics.RectF cropRatio;

    /** Width to height of a personal check (6 by 2.75 inches). */
    public static final float CHECK_ASPECT = 6f / 2.75f;

    /**
     * Lays out the capture from the screen size: the preview fills the screen held sideways (the
     * long side across), and the check's crop area, of a check's proportions, is centred in it
     * with at least a 10% margin on each side; the check and crop rectangles are that area in
     * preview pixels.
     */
    public void layoutCapture() {
        previewRect = new Rect(0, 0, height, width);
        float cropWidth = 0.8f * height;
        float cropHeight = cropWidth / CHECK_ASPECT;
        if (cropHeight > 0.8f * width) {
            cropHeight = 0.8f * width;
            cropWidth = cropHeight * CHECK_ASPECT;
        }
        float left = (height - cropWidth) / 2f / height;
        float top = (width - cropHeight) / 2f / width;
        cropRatio = new android.graphics.RectF(left, top, 1f - left, 1f - top);
        cropRect = new Rect((int) (left * height), (int) (top * width), (int) ((1f - left) * height), (int) ((1f - top) * width));
        checkRect = new Rect(cropRect);
        ratio = 1f;
    }
}
