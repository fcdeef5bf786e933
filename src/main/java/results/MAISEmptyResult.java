/*
 * SUBSCRIBE outcome that carries an untyped payload instead of a Subscription; toString shows only
 * that payload.
 */
package results;


import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

/**
 * Result of a MAIS SUBSCRIBE request.
 */
public class MAISEmptyResult extends MAISResult {
    public final Object data;

    public MAISEmptyResult(Object data) {
        super(MAISEventEnum.SUBSCRIBE);
        this.data = data;
    }

    @Override
    public String toString() {
        return "MAISEmptyResult{data=" + data + '}';
    }
}
