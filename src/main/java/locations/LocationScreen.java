package locations;

/** The locations screen hosted by LocationActivity (phone or tablet fragment). */
public interface LocationScreen {

    void resetToDefaultState();
}
