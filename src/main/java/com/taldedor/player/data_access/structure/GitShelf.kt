/*
 * Models a named shelf holding a list of integer children. It converts to and from a ConfigMap and
 * passes between Android components as a Parcelable. fromProperties parses the children out of
 * stored text, while toProperties puts the list itself. getLabel picks a localized display name
 * when a matching string resource exists.
 */
package com.taldedor.player.data_access.structure

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.sync.ConfigMap

class GitShelf(
    var id: String = "",
    var name: String,
    val children: MutableList<Int>
) : Parcelable {
    companion object GitShelfCompanion {
        /**
         * Example: children text "[3, -1, 12]" splits into "", "3", "-1" and "12". The empty token
         * is dropped, giving [3, -1, 12]. A token such as a lone "-" makes toInt throw, and a
         * non-String value fails the casts.
         */
        fun fromProperties(id: String, props: ConfigMap): GitShelf {
            // The stored children text is split on everything but digits and '-'
            val children = (props.get("children") as String)
                    .split("[^\\d-]+".toPattern())
                    .filter { it.isNotEmpty() }
                    .map { it.toInt() }
                    .toMutableList()
            return GitShelf(id, props.get("name") as String, children)
        }

        @Suppress("unused")
        @JvmField val CREATOR = object : Parcelable.Creator<GitShelf> {

            override fun createFromParcel(parcel: Parcel): GitShelf {
                val id = parcel.readString()!!
                val name = parcel.readString()!!
                val size = parcel.readInt()
                val children = ArrayList<Int>(size)
                for (i in 0 until size) {
                    children.add(parcel.readInt())
                }
                return GitShelf(id, name, children)
            }

            override fun newArray(size: Int): Array<GitShelf?> {
                return arrayOfNulls(size)
            }
        }

    }

    fun toProperties(): ConfigMap {
        return ConfigMap().also {
            it.put("name", name)
            it.put("children", children)
        }
    }

    fun getLabel(context: Context): String {
        // getIdentifier returns 0 when no resource matches. For example, the name "recent" uses
        // recent_shelf_label if that resource is defined, and otherwise the raw name.
        val locName = context.resources.getIdentifier("${name}_shelf_label", "string", context.packageName)
        return if (locName > 0) context.getString(locName) else name
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is GitShelf -> false
            id != other.id -> false
            name != other.name -> false
            children != other.children -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + children.hashCode()
        return result
    }

    override fun toString(): String {
        return "GitShelf(id=$id, name=$name, children=$children)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(children.size)
        for (a in children) {
            dest.writeInt(a)
        }
    }

}
