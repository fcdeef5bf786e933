/*
 * Internal Activity subclass with no members, usable only inside this module.
 */
package com.zenrador.digitalpayments.sdk.contacts

import android.app.Activity

internal class PickContactActivity : Activity()
