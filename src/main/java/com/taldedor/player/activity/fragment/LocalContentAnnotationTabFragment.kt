/*
 * Lists the current local product's annotations of one kind, chosen by the pageType argument, and
 * lets the user open, edit, delete or restore them. Entries are loaded, filtered and sorted once
 * in onCreateView and then change only in memory. Delete and edit set the active and synced flags,
 * while undo or a row tap clears active. Nothing is persisted until isFullScreen sends each synced
 * entry to AnnotationRepository as a removal or an addition.
 */
package com.taldedor.player.activity.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import adapters.AnnotationAdapter
import app.dialog.DetailDialog
import app.resources.DrawableIds
import app.resources.LayoutRes
import app.resources.StringResources
import app.resources.ViewIds
import app.sync.AnnotationRepository
import com.taldedor.player.activity.LocalContentDetailActivity
import com.taldedor.player.data_access.structure.GitProduct
import com.taldedor.player.data_access.structure.Highlight2
import com.taldedor.player.utils.ArabicText

class LocalContentAnnotationTabFragment : AvaaFragment(), View.OnClickListener, AdapterView.OnItemClickListener {

	private var product: GitProduct? = null
	private val annotations = mutableListOf<Highlight2>()
	private lateinit var adapter: AnnotationAdapter

	companion object
	{
		private fun refreshAdapter(lcatf: LocalContentAnnotationTabFragment)
		{
			lcatf.adapter.notifyDataSetChanged()
		}

		// The sort key is chosen from a1 alone: its time if non-negative, else epubMark, else
		// page, else the pair counts as equal. For times 5 and 2 it returns 3, placing the first
		// entry after the second.
		private fun compareAnnotations(a1: Highlight2, a2: Highlight2): Int
		{
			return when
			{
				a1.time >= 0 -> a1.time - a2.time
				a1.epubMark >= 0 -> (a1.epubMark - a2.epubMark).toInt()
				a1.page >= 0 -> a1.page - a2.page
				else -> 0
			}
		}

		@JvmStatic
		fun newInstance(pageType: Int): Fragment
		{
			val bundle = Bundle()
			bundle.putInt("pageType", pageType)
			val fr = LocalContentAnnotationTabFragment()
			fr.arguments = bundle
			return fr
		}

		@JvmStatic
		fun showEditDialog(activity: Activity, item: Highlight2, onClose: Runnable?)
		{
			val dlg = DetailDialog(activity)
			dlg.setTitle(activity.getString(StringResources.product_lbl_annotation))
			dlg.setIconResource(DrawableIds.note)
			dlg.setEditable(true)
			dlg.setPositiveText(activity.getString(StringResources.public_lbl_save))
			dlg.setCloseText(activity.getString(StringResources.public_lbl_cancel))
			dlg.setMessage(item.text)
			dlg.setShowList(true)
			dlg.setSelectedItem(item.color)
			// The positive button saves the edited text and colour; the negative listener marks
			// the entry for removal rather than only closing the dialog.
			dlg.setPositiveListener({ _ -> onSaveClicked(item, dlg, onClose) })
			dlg.setNegativeListener({ _ -> onRemoveClicked(item, dlg, onClose) })
			dlg.show()
		}

		private fun onSaveClicked(item: Highlight2, dlg: DetailDialog, onClose: Runnable?)
		{
			item.text = dlg.inputText
			// Setting synced queues the entry for the next isFullScreen pass.
			item.synced = true
			item.color = dlg.selectedValue
			dlg.dismiss()
			onClose?.run()
		}

		private fun onRemoveClicked(item: Highlight2, dlg: DetailDialog, onClose: Runnable?)
		{
			item.active = true
			item.synced = true
			dlg.dismiss()
			onClose?.run()
		}
	}

	private fun openAnnotation(idx: Int)
	{
		val reader = LocalContentDetailActivity.getCurrentReader()
		val annot = annotations[idx]
		val intent = Intent()
		// Without a current reader the intent carries no position extra.
		if (reader != null)
		{
			when
			{
				// time is scaled by 60 * 1000, so a time of 3 sends 180000 ms; an epubMark is
				// mapped to a page through the reader.
				annot.time >= 0 -> intent.putExtra("audioTime", annot.time * 60 * 1000L)
				annot.epubMark >= 0 -> intent.putExtra("pageIndex", reader.getPageForBookmark(annot.epubMark))
				annot.page >= 0 -> intent.putExtra("pageIndex", annot.page)
			}
		}
		val act = activity
		if (act != null && product != null)
		{
			// When this screen was opened as a dialog, the position is returned to the caller as
			// the result instead of opening the product.
			if (act.intent.getBooleanExtra("isDialog", false))
			{
				act.setResult(Activity.RESULT_OK, intent)
				act.finish()
			}
			else
			{
				product!!.open(act, intent)
			}
		}
	}

	override fun onClick(v: View)
	{
		if (v.id == ViewIds.imgDelete)
		{
			// The button's tag holds its row's index into annotations.
			val idx = v.tag as Int
			val annot = annotations[idx]
			annot.active = true
			annot.synced = true
			adapter.notifyDataSetChanged()
		}
		else if (v.id == ViewIds.imgEdit)
		{
			val idx = v.tag as Int
			val act = activity
			if (act != null)
			{
				showEditDialog(act, annotations[idx], { refreshAdapter(this) })
			}
		}
		else if (v.id == ViewIds.imgUndo)
		{
			val idx = v.tag as Int
			// Only active is cleared; synced stays true, so isFullScreen re-adds the entry instead
			// of removing it.
			annotations[idx].active = false
			adapter.notifyDataSetChanged()
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
	{
		// Returns no view when there is no container or no current product.
		if (container == null || LocalContentDetailActivity.getCurrentProduct() == null) return null

		val view = inflater.inflate(LayoutRes.frg_local_content_annotations, container, false)
		val lst = view.findViewById<ListView>(ViewIds.lstAnnotations)!!
		// A cache colour hint of 0 is transparent, which avoids a solid background while
		// scrolling.
		lst.cacheColorHint = 0
		lst.onItemClickListener = this

		val args = arguments
		var pageType: Int? = null
		// getInt yields 0 for a missing key, which matches no filter; without arguments pageType
		// stays null. Either way the list stays empty.
		if (args != null) pageType = args.getInt("pageType")

		product = LocalContentDetailActivity.getCurrentProduct()
		if (product != null)
		{
			val chapters = product!!.loadAnnotations()
			annotations.clear()

			// Keep only the entries that belong to the requested page type
			for (annot in chapters)
			{
				// The three filters exclude each other, so each entry is added at most once. Type
				// 1 takes entries with a range but no text, type 2 those with a range and text,
				// and type 3 those with an empty range.
				if (pageType != null && pageType == 1 && !annot.hasText() && !annot.isRangeEmpty())
				{
					annotations.add(annot)
				}

				if (pageType != null && pageType == 2 && annot.hasText() && !annot.isRangeEmpty())
				{
					annotations.add(annot)
				}
				else if (pageType != null && pageType == 3 && annot.isRangeEmpty())
				{
					annotations.add(annot)
				}
			}

			annotations.sortWith({ o1, o2 -> LocalContentAnnotationTabFragment.compareAnnotations(o1, o2)})
			adapter = AnnotationAdapter(activity, annotations, this)
			lst.adapter = adapter
		}
		val txt = view.findViewById<TextView>(ViewIds.txtEmpty)!!
		lst.emptyView = txt

		ArabicText.applyFontToView(txt, "IRANYekanMobileMedium.ttf")

		return view
	}

	override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long)
	{
		val annotation = annotations[position]
		// Tapping a row that is marked for removal un-marks it instead of opening it.
		if (annotation.active)
		{
			annotation.active = false
			adapter.notifyDataSetChanged()
		}
		else
		{
			openAnnotation(position)
		}
	}

	override fun isFullScreen() : Boolean
	{
		var storeProduct = false

		// Returns false without a product; otherwise true only if at least one synced entry was
		// written and the product cache cleared.
		if (product == null) return false

		for (annot in annotations)
		{
			if (annot.synced)
			{
				// isActive flags the entry for deletion; an entry only edited is written again.
				if (annot.active)
					AnnotationRepository.instance.removeAnnotation(product!!.contentId, product!!.id, annot)
				else
					AnnotationRepository.instance.addAnnotation(product!!.contentId, product!!.id, annot)

				storeProduct = true
			}
		}

		if (storeProduct)
		{
			product!!.clearCache()
		}

		return storeProduct
	}
}
