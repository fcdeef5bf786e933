/*
 * Models a list of users and their access settings, with fields mapped to JSON names through
 * Gson's SerializedName, and lets each user and its nested destination data pass through Android
 * Parcels. The container keeps users in one mutable list and exposes it as read-only. User,
 * Destinations, Destination and DestinationId each read their fields from a Parcel in their
 * constructors and write them back in the same order in writeToParcel, so each pair must change
 * together. User also carries the hold and unhold changes, which rewrite status, the disabled flag
 * and the access flag in one step.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration

import android.os.Parcel
import android.os.Parcelable

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.banking.bankinglibrary.utils.Utils

import com.google.gson.annotations.SerializedName

/**
 * Container Class to hold the users and their access settings
 */
class UserAccessConfiguration : BaseDataContainer() {

    /**
     * mUsers is the only store of users; userList below hands out this same list rather than a
     * copy.
     */
    @SerializedName("landingPageInfo")
    val mUsers = mutableListOf<User>()

    /**
     * Returns mUsers itself, typed as a read-only List, so callers cannot add or remove users
     * through this property but still see later changes to mUsers.
     */
    val userList: List<User>
        get() = mUsers

    /**
     * The only constructor reads every field from a Parcel in declaration order: four strings, two
     * bytes, a string, three bytes, then a Parcelable. writeToParcel must write the same types in
     * that order, or every field after the first mismatch is read from the wrong slot.
     */
    class User(parcel: Parcel) : Parcelable {

        @SerializedName("firstName")
        val firstName: String? = parcel.readString()

        @SerializedName("middleName")
        val middleName: String? = parcel.readString()

        @SerializedName("lastName")
        val lastName: String? = parcel.readString()

        /**
         * status, isAccess and isDisabled have private setters, so after construction they change
         * only through holdUser and unholdUser.
         */
        @SerializedName("status")
        var status: String? = parcel.readString()
            private set

        /**
         * Booleans travel as one byte each: they are written as 1 or 0, and any nonzero byte reads
         * back as true.
         */
        @SerializedName("pending")
        val isPending: Boolean = parcel.readByte() != 0.toByte()

        @SerializedName("access")
        var isAccess: Boolean = parcel.readByte() != 0.toByte()
            private set

        @SerializedName("userId")
        val userId: String? = parcel.readString()

        @SerializedName("admin")
        val isAdmin: Boolean = parcel.readByte() != 0.toByte()

        // On hold
        @SerializedName("disabled")
        var isDisabled: Boolean = parcel.readByte() != 0.toByte()
            private set

        // Locked
        @SerializedName("locked")
        val isLocked: Boolean = parcel.readByte() != 0.toByte()

        /**
         * Read with the class loader of Destinations, so the nested object is rebuilt through
         * Destinations.CREATOR; it is null when a null was written.
         */
        @SerializedName("destinations")
        val destinations: Destinations? =
            parcel.readParcelable(Destinations::class.java.classLoader)

        /**
         * Puts the user on hold by setting status to the on-hold string resource, setting disabled
         * and clearing access together, so the text and the flags agree.
         */
        fun holdUser() {
            status = Utils.getStringResource(R.string.user_access_on_hold_text)
            isDisabled = true
            isAccess = false
        }

        /**
         * Reverses holdUser, but the new status depends on isLocked, which this method does not
         * change. A locked user gets the locked text, while disabled is cleared and access is set
         * to true.
         */
        fun unholdUser() {
            status = Utils.getStringResource(
                if (isLocked)
                    R.string.user_access_locked_text
                else
                    R.string.user_access_active_text
            )
            isDisabled = false
            isAccess = true
        }

        /**
         * Compares status with the literal Active, ignoring case, so ACTIVE or active gives true
         * and a null status gives false. After unholdUser this is true only if the active string
         * resource equals Active, ignoring case.
         */
        val isUserActive: Boolean
            get() = status.equals(
                "Active",
                ignoreCase = true
            )

        /**
         * Same check against the literal Locked; a null status gives false.
         */
        val isUserLocked: Boolean
            get() = status.equals(
                "Locked",
                ignoreCase = true
            )


        /** Parcelable methods  */
        override fun describeContents(): Int {
            // 0 means no special objects, such as file descriptors, are among the parcelled
            // contents.
            return 0
        }

        /**
         * Mirrors the constructor's read order field by field; flags are passed on to the nested
         * destinations write.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(firstName)
            dest.writeString(middleName)
            dest.writeString(lastName)
            dest.writeString(status)
            dest.writeByte(
                if (isPending) 1.toByte() else 0.toByte()
            )
            dest.writeByte(
                if (isAccess) 1.toByte() else 0.toByte()
            )
            dest.writeString(userId)
            dest.writeByte(
                if (isAdmin) 1.toByte() else 0.toByte()
            )
            dest.writeByte(
                if (isDisabled) 1.toByte() else 0.toByte()
            )
            dest.writeByte(
                if (isLocked) 1.toByte() else 0.toByte()
            )
            dest.writeParcelable(destinations, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<User> = object : Parcelable.Creator<User> {

                override fun createFromParcel(parcel: Parcel): User {
                    return User(parcel)
                }

                override fun newArray(size: Int): Array<User?> {
                    // Returns an array of the requested size with every slot null.
                    return arrayOfNulls(size)
                }
            }
        }

        class Destinations(parcel: Parcel) : Parcelable {

            @SerializedName("destination")
            var destinationList: List<Destination?> = mutableListOf()

            /**
             * Replaces the empty initial list with the list read from the parcel. Destination's
             * class loader lets each element be rebuilt through Destination.CREATOR.
             */
            init {
                destinationList = parcel.readArrayList(Destination::class.java.classLoader) as List<Destination?>
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // writeList stores each Destination as a Parcelable tagged with its class name,
                // which readArrayList in init reads back.
                dest.writeList(destinationList)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Destinations> = object : Parcelable.Creator<Destinations> {
                    override fun createFromParcel(parcel: Parcel): Destinations {
                        return Destinations(
                            parcel
                        )
                    }

                    override fun newArray(size: Int): Array<Destinations?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            /**
             * Reads an id Parcelable, contactInfo, protocol, and an activated byte, in that order;
             * writeToParcel below follows the same order.
             */
            class Destination(parcel: Parcel) : Parcelable {

                @SerializedName("id")
                val destinationId: DestinationId? =
                    parcel.readParcelable(DestinationId::class.java.classLoader)

                @SerializedName("contactInfo")
                val contactInfo: String? = parcel.readString()

                @SerializedName("protocol")
                val protocol: String? = parcel.readString()

                @SerializedName("activated")
                val isActivated: Boolean = parcel.readByte() != 0.toByte()

                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeParcelable(destinationId, flags)
                    dest.writeString(contactInfo)
                    dest.writeString(protocol)
                    // The literals 1 and 0 take the Byte type from writeByte's parameter, so no
                    // toByte call is needed here.
                    dest.writeByte(if (isActivated) 1 else 0)
                }

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<Destination> = object : Parcelable.Creator<Destination> {
                        override fun createFromParcel(parcel: Parcel): Destination {
                            return Destination(
                                parcel
                            )
                        }

                        override fun newArray(size: Int): Array<Destination?> {
                            return arrayOfNulls(size)
                        }
                    }
                }

                /**
                 * Holds a single string, so its parcel form is just that one string.
                 */
                class DestinationId(parcel: Parcel) : Parcelable {

                    @SerializedName("value")
                    val value: String? = parcel.readString()

                    override fun describeContents(): Int {
                        return 0
                    }

                    override fun writeToParcel(dest: Parcel, flags: Int) {
                        dest.writeString(value)
                    }

                    companion object {
                        @JvmField
                        val CREATOR: Parcelable.Creator<DestinationId> = object : Parcelable.Creator<DestinationId> {
                            override fun createFromParcel(parcel: Parcel): DestinationId {
                                return DestinationId(parcel)
                            }

                            override fun newArray(size: Int): Array<DestinationId?> {
                                return arrayOfNulls(size)
                            }
                        }
                    }
                }
            }
        }
    }
}
