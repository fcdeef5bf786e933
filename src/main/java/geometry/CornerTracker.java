package geometry;

import android.graphics.Point;

/**
 * The four corners of the check found in the camera frame, as the overlay smooths them from frame
 * to frame; (0,0) means a corner is not found.
 */
public final class CornerTracker {

    public final Point topLeft = new Point();
    public final Point topRight = new Point();
    public final Point bottomLeft = new Point();
    public final Point bottomRight = new Point();

    /** The angle in degrees at vertex between the lines to a and to b (0 when a line has no length). */
    public static double calculateAngle(Point vertex, Point a, Point b) {
        double ax = a.x - vertex.x, ay = a.y - vertex.y;
        double bx = b.x - vertex.x, by = b.y - vertex.y;
        double lengths = Math.sqrt(ax * ax + ay * ay) * Math.sqrt(bx * bx + by * by);
        if (lengths == 0) {
            return 0;
        }
        double cos = (ax * bx + ay * by) / lengths;
        return Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, cos))));
    }
}
