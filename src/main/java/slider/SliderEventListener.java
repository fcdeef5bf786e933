package slider;

/**
 * Told when the tablet login slider opens or closes (the slider containers accept one).
 */
public interface SliderEventListener {
}
