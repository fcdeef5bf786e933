package com.banking.bankinglibrary.notifications.ns;

/**
 * Operations of the notification service (NS) destination API and of the local push tracking.
 */
public enum NSEventEnum {
    CREATE_DESTINATION,
    GET_DESTINATIONS,
    FIND_DESTINATION,
    UPDATE_DESTINATION,
    DELETE_DESTINATION,
    SYNC_TRACKING,
    FIND_GCM_DESTINATION,
    CONVERT_GCM_TRACKING,
    REMOVE_TRACKING,
    FORCE_SYNC
}
