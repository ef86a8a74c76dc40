package com.taldedor.player.data_access.structure

import com.taldedor.player.PlayerApp
import java.io.File

class ProductFile(
		val parent: GitProduct,
		val uri: String,
		val fileNumber: Int,
		var lastPosition: Long,
		val fileSize: Long,
		val title: String) {
	/**
	 * Path is <itemDir>/<number>.<extension for productId>; the arguments, not this object's
	 * fields, pick the file.
	 */
	fun resolveFile2(id: Long, productId: Int, number: Int): File {
		val itemDir = PlayerApp.getItemDir(id, true)
		return File(itemDir, "${number}." +
				MediaFormat.getExtension(productId))
	}

	fun getAbsolutePath2(): String {
		return resolveFile2(parent.id, parent.productId, fileNumber).absolutePath
	}

	/**
	 * Returns this file if it exists locally and is readable, or null
	 */
	fun getLocalFile(): File? {
		// A negative fileNumber means no numbered file; the parent resolves the local copy.
		if (fileNumber < 0) {
			return parent.findLocalFile()
		}
		val file = resolveFile2(parent.id, parent.productId, fileNumber)
		if (file.exists() && file.canRead()) {
			return file
		}
		return null
	}

	fun getProductId(): Int {
		return parent.productId
	}


	fun isAvailable(): Boolean {
		if (fileNumber < 0) {
			return parent.isStoredLocally()
		}
		val file = getLocalFile()
		// Without a readable local copy, the uri is checked instead.
		val path = file?.absolutePath ?: uri
		return ContentPermissions.isAvaFile(path)
	}


	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ProductFile) return false
		return parent == other.parent && fileNumber == other.fileNumber
	}

	/**
	 * Uses only parent and fileNumber, matching equals: (parent.hashCode() * 100 + fileNumber) *
	 * 31.
	 */
	override fun hashCode(): Int {
		var hash = parent.hashCode()
		hash *= 100
		hash += fileNumber
		hash *= 31
		return hash
	}
}
