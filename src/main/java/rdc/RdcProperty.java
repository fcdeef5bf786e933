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
}
