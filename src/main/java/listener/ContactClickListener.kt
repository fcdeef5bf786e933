package listener

import android.app.Activity

/**
 * What a tap on a contact's phone number or e-mail row needs: the contact it belongs to and the
 * contact screen that returns the picked value to its caller.
 */
class ContactClickListener(val contactId: String?, val activity: Activity?)
