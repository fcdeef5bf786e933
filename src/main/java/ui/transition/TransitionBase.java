package ui.transition;

/**
 * Base of transition helpers that record values of a view before and after a scene change.
 */
public abstract class TransitionBase {

    /** Records this helper's values of transitionValues.view into transitionValues.values. */
    public abstract void captureValues(TransitionValues transitionValues);

    /** Forgets any state kept between captures. */
    public abstract void reset();
}
