package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration

/** MFA status of a one-time passcode check that the server accepted. */
const val ACCEPTED = "ACCEPTED"
