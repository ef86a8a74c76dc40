/*
 * Resets the pending gift code and shows the message, or an empty text, in the gift dialog.
 */
package com.taldedor.player.activity.fragment

private fun showGiftError(fragment: LocalFragment, message: String?) {
    fragment.pendingGiftCode = ""
    fragment.giftDialog?.showInvalidCode(message?: "")
}
