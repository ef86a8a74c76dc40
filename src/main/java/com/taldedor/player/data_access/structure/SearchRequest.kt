/*
 * Groups an optional content, a shelf id and a search word.
 */
package com.taldedor.player.data_access.structure

class SearchRequest(
		val content: GitContent?,
		val shelfId: String,
		val searchWord: String) {

}
