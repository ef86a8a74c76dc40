/*
 * Builds each wall page in code, with no layout file: a vertical, centred LinearLayout holding a
 * 14sp text above a 12sp writer line. instantiateItem adds the page to the container and returns
 * the page itself as the key. That is why isViewFromObject compares by identity and destroyItem
 * removes that same view.
 */
package adapters

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.taldedor.player.data_access.structure.Comment2
import com.taldedor.player.utils.ArabicText

/**
 * Pages of the graffiti wall on the library screen: each page shows one short text and, under
 * it, its writer.
 */
class GraffitiPagerAdapter(
    private val context: Context?,
    private val items: List<Comment2>
) : PagerAdapter() {

    override fun getCount(): Int = items.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = items[position]
        val page = LinearLayout(container.context)
        page.orientation = LinearLayout.VERTICAL
        page.gravity = Gravity.CENTER

        val text = TextView(container.context)
        // A null text is shown as an empty string instead of being passed on.
        text.text = item.text ?: ""
        text.gravity = Gravity.CENTER
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        page.addView(text, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val owner = TextView(container.context)
        owner.text = item.owner ?: ""
        owner.gravity = Gravity.CENTER
        owner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        // With no writer the line is GONE, so the text alone sits centred on the page.
        owner.visibility = if (item.owner.isNullOrEmpty()) View.GONE else View.VISIBLE
        page.addView(owner, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // Called on the whole page once both TextViews have been added to it.
        ArabicText.applyDefaultFontToView(page)
        // The pager expects the page in the container before instantiateItem returns; destroyItem
        // later removes the same object.
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
