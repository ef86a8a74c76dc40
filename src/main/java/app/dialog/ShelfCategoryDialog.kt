/*
 * Shows a dialog that lists shelves in a RecyclerView and reports the chosen position to a
 * listener supplied by the caller. onCreate builds the view, preselects the shelf whose name
 * equals targetShelfName, and wires the adapter's selection callback into selectedIndex, which the
 * confirm button later reads. setOnConfirmListener must be called before the user presses confirm,
 * because the listener is lateinit. Cancel, the close icon and touching outside all dismiss the
 * dialog without calling the listener.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.resources.LayoutRes
import app.resources.StyleResources
import app.resources.ViewIds
import app.ui.binding.ShelfDialogBinding
import adapters.ShelfCategoryAdapter
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.data_access.structure.GitShelf
import com.taldedor.player.utils.ArabicText

class ShelfCategoryDialog(
    private val activity: AvaaActivity,
    private val shelvesList: List<GitShelf>,
    private val targetShelfName: String
) : AppDialog(activity, StyleResources.dialog) {
    private lateinit var binding: ShelfDialogBinding
    /**
     * Position in shelvesList that confirm reports; it stays 0, the first shelf, when no name
     * matches targetShelfName.
     */
    private var selectedIndex = 0
    private lateinit var onConfirmListener: OnConfirmListener

    fun setOnConfirmListener(listener: OnConfirmListener) {
        onConfirmListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature has to be requested before setContentView, or Android throws when the
        // content is set.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        setCanceledOnTouchOutside(true)
        setContentView(LayoutRes.dlg_local_category_list)
        val v = window?.findViewById<View>(ViewIds.lytCategoriesList)
        binding = ShelfDialogBinding.bind(v!!)

        // Preselect the shelf whose name matches targetShelfName
        for (shelf in shelvesList) {
            if (shelf.name == targetShelfName) {
                selectedIndex = shelvesList.indexOf(shelf)
            }
        }

        val mainAdapter = ShelfCategoryAdapter(activity, shelvesList, object : ShelfCategoryAdapter.OnShelfSelectedListener {
            override fun onShelfSelected(index: Int) {
                setSelectedIndex(index)
            }
        })
        // The adapter gets the initial position so that its highlight matches what confirm would
        // report before the user taps anything.
        mainAdapter.selectedIndex = selectedIndex
        val layoutManager = LinearLayoutManager(context)
        binding.rvShelvesList.layoutManager = layoutManager
        binding.rvShelvesList.adapter = mainAdapter
        binding.btnConfirm.setOnClickListener { onConfirmClicked(it) }
        binding.btnCancel.setOnClickListener { onCancelClicked(it) }
        binding.imgCancel.setOnClickListener { onCloseClicked(it) }

    }

    override fun show() {
        super.show()
        // binding is assigned in onCreate, which runs during the first show, so the font can only
        // be applied after super.show().
        ArabicText.applyFontToView(binding.txtTitle, "IRANSansX-Medium.ttf")
    }

    private fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    private fun onConfirmClicked(view: View) {
        if (selectedIndex == -1) {
            dismiss()
            return
        }
        // Confirm does not dismiss the dialog itself, so it stays open after the listener returns.
        onConfirmListener.onConfirm(selectedIndex)
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    fun interface OnConfirmListener {
        fun onConfirm(selectedIndex: Int)
    }
}
