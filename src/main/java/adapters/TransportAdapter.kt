/*
 * Shows each transport method as a row with its icon, name and formatted price. Each bind loads
 * the icon with Glide, overlays a grayscale, slightly brightened color filter, and then sets the
 * texts and fonts. The adapter-level binding field is only assigned in onCreateViewHolder, while
 * each row draws through its own holder's binding.
 */
package adapters

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TransportItemBinding
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.data_access.structure.TransportMethod
import com.taldedor.player.utils.ArabicText
import com.bumptech.glide.Glide

open class TransportAdapter(
        private val activity: AvaaActivity,
        private var transportMethods: ArrayList<TransportMethod>
) : RecyclerView.Adapter<TransportAdapter.TransportViewHolder>() {
    private lateinit var binding: TransportItemBinding

    inner class TransportViewHolder(private val binding: TransportItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(transport: TransportMethod) {

            //region Transport icon
            Glide.with(activity).load(transport.iconUrl).into(binding.imgTransport)
            // Saturation 0 turns the icon gray. postConcat then applies the 1.2 scale to red,
            // green and blue after that step, brightening the gray by 20% and leaving alpha
            // unchanged.
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            val matrix2 = ColorMatrix()
            matrix2.setScale(1.2f, 1.2f, 1.2f, 1f)
            matrix.postConcat(matrix2)
            binding.imgTransport.colorFilter = ColorMatrixColorFilter(matrix)
            //endregion

            binding.txtTransportName.text = transport.name
            binding.txtTransportPrice.text = ArabicText.formatPriceText(transport.price)

            ArabicText.applyFontToView(binding.txtTransportName, "IRANSansX-Medium.ttf")
            ArabicText.applyFontToView(binding.txtTransportPrice, "IRANSansX-Medium.ttf")
        }
    }

    override fun onBindViewHolder(holder: TransportViewHolder, position: Int) {
        holder.bind(transportMethods[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransportViewHolder {
        binding = TransportItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return TransportViewHolder(binding)
    }

    override fun getItemCount(): Int = transportMethods.size


}
