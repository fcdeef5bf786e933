/*
 * Creates a NEW_FEATURE message that starts unread, with its section taken from a string resource
 * header.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;

public class NewFeatureMessage extends BaseMessage {

    public NewFeatureMessage() {
        super(AppConstants.MessageTypeEnum.NEW_FEATURE);
        setSection(Utils.getStringResource(R.string.notification_center_new_header));
        setUnreadState(true);
    }
}
