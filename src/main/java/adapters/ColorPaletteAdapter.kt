/*
 * Shows a list of colors as small round swatches in a RecyclerView, one row per entry. Each new
 * row gets a 3dp margin on every side. Each bind paints that row's color into a fresh 20dp bitmap,
 * except a transparent entry, which shows a cross drawable instead.
 */
package adapters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taldedor.player.utils.ScreenUtils
import com.taldedor.player.utils.ui.CircularImageView
import app.resources.DrawableIds
import app.resources.LayoutRes
import app.resources.ViewIds

open class ColorPaletteAdapter(private val colors: List<Int>,
                               private val context: Context) :
    RecyclerView.Adapter<ColorPaletteAdapter.ColorViewHolder>() {

    inner class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Receives either the painted bitmap or the cross drawable on every bind, replacing what a
         * recycled row showed before.
         */
        val circularImageView: CircularImageView = itemView.findViewById<CircularImageView>(ViewIds.circularImageView)!!
        private val borderView: CircularImageView = itemView.findViewById<CircularImageView>(ViewIds.borderView)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.item_rv_color_pallet, parent, false)
        val marginPx = ScreenUtils.dpToPx(context, 3f)
        // The cast works because inflate was given the RecyclerView as parent, so the root gets
        // the parent's layout params, which RecyclerView builds as margin params.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(marginPx, marginPx, marginPx, marginPx)
        view.layoutParams = layoutParams

        return ColorViewHolder(view)
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        bindColor(holder, position)
    }

    fun bindColor(holder: ColorViewHolder, position: Int) {
        // getItemCount returns colors.size, so position is already below size and the modulo
        // leaves it unchanged. An empty list produces no rows, so this line never runs with a size
        // of zero.
        val color = colors[position % colors.size]

        // A new bitmap is made on every bind, even when the transparent branch below discards it.
        val bitmap = Bitmap.createBitmap(
            ScreenUtils.dpToPx(context, 20f), ScreenUtils.dpToPx(context, 20f), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.color = color
        paint.isAntiAlias = true

        // The center is converted from dp, but the radius is a fixed 70 pixels with no dp
        // conversion, so how much of the bitmap the circle covers depends on screen density.
        canvas.drawCircle(
            ScreenUtils.dpToPx(context, 20f) / 2f,
            ScreenUtils.dpToPx(context, 20f) / 2f,
            70f,
            paint
        )

        // handle `Transparent`
        if (color == Color.TRANSPARENT) {
            holder.circularImageView.setImageDrawable(
                context.getDrawable(DrawableIds.circle_cross))
        } else {
            holder.circularImageView.setImageBitmap(bitmap)
        }
    }

    override fun getItemCount() = colors.size

}
