/*
 * Builds a GitProduct from this product's constructor values, then assigns id, name and format
 * after construction.
 */
package com.taldedor.player.data_access.structure

/**
 * Creates a copy of this product
 */
fun GitProduct.copyProduct(): GitProduct {
	val result = GitProduct(
			this.uri,
			this.path,
			this.contentId,
			this.progress,
			this.epubMark,
			this.fileSize,
			this.duration,
			this.pageCount,
			this.admin,
			this.isBought,
			this.driveFileId,
			this.isSubscriptable,
			this.isGift,
			this.giftMessage,
			this.giftSenderId,
			this.giftSenderName,
			this.giftSenderAvatar,
			this.giftState,
			this.giftPhysicalAddress,
			this.giftConsignmentCode,
			this.giftTrackingInfoEmail,
			this.driveAccountId,
			this.driveAccountName,
			this.importDate,
			this.chaptersJson
	)
	// Without these assignments, the copy keeps whatever values GitProduct itself gives these
	// three properties.
	result.id = this.id
	result.name = this.name
	result.format = this.format
	return result
}
