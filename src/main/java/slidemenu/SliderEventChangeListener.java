package slidemenu;

/**
 * Told when the tablet slide menu opens or closes (the menu views accept one; they hold no state).
 */
public interface SliderEventChangeListener {
}
