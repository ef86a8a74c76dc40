package com.taldedor.player.data_access.structure

import com.taldedor.player.PlayerApp
import java.io.File

class ProductFile(
		val product: GitProduct,
		val uri: String,
		val fileNumber: Int,
		var lastPosition: Long,
		val fileSize: Long,
		val title: String) {
	/**
	 * Path is <itemDir>/<number>.<extension for format>; the arguments, not this object's
	 * fields, pick the file.
	 */
	fun resolveFile(id: Long, format: Int, number: Int): File {
		val itemDir = PlayerApp.getItemDir(id, true)
		return File(itemDir, "${number}." +
				MediaFormat.getExtension(format))
	}

	fun getAbsolutePath(): String {
		return resolveFile(product.id, product.format, fileNumber).absolutePath
	}

	/**
	 * Returns this file if it exists locally and is readable, or null
	 */
	val localFile: File?
		get() {
			// A negative fileNumber means no numbered file; the product resolves the local copy.
			if (fileNumber < 0) {
				return product.findLocalFile()
			}
			val file = resolveFile(product.id, product.format, fileNumber)
			if (file.exists() && file.canRead()) {
				return file
			}
			return null
		}

	fun getProductId(): Int {
		return product.format
	}


	val isAvailable: Boolean
		get() {
			if (fileNumber < 0) {
				return product.isStoredLocally
			}
			val file = localFile
			// Without a readable local copy, the uri is checked instead.
			val path = file?.absolutePath ?: uri
			return ContentPermissions.isAvaFile(path)
		}


	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ProductFile) return false
		return product == other.product && fileNumber == other.fileNumber
	}

	/**
	 * Uses only product and fileNumber, matching equals: (product.hashCode() * 100 + fileNumber) *
	 * 31.
	 */
	override fun hashCode(): Int {
		var hash = product.hashCode()
		hash *= 100
		hash += fileNumber
		hash *= 31
		return hash
	}
}
