/*
 * Lists gift recipients as rows, each with a name field, a username field and a delete button. The
 * delete controls show only when a listener is supplied. A click passes the row's current adapter
 * position to that listener, and the listener decides what to remove.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.GiftRecipientRowBinding
import com.taldedor.player.data_access.structure.GiftRecipient
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.StringUtils

open class GiftRecipientAdapter(
    private val giftRecipients: ArrayList<GiftRecipient>,
    val listener: OnDeleteListener?
) : RecyclerView.Adapter<GiftRecipientAdapter.GiftRecipientViewHolder>() {

    /**
     * Takes the adapter position at the time of the click, not the position the row had when it
     * was bound.
     */
    interface OnDeleteListener {
        fun onDeleteClick(position: Int)
    }

    inner class GiftRecipientViewHolder(private val binding: GiftRecipientRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: GiftRecipient) {
            // With no listener the whole delete/edit area is hidden, so the list is read-only.
            binding.deleteOrEditLayout.visibility = if (listener != null) View.VISIBLE else View.GONE
            binding.btnDeleteRecipient.apply {
                // A recipient fills the fields only when it has both a name and a username;
                // otherwise both fields are cleared, so a recycled row keeps no old text, and the
                // delete button is hidden.
                if (StringUtils.isNotEmpty(item.recipientName) && StringUtils.isNotEmpty(item.username)) {
                    binding.edtRecipientName.setText(item.recipientName)
                    binding.btnDeleteRecipient.visibility = View.VISIBLE
                    binding.edtUsername.setText(item.username)
                } else {
                    binding.edtRecipientName.setText("")
                    binding.edtUsername.setText("")
                    binding.btnDeleteRecipient.visibility = View.GONE
                }
                setOnClickListener {
                    listener?.onDeleteClick(absoluteAdapterPosition)
                }
            }
            ArabicText.applyDefaultFontToView(binding.root)
        }
    }

    /**
     * Holds only the binding inflated most recently; each holder keeps its own binding.
     */
    private lateinit var binding : GiftRecipientRowBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftRecipientViewHolder {
        binding = GiftRecipientRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GiftRecipientViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GiftRecipientViewHolder, position: Int) {
        val recipient = giftRecipients[position]
        holder.bind(recipient)
    }

    override fun getItemCount(): Int {
        return giftRecipients.size
    }


}
