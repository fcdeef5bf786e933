/*
 * Turns image-analysis error codes into user-facing text. Two static maps, one for each check
 * side, give the string-resource name for each code. getErrorMessage looks that name up in the
 * app's resources and trims the text. join and split convert between a list of codes and the
 * comma-separated form.
 */
package app.deposit;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Maps image analysis error codes to string resource names.
 */
public final class ErrorMessages
{
    /**
     * Key is the analysis code and value is the resource name. Most map to themselves, and codes
     * missing from a side's map show as SystemError.
     */
    public static final HashMap<String, String> frontErrorCodes = new HashMap<>();
    public static final HashMap<String, String> backErrorCodes = new HashMap<>();

    static
    {
        frontErrorCodes.put("OutOfMemory", "OutOfMemory");
        frontErrorCodes.put("SystemError", "SystemError");
        frontErrorCodes.put("ConnectionError", "ConnectionError");
        frontErrorCodes.put("FramingError", "FramingError");
        frontErrorCodes.put("FoldedCorners", "FoldedCorners");
        frontErrorCodes.put("TooDark", "TooDark");
        frontErrorCodes.put("TooLight", "TooLight");
        frontErrorCodes.put("BelowMinSize", "BelowMinSize");
        frontErrorCodes.put("AboveMaxSize", "AboveMaxSize");
        frontErrorCodes.put("UndersizedImage", "UndersizedImage");
        frontErrorCodes.put("OversizedImage", "OversizedImage");
        frontErrorCodes.put("SpotNoise", "SpotNoise");
        frontErrorCodes.put("CropError", "CropError");
        frontErrorCodes.put("OutOfFocus", "OutOfFocus");
        // MICRLocate maps to a side-specific resource, FrontMICRLocate here and BackMICRLocate in
        // the back map, so each side can show its own text for the same code.
        frontErrorCodes.put("MICRLocate", "FrontMICRLocate");
        frontErrorCodes.put("DupSuspectUsability", "DupSuspectUsability");
        frontErrorCodes.put("DateUsability", "DateUsability");
        frontErrorCodes.put("SignatureUsability", "SignatureUsability");
        frontErrorCodes.put("PayeeUsability", "PayeeUsability");
        frontErrorCodes.put("PayorUsability", "PayorUsability");
        frontErrorCodes.put("MICRUsability", "MICRUsability");
        frontErrorCodes.put("CARUsability", "CARUsability");

        backErrorCodes.put("OutOfMemory", "OutOfMemory");
        backErrorCodes.put("SystemError", "SystemError");
        backErrorCodes.put("ConnectionError", "ConnectionError");
        // KeyValidation, RearEndorsement and OutOfScale appear only in the back map. On the front
        // they fall back to SystemError.
        backErrorCodes.put("KeyValidation", "KeyValidation");
        backErrorCodes.put("FramingError", "FramingError");
        backErrorCodes.put("FoldedCorners", "FoldedCorners");
        backErrorCodes.put("TooDark", "TooDark");
        backErrorCodes.put("TooLight", "TooLight");
        backErrorCodes.put("BelowMinSize", "BelowMinSize");
        backErrorCodes.put("AboveMaxSize", "AboveMaxSize");
        backErrorCodes.put("UndersizedImage", "UndersizedImage");
        backErrorCodes.put("OversizedImage", "OversizedImage");
        backErrorCodes.put("SpotNoise", "SpotNoise");
        backErrorCodes.put("CropError", "CropError");
        backErrorCodes.put("OutOfFocus", "OutOfFocus");
        backErrorCodes.put("MICRLocate", "BackMICRLocate");
        backErrorCodes.put("RearEndorsement", "RearEndorsement");
        backErrorCodes.put("OutOfScale", "OutOfScale");
        backErrorCodes.put("EndorsementUsability", "EndorsementUsability");
    }

    /**
     * Join an array of error codes into a single string.
     * @param errorCodes array of error codes
     * @return multiple error string
     */
    public static String join(ArrayList<String> errorCodes)
    {
        // Inverse of split for codes that contain no comma; an empty list gives "".
        return TextUtils.join(",", errorCodes);
    }

    /**
     * Split a string of error codes into an array of error codes.
     * @param errorList comma-separated error codes
     * @return array of error codes
     */
    public static ArrayList<String> split(String errorList)
    {
        ArrayList<String> errorCodes = new ArrayList<>();

        // Without this check, "".split would give one empty code, so null or empty input gives an
        // empty list.
        if (errorList == null || errorList.length() == 0)
        {
            // do nothing
        }
        else
        {
            // Limit -1 keeps trailing empty entries, so "TooDark,,SpotNoise," gives four codes,
            // two of them empty.
            errorCodes.addAll(Arrays.asList(errorList.split(",", -1)));
        }

        return errorCodes;
    }

    public static String getErrorMessage(Context context, String errorCode, boolean isSideFront)
    {
        String packageName = context.getPackageName();
        String aliasErrorCode = null;
        // The side flag only picks the map; the same code can resolve differently, as with
        // MICRLocate.
        HashMap<String, String> aliasList = (isSideFront ? frontErrorCodes : backErrorCodes);

        aliasErrorCode = aliasList.get(errorCode);

        if (aliasErrorCode == null)
        {
            // An unknown code, including an empty one from split, falls back to the SystemError
            // text.
            aliasErrorCode = "SystemError";
        }

        // getIdentifier returns 0 when no string resource has that name, which leaves the message
        // as "".
        int resId = context.getResources().getIdentifier(aliasErrorCode, "string", packageName);
        String errMsg = "";

        if (resId > 0)
        {
            errMsg = context.getResources().getString(resId);

            // Strip off the portion after " - ", if present.
            if (errMsg.contains(" - "))
            {
                // Keeps only the text before the first " - ", so "Too dark - Retake with more
                // light" becomes "Too dark".
                errMsg = errMsg.substring(0, errMsg.indexOf(" - "));
            }
        }

        return errMsg;
    }

    /**
     * Determine if the provided error code is considered just Usability.
     * @param err error code
     * @return true if Usability error code.
     */
    public static boolean isUsabilityError(String err)
    {
        // Checks the suffix only, so "DateUsability" is true and "MICRLocate" is false; a null
        // code throws NullPointerException.
        return err.endsWith("Usability");
    }
}
