package tas;

/**
 * Listener of the device risk assessment (DRA) items of the sign-in risk check (TAS).
 */
public interface DraListener {
}
