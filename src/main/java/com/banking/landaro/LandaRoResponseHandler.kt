package com.banking.landaro

import com.banking.core.commands.GetOndotSessionsCommand

/**
 * Receiver of the card hub sessions request.
 */
interface LandaRoResponseHandler : GetOndotSessionsCommand.GetOndotSessionsListener
