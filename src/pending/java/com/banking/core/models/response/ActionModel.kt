package com.banking.core.models.response

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * An action that can be offered to the user.
 *
 * @property actionType Type of the action.
 * @property label The label to be shown on the UI.
 * @property featureId Backend identifier for maintaining the feature.
 * @property iconPath Path of the icon for the action.
 * @property url Link used by the action.
 */
@Parcelize
data class ActionModel(
    val actionType : String?,
    val label : LabelModel?,
    val featureId : String?,
    val iconPath : String?,
    val url : String?,
    val appleAppUrl : String?,
    val appleAppId : String?,
    val packageName : String?,
    val mobileId : String?,
    val mobileType : String?,
    val hideToolBar : Boolean?
) : Parcelable
