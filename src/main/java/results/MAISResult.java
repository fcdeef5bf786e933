package results;

import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

/**
 * Successful outcome of a MAIS request; subclasses carry the parsed payload.
 */
public class MAISResult {
    public final MAISEventEnum type;

    public MAISResult(MAISEventEnum type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + type + '}';
    }
}
