package com.banking.bankinglibrary.events;

/**
 * Asks the hosting screen to leave the current flow and go back to the login screen.
 */
public class ExitToLoginScreenEvent
{
}
