// Stand-in for the check-capture camera SDK (com.miteksystems.misnap), not available from a
// public repository. Plain stand-in that lets the app's code run; the events travel on the
// default EventBus.
package com.miteksystems.misnap.analyzer;

import java.util.EnumSet;
import java.util.Set;

/** The frame checks one analysed camera frame passed. */
public class MiSnapAnalyzerResult {

    public enum FrameChecks {
        FOUR_CORNER_CONFIDENCE, HORIZONTAL_MINFILL, MIN_PADDING, MAX_SKEW_ANGLE, ROTATION_ANGLE,
        SHARPNESS, MIN_BRIGHTNESS, MAX_BRIGHTNESS, BUSY_BACKGROUND, LOW_CONTRAST, GLARE,
        WRONG_DOCUMENT
    }

    private final Set<FrameChecks> passed;

    public MiSnapAnalyzerResult(Set<FrameChecks> passed) {
        this.passed = passed.isEmpty() ? EnumSet.noneOf(FrameChecks.class) : EnumSet.copyOf(passed);
    }

    public boolean getCheckPassed(FrameChecks check) {
        return passed.contains(check);
    }
}
