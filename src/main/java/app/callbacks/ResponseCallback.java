package app.callbacks;

/**
 * Callback that receives status, error code and message responses.
 *
 */
public interface ResponseCallback
{
    /**
     * Implement to receive a status.
     *
     *@param status – status
     */
    void onStatusChanged(int status);

    /**
     * Implement to receive an error code.
     *
     *@param errorCode – error code
     */
    void onErrorCode(int errorCode);

    /**
     * Implement to receive a message.
     *
     *@param message – message
     */
    void onMessage(String message);
}
