package jwt;

/**
 * Public interface for the value of a claim.
 */
public interface ClaimValue {

    /**
     * Method to get a String value of the claim.
     *
     * @return the Claim as a String value, or null if it has none.
     */
    String getValue();
}
