/*
 * Function that extracts a String key: selector 0 takes element 0 of an Object[] row, as
 * transferActions uses it, and any other selector takes a Map.Entry's key.
 */
package app.navigation2;

import java.util.Map;
import java.util.function.Function;

public final class KeyExtractor implements Function {
    public final int selector;

    public KeyExtractor(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object apply(Object value) {
        switch (this.selector) {
            case 0: {
                return (String) ((Object[]) value)[0];
            }
            default: {
                return (String) ((Map.Entry) value).getKey();
            }
        }
    }
}
