package com.banking.bankinglibrary.activities

import pb.b_2

/**
 * The b_2 annotation maps the globalColors key onto this field.
 */
data class FiConfig(
    @b_2("globalColors")
    private val globalColors: GlobalColors
)
