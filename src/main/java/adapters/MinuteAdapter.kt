/*
 * Shows minute options as rows of text with a 3dp margin on every side. The row at the selected
 * index is drawn in the app color and the others in gray. A tap reports the row's minute value and
 * its position to the listener; the adapter does not change the selection itself.
 */
package adapters

import androidx.core.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorRes
import app.resources.LayoutRes
import app.resources.StringResources
import app.resources.ViewIds
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.ScreenUtils

class MinuteAdapter(
    private var activity: AvaaActivity,
    private var items: List<Int>,
    private var selectedMinute: Int,
    private val onItemSelectedListener: OnMinuteSelectedListener
) :
    RecyclerView.Adapter<MinuteAdapter.MinuteViewHolder>() {

    /**
     * A fun interface, so callers can pass a lambda.
     */
    fun interface OnMinuteSelectedListener {
        fun onMinuteSelected(minute: Int, position: Int)
    }

    inner class MinuteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Throws at holder creation if the row layout has no view with id txtItem.
         */
        val label: TextView = itemView.findViewById<TextView>(ViewIds.txtItem)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MinuteViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes.row_sleep_items, parent, false)
        val margin = ScreenUtils.dpToPx(activity, 3f)
        // Assumes the inflated row's layout params are margin params; the cast fails otherwise.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(margin, margin, margin, margin)
        view.layoutParams = params
        return MinuteViewHolder(view)
    }

    override fun onBindViewHolder(holder: MinuteViewHolder, position: Int) {
        val minute = items[position]
        val labelText = "$minute ${activity.getString(StringResources.public_lbl_minute)}"
        holder.label.text = labelText

        holder.label.run {
            setTextColor(
                ContextCompat.getColor(
                    activity, if (position == selectedMinute) ColorRes.app_color else ColorRes.gray1
                )
            )
            // The listener is given both the value and the index, so the caller can store the
            // index as the new selectedMinute.
            setOnClickListener { onItemSelectedListener.onMinuteSelected(minute, position) }
        }

        ArabicText.applyFontToView(holder.label, "IRANSansX-Regular.ttf")
    }

    override fun getItemCount(): Int = items.size
}
