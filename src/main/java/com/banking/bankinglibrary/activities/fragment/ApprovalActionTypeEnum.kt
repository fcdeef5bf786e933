package com.banking.bankinglibrary.activities.fragment

/**
 * Each constant's value string is spelled the same as the constant's name.
 */
enum class ApprovalActionTypeEnum(val value: String) {
    APPROVED("APPROVED"),
    REJECTED("REJECTED");
}
