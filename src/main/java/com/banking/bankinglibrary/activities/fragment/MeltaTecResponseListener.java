/*
 * Callback for the MeltaTec post command. A successful response changes nothing, and a failure
 * only reads the error message, so neither outcome affects app state.
 */
package com.banking.bankinglibrary.activities.fragment;

import com.banking.core.commands.PostMeltaTecCommand;
import com.banking.core.models.response.MeltaTecResponseModel;
import com.banking.core.models.response.ErrorResponse;

/**
 * Listener for the MeltaTec post result. Success needs no action.
 */
public final class MeltaTecResponseListener implements PostMeltaTecCommand.PostMeltaTecListener {

    @Override
    public void onMeltaTecSuccess(MeltaTecResponseModel meltaTecResponseModel) {
    }

    @Override
    public void onMeltaTecFailure(ErrorResponse errorResponse) {
        // The message is read but never stored or shown.
        errorResponse.getMessage();
    }
}
