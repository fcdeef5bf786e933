package jwt;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the audience and the claims read from a token's payload.
 */
public final class DecodedJwt {

    public final List<String> audience;

    public final Map<String, ClaimValue> claims;

    /**
     * The claims map is wrapped read-only but not copied, so changes the caller makes to the
     * HashMap still show through.
     */
    public DecodedJwt(final List<String> audience, final HashMap<String, ClaimValue> claims) {

        this.audience = audience;
        this.claims = Collections.unmodifiableMap(claims);
    }
}
