/*
 * Claim value that holds nothing; getValue always returns null.
 */
package jwt;

/**
 * An empty claim
 */
public class EmptyClaimValue implements ClaimValue {

    @Override
    public String getValue() {
        return null;
    }
}
