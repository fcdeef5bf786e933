package com.weltera.ft_sdk;

/**
 * These are the action codes that are sent to the application code.
 */
public enum FTActivityResultCode {
    /**
     * An error occurred using the authentication token and no video task was started.
     */
    VIDEO_DID_NOT_START,

    /**
     * The volunteer accepted the video task request
     */
    VIDEO_CONNECTION_SUCCESS,

    /**
     * The volunteer did not accept the video task request
     */
    VIDEO_CONNECTION_FAILURE,

    /**
     * The customer does not support video chat
     */
    VIDEO_NO_SUPPORT,

    /**
     * The call was rejected by the volunteer
     */
    VIDEO_REJECTED_CALL,

    /**
     * The request for video review has been successfully uploaded
     */
    OFFLINE_TASK_SUCCESS,

    /**
     * The customer rejected the terms and conditions and no video task was started.
     */
    TERMS_AND_CONDITIONS_REJECTED,

    /**
     * The customer has completed the post connection rating
     */
    RATING_COMPLETE,

    /**
     * The video review has completed
     */
    VIDEO_REVIEW_COMPLETE;

    /**
     * Every constant returns 0 here, so this value does not tell the codes apart; compare the enum
     * constants themselves instead.
     */
    public int getValue() {
        return 0;
    }
}
