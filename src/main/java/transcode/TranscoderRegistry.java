/*
 * Lists the result classes reachable from a source class through the registered transcoder
 * entries.
 */
package transcode;

import java.util.ArrayList;

public final class TranscoderRegistry {
    public final ArrayList transcoders;

    public TranscoderRegistry() {
        transcoders = new ArrayList<>();
    }

    /**
     * If cls already is a cls2, only cls2 is returned. Otherwise each entry whose source accepts
     * cls and whose result fits cls2 adds its result class once, in registration order, and with
     * no match the list is empty.
     */
    public final synchronized ArrayList getTranscodeClasses(Class cls, Class cls2) {
        final var result = new ArrayList<Class<?>>();
        var assignable = cls2.isAssignableFrom(cls);
        if (assignable) {
            result.add(cls2);
            return result;
        }


        // Entries must be RegistryEntry objects, since the raw list is cast during iteration.
        for (final var entry : (ArrayList<RegistryEntry>) transcoders) {
            if ((entry.sourceClass.isAssignableFrom(cls) && cls2.isAssignableFrom(entry.resultClass))
                    && !result.contains(entry.resultClass)) {
                result.add(entry.resultClass);
            }
        }
        return result;
    }

    public static final class RegistryEntry<Z, R> {
         public final Class<Z> sourceClass;
         public final Class<R> resultClass;
         public final Transcoder<Z,R> transcoder;

        public RegistryEntry(Class<Z> sourceClass, Class<R> resultClass, Transcoder<Z, R> transcoder) {
            this.sourceClass = sourceClass;
            this.resultClass = resultClass;
            this.transcoder = transcoder;
        }
    }
}
