/*
 * Function returning element 1 of an Object[] row, cast to NotificationActionInfo.
 */
package app.navigation2;

import java.util.function.Function;

public final class ValueExtractor implements Function {
    @Override
    public final Object apply(Object value) {
        return (AppState.NotificationActionInfo) ((Object[]) value)[1];
    }
}
