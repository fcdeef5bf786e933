package results;

import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;

/**
 * A MAIS response that could not be parsed (or a request body that could not be written).
 */
public class MAISExceptionResult extends MAISResponse {
    public MAISExceptionResult(MAISEventEnum type, MAISParserException e) {
        super(type, null, NotificationResponseErrorEnum.PARSE_ERROR, e);
    }
}
