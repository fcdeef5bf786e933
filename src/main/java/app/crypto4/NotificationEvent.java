package app.crypto4;

import java.security.AlgorithmParameters;
import java.security.Key;
import java.util.Set;

import org.bouncycastle.jsse.java.security.BCCryptoPrimitive;

/**
 * Constraints deciding which algorithms, parameters and keys are permitted.
 */
public interface NotificationEvent
{
    /**
     * Return if the type is permitted or not.
     *
     * @param types a set of primitives related to the algorithm being used.
     * @param algorithm the algorithm name.
     * @param parameters associated parameters for the algorithm.
     * @return true if permitted, false otherwise.
     */
    boolean permits(Set<BCCryptoPrimitive> types, String algorithm, AlgorithmParameters parameters);

    /**
     * Return if the type is permitted or not.
     *
     * @param types a set of primitives related to the algorithm being used.
     * @param key the key relevant to the message.
     * @return true if permitted, false otherwise.
     */
    boolean permits(Set<BCCryptoPrimitive> types, Key key);

    /**
     * Return if the type is permitted or not.
     *
     * @param types a set of primitives related to the algorithm being used.
     * @param algorithm the algorithm name.
     * @param key the key the algorithm is being used with.
     * @param parameters associated parameters for the algorithm.
     * @return true if permitted, false otherwise.
     */
    boolean permits(Set<BCCryptoPrimitive> types, String algorithm, Key key, AlgorithmParameters parameters);
}
