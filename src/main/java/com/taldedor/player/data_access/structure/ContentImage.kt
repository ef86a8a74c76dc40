/*
 * Holds two optional image links and an optional MediaSlot, and carries them between Android
 * components as a Parcelable. Every field is nullable and mutable. The parcel layout is two
 * strings followed by one serialized slot.
 */
package com.taldedor.player.data_access.structure

import android.os.Parcel
import android.os.Parcelable

class ContentImage(
    var firstLink: String?,
    var secondLink: String?,
    var type: MediaSlot?
): Parcelable {

    /**
     * Empty instance with every field null.
     */
    constructor() : this(null, null, null)

    /**
     * Reads the fields in the same order writeToParcel writes them. If the serialized value is not
     * a MediaSlot, the safe cast leaves type null instead of throwing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as? MediaSlot
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstLink)
        parcel.writeString(secondLink)
        parcel.writeSerializable(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Value equality over all three fields, the same fields that hashCode combines.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is ContentImage -> false
            firstLink != other.firstLink -> false
            secondLink != other.secondLink -> false
            type != other.type -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = firstLink?.hashCode() ?: 0
        result = 31 * result + (secondLink?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ContentImage(firstLink=$firstLink, secondLink=$secondLink, type=$type)"
    }

    companion object CREATOR : Parcelable.Creator<ContentImage> {
        override fun createFromParcel(parcel: Parcel): ContentImage {
            return ContentImage(parcel)
        }

        override fun newArray(size: Int): Array<ContentImage?> {
            return arrayOfNulls(size)
        }
    }
}
