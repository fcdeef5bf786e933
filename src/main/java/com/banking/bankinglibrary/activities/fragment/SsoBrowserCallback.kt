package com.banking.bankinglibrary.activities.fragment

/**
 * Callback object the SSO browser screen creates when it is constructed; [type] selects its role.
 * The screen only creates it.
 */
class SsoBrowserCallback(val type: Int)
