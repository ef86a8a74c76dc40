/*
 * Describes a gift record: its sender, message, state, delivery address and tracking details, plus
 * the content and product ids of its first item. fromJson builds it from a JSON object, and it
 * moves between Android components as a Parcelable. Every field is non-null. Absent JSON keys
 * become empty strings or zero, and null strings read from a parcel become empty strings. The
 * parcel constructor must read fields in exactly the order writeToParcel writes them, so the two
 * must change together.
 */
package com.taldedor.player.data_access.structure

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GiftData(
    val contentId: Int,
    val productId: Long,
    val state: String,
    val message: String,
    val senderId: Int,
    val senderName: String,
    val senderAvatar: String,
    val address: String,
    val consignmentCode: String,
    val trackingInfoLink: String
) : Parcelable {

    /**
     * Mirrors writeToParcel field by field: an int, a long, two strings, an int, then five
     * strings. The elvis fallbacks keep every string property non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    /**
     * The write order here defines the parcel layout that the parcel constructor reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(contentId)
        parcel.writeLong(productId)
        parcel.writeString(state)
        parcel.writeString(message)
        parcel.writeInt(senderId)
        parcel.writeString(senderName)
        parcel.writeString(senderAvatar)
        parcel.writeString(address)
        parcel.writeString(consignmentCode)
        parcel.writeString(trackingInfoLink)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is GiftData -> false
            contentId != other.contentId -> false
            productId != other.productId -> false
            state != other.state -> false
            message != other.message -> false
            senderId != other.senderId -> false
            senderName != other.senderName -> false
            senderAvatar != other.senderAvatar -> false
            address != other.address -> false
            consignmentCode != other.consignmentCode -> false
            trackingInfoLink != other.trackingInfoLink -> false
            else -> true
        }
    }

    /**
     * Standard 31-multiplier combination over the same ten fields that equals compares. The Int
     * fields are added directly rather than through hashCode.
     */
    override fun hashCode(): Int {
        var result = contentId
        result = 31 * result + productId.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + senderId
        result = 31 * result + senderName.hashCode()
        result = 31 * result + senderAvatar.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + consignmentCode.hashCode()
        result = 31 * result + trackingInfoLink.hashCode()
        return result
    }

    override fun toString(): String {
        return "GiftData(contentId=$contentId, productId=$productId, state=$state, message=$message, senderId=$senderId, senderName=$senderName, senderAvatar=$senderAvatar, address=$address, consignmentCode=$consignmentCode, trackingInfoLink=$trackingInfoLink)"
    }

    /**
     * The companion is named CREATOR so Android's parcel machinery can find it. It also hosts the
     * JSON factory.
     */
    companion object CREATOR : Parcelable.Creator<GiftData> {
        /**
         * Throws JSONException when a present key holds a value of the wrong kind, for example a
         * non-numeric content_id or an address that is not an object. Absent keys simply keep the
         * defaults below.
         */
        @Throws(JSONException::class)
        fun fromJson(giftObject: JSONObject): GiftData {
            var message: String = ""
            var state: String = ""
            var address: String = ""
            var consignmentCode: String = ""
            var trackingInfoLink: String = ""
            var contentId: Int = 0
            var productId: Long = 0
            var senderId: Int = 0
            var senderName: String = ""
            var senderAvatar: String = ""

            if (giftObject.has("gift_message")) {
                // Line breaks are replaced with '|', so a message "Hi\nthere" is stored as
                // "Hi|there".
                message = giftObject.getString("gift_message").replace("\n", "|")
            }
            if (giftObject.has("state_title")) {
                state = giftObject.getString("state_title")
            }
            if (giftObject.has("consignment_code")) {
                consignmentCode = giftObject.getString("consignment_code")
            }
            if (giftObject.has("tracking_info_link")) {
                trackingInfoLink = giftObject.getString("tracking_info_link")
            }
            if (giftObject.has("address")) {
                // Example: province_name "A", an empty city_name, address "B", recipient "C" and
                // no phone give "A - B - C". A missing key comes back from optString as an empty
                // string and is dropped like any other empty part.
                val addressObject = giftObject.getJSONObject("address")
                // Only the non-empty address parts are kept, joined with dashes
                address = listOf("province_name", "city_name", "address", "recipient", "phone").
                mapNotNull { addressObject.optString(it)?.takeIf { it.isNotEmpty() } }.
                joinToString(" - ")
            }

            var itemsData: JSONArray? = null
            if (giftObject.has("items_data")) {
                itemsData = giftObject.getJSONArray("items_data")
            }
            // Only the first element of items_data is read and any further items are ignored. An
            // empty or missing array leaves contentId and productId at zero.
            if (itemsData != null && itemsData.length() > 0) {
                val itemObject = itemsData.getJSONObject(0)
                if (itemObject.has("content_id")) {
                    contentId = itemObject.getInt("content_id")
                }
                if (itemObject.has("product_id")) {
                    productId = itemObject.getLong("product_id")
                }
            }

            // When sender_data is present it must be an object. Any of its fields that are missing
            // stay empty or zero.
            if (giftObject.has("sender_data")) {
                val senderData = giftObject.getJSONObject("sender_data")
                if (senderData.has("id")) {
                    senderId = senderData.getInt("id")
                }
                if (senderData.has("name")) {
                    senderName = senderData.getString("name")
                }
                if (senderData.has("logo_url")) {
                    senderAvatar = senderData.getString("logo_url")
                }
            }

            return GiftData(
                contentId,
                productId,
                state,
                message,
                senderId,
                senderName,
                senderAvatar,
                address,
                consignmentCode,
                trackingInfoLink
            )
        }

        override fun createFromParcel(parcel: Parcel): GiftData {
            return GiftData(parcel)
        }

        override fun newArray(size: Int): Array<GiftData?> {
            return arrayOfNulls(size)
        }
    }
}
