/*
 * Lists kinds of check-image errors, each with a priority number. It fills each constant's user
 * message from a string array resource, pairing array entries with constants by declaration order.
 */
package com.banking.bankinglibrary.utils;

import android.content.Context;

import com.banking.bankinglibrary.R;

public enum VertifyHardErrors {
    TooDark(1), TooLight(2), SpotNoise(3), UndersizedImage(4), OversizedImage(5), FoldedCorners(6), ExcessSkew(7),
    BelowMinSize(8), AboveMaxSize(9), FrontRecognition(10), BackTooDark(11), BackTooLight(12), OutOfScale(13),
    BackUndersizedImage(14), BackOversizedImage(15), BackBelowMinSize(16), BackAboveMaxSize(17), BackRecognition(18),
    CropError(19), BackCropError(20), SystemError(21), General(22), RearEndorsement(23), MICRLocate(24),
    BackMICRLocate(25), OutOfFocus(26), UpsideDown(27), FramingError(28), DupSuspectUsability(29);

    private int mIntPriority;
    public String mStrUserErrorMessage;
    public static boolean userMessagesLoaded = false;

    public static void loadUserErrorMessages(Context context) {
        if (userMessagesLoaded == false) {
            String[] errorMessages = context.getResources().getStringArray(R.array.error_user_message);
            VertifyHardErrors[] hardErrors = VertifyHardErrors.values();
            // The loop runs over the array's length, not the number of constants. A shorter array
            // leaves the later constants with a null message, and a longer one throws
            // ArrayIndexOutOfBoundsException.
            for (int x = 0; x < errorMessages.length; x++) {
                hardErrors[x].mStrUserErrorMessage = errorMessages[x];
            }
            // Once this flag is set, later calls return without reloading the messages.
            userMessagesLoaded = true;
        }
    }

    private VertifyHardErrors(int priority) {
        mIntPriority = priority;
    }

}
