/*
 * Reads a Status response and derives an MFA status and an attempt count from it. After the
 * parent's build runs, the MFA status defaults to the status message, or to an empty string. Both
 * values are overridden from a JSON object when the error message contains the text mfaStatus.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.text.TextUtils;

import com.banking.bankinglibrary.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "Status", strict = false)
public class ClientCredentialDataContainer extends ErrorDataContainer {

    private int mAttemptCount;
    private String mMfaStatus;

    public ClientCredentialDataContainer() {
        super();
    }

    @Override
    @Commit
    public void build() {
        super.build();
        // The MFA status is never null after build.
        mMfaStatus = !TextUtils.isEmpty(mStatusMessage) ? mStatusMessage : "";
        if (!TextUtils.isEmpty(mErrorMessage)) {
            try {
                // The contains check is only a text test. A parse failure, or a missing mfaStatus
                // or attempts key, throws a JSONException that is caught below; if only attempts
                // is missing, the status has already been overwritten. Example: an error message
                // {"mfaStatus":"LOCKED","attempts":3} gives status LOCKED and count 3.
                if (mErrorMessage.contains("mfaStatus")) {
                    final Object jsonObj = new JSONTokener(mErrorMessage).nextValue();
                    final JSONObject jsonObject = (JSONObject) jsonObj;
                    mMfaStatus = jsonObject.getString("mfaStatus");
                    mAttemptCount = jsonObject.getInt("attempts");
                }
            } catch (JSONException exception) {
                exception.getMessage();
                Utils.logIfEnabled();
            }
        }
    }

    public int getAttemptCount() {
        return mAttemptCount;
    }

    public String getMFAStatus() {
        return mMfaStatus;
    }
}
