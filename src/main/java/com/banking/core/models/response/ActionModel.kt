package com.banking.core.models.response

import android.os.Parcel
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
) : Parcelable {

    // Written by hand (the parcelize compiler plugin does not run in this build): the fields in
    // constructor order, hideToolBar as a nullable Boolean.
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(actionType)
        dest.writeParcelable(label, flags)
        dest.writeString(featureId)
        dest.writeString(iconPath)
        dest.writeString(url)
        dest.writeString(appleAppUrl)
        dest.writeString(appleAppId)
        dest.writeString(packageName)
        dest.writeString(mobileId)
        dest.writeString(mobileType)
        dest.writeValue(hideToolBar)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionModel> = object : Parcelable.Creator<ActionModel> {
            override fun createFromParcel(source: Parcel): ActionModel = ActionModel(
                source.readString(),
                source.readParcelable(LabelModel::class.java.classLoader),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readValue(Boolean::class.java.classLoader) as Boolean?
            )

            override fun newArray(size: Int): Array<ActionModel?> = arrayOfNulls(size)
        }
    }
}
