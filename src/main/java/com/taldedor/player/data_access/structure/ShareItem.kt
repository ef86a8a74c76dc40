/*
 * Holds what is needed to share a piece of content (id, referrer, cover link, title, description
 * and a free flag) and passes it between components as a Parcelable. The share url is derived
 * lazily from the app's site-address string resource. It is not part of the parcel, equals or
 * hashCode.
 */
package com.taldedor.player.data_access.structure

import android.os.Parcel
import android.os.Parcelable
import com.taldedor.player.PlayerApp
import app.resources.StringResources

class ShareItem(
    val contentId: Long,
    val referrer: String,
    val coverLink: String,
    val title: String,
    val description: String,
    val isFree: Boolean
): Parcelable {

    /**
     * The url is built on first access and then cached for the life of this instance. An
     * unparceled copy builds its own.
     */
    private val urlLazy = lazy { buildUrl() }
    val url: String by urlLazy

    // Site address without the scheme, followed by the content path and the optional referrer
    private fun buildUrl(): String {
        val context = PlayerApp.getAppContext()
        var url = context?.getString(StringResources.public_url_official_site)
        url = url?.replace("https://", "")
        // Example: contentId 42 and referrer "abc" append "b/42?u=abc" to the scheme-less site
        // address. An empty referrer appends only "b/42".
        url += "b/$contentId" + (if (referrer.isEmpty()) "" else "?u=$referrer")
        return url
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is ShareItem -> false
            contentId != other.contentId -> false
            referrer != other.referrer -> false
            coverLink != other.coverLink -> false
            title != other.title -> false
            description != other.description -> false
            isFree != other.isFree -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = contentId.hashCode()
        result = 31 * result + referrer.hashCode()
        result = 31 * result + coverLink.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + isFree.hashCode()
        return result
    }

    override fun toString(): String {
        return "ShareItem(contentId=$contentId, referrer=$referrer, coverLink=$coverLink, title=$title, description=$description, isFree=$isFree)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(contentId)
        parcel.writeString(referrer)
        parcel.writeString(coverLink)
        parcel.writeString(title)
        parcel.writeString(description)
        // The Boolean is stored as 1 or 0. createFromParcel treats any nonzero int as true.
        parcel.writeInt(if (isFree) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShareItem> {
        override fun createFromParcel(parcel: Parcel): ShareItem {
            // Reads in writeToParcel order. The !! checks throw if any string was written as null.
            return ShareItem(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ShareItem?> {
            return arrayOfNulls(size)
        }
    }

}
