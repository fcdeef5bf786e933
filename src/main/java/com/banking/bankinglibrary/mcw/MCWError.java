package com.banking.bankinglibrary.mcw;

import com.banking.bankinglibrary.R;

/**
 * Each error case bundles a title and a message string resource with five flags that say how the
 * error screen may respond: clear the interaction id on retry, cancel, log out, try again and
 * save. The getters expose these values unchanged.
 */
public enum MCWError {

    MCW_TID_MISMATCH(R.string.mcw_error_processing_request_title,
            R.string.mcw_error_processing_request,
            false,
            false,
            false,
            true,
            true),
    /**
     * This case and MCW_INITIATE_BAD_REQUEST_ERROR are the only ones that allow cancel; both also
     * clear the interaction id on retry.
     */
    MCW_UNKNOWN_ERROR(R.string.mcw_error_unknown_title,
            R.string.mcw_error_unknown,
            true,
            true,
            false,
            true,
            false),
    MCW_OAUTH2_NETWORK_ERROR(R.string.mcw_error_processing_request_title,
            R.string.mcw_error_processing_request,
            false,
            false,
            false,
            true,
            true),
    /**
     * The only case that allows logout and the only one that forbids try again.
     */
    MCW_INTERACTION_NETWORK_ERROR(R.string.mcw_error_network_drop_during_initiate_title,
            R.string.mcw_error_network_drop_during_initiate,
            true,
            false,
            true,
            false,
            false),
    MCW_INITIATE_BAD_REQUEST_ERROR(R.string.mcw_error_unknown_title,
            R.string.mcw_error_unknown,
            true,
            true,
            false,
            true,
            false),
    MCW_INITIATE_AUTH_ERROR(R.string.mcw_error_service_title,
            R.string.mcw_error_service,
            false,
            false,
            false,
            true,
            true);;

    private int errorMsgResId;
    private int errorTtlResId;
    private boolean clearInteractionIdOnTryAgain;
    private boolean cancelAllowed;
    private boolean logoutAllowed;
    private boolean tryAgainAllowed;
    private boolean saveAllowed;

    /**
     * The title resource comes first and the message second; the flags follow in the order of the
     * fields. For example, MCW_TID_MISMATCH allows only try again and save.
     */
    MCWError(int ttlResId, int msgResId, boolean clearInteractionIdOnTryAgain, boolean cancelAllowed, boolean logoutAllowed, boolean tryAgainAllowed, boolean saveAllowed)
    {
        this.errorTtlResId = ttlResId;
        this.errorMsgResId = msgResId;
        this.clearInteractionIdOnTryAgain = clearInteractionIdOnTryAgain;
        this.cancelAllowed = cancelAllowed;
        this.logoutAllowed = logoutAllowed;
        this.tryAgainAllowed = tryAgainAllowed;
        this.saveAllowed = saveAllowed;
    }

    public final boolean isCancelAllowed() {
        return cancelAllowed;
    }

    public final boolean isLogoutAllowed() {
        return logoutAllowed;
    }

    public final boolean isSaveAllowed() {
        return saveAllowed;
    }

    public final boolean isTryAgainAllowed() {
        return tryAgainAllowed;
    }

    public final boolean isClearInteractionIdOnTryAgain() {
        return clearInteractionIdOnTryAgain;
    }

    public int getErrorMsgResId() {
        return errorMsgResId;
    }

    public int getErrorTtlResId() {
        return errorTtlResId;
    }

}
