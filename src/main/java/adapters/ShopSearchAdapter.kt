/*
 * Shows the hits of one search type. While endReached is false, a footer row with a centred
 * spinner follows them, so the list ends in a loading indicator until the caller says no more
 * pages will come. getItemCount and getItemViewType both depend on results.size: positions below
 * it are result rows (type 0) and the one past it is the footer (type 1). A tap on a result builds
 * an Intent for the screen that matches the search type and starts it with the adapter's context.
 */
package adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PublisherRowBinding
import com.bumptech.glide.Glide
import com.taldedor.player.activity.ShopContentDetailActivity
import com.taldedor.player.activity.ShopListPersonActivity
import com.taldedor.player.activity.ShopListSubjectActivity
import com.taldedor.player.activity.ShopListTagActivity
import com.taldedor.player.data_access.structure.ContentItem
import com.taldedor.player.data_access.structure.SearchModel
import com.taldedor.player.data_access.structure.SearchType
import com.taldedor.player.utils.ArabicText

/**
 * Results of the shop search for one search type: a row per hit (picture, name, subtitle) and,
 * until the last page has come (endReached), a loading row under them. A tap opens the content,
 * or the list of the person, publisher, subject or tag.
 */
class ShopSearchAdapter(
    private val context: Context?,
    private val results: List<SearchModel>,
    private val searchType: SearchType,
    private val query: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Changing this value alone does not update the screen; the caller must also notify the
     * adapter so the count is read again.
     */
    var endReached = false

    private class ResultHolder(val binding: PublisherRowBinding) : RecyclerView.ViewHolder(binding.root)
    private class LoadingHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * With 10 results and endReached false the count is 11 and position 10 is the footer; with
     * endReached true the count is 10. With no results and endReached false, the list is just the
     * spinner.
     */
    override fun getItemCount(): Int = results.size + if (endReached) 0 else 1

    override fun getItemViewType(position: Int): Int = if (position < results.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val frame = FrameLayout(parent.context)
            // RecyclerView.LayoutParams let the footer span the full width, so the spinner can sit
            // centred in it.
            frame.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val progress = ProgressBar(parent.context)
            frame.addView(progress, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
            return LoadingHolder(frame)
        }
        return ResultHolder(PublisherRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer row has nothing to bind.
        if (holder !is ResultHolder) return
        val item = results[position]
        val binding = holder.binding
        binding.txtPersonName.text = item.name
        binding.txtPersonDesc.text = item.subtitle ?: ""
        binding.txtPersonDesc.visibility = if (item.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The last result hides its separator, even when the footer follows it.
        binding.viewSeparator.visibility = if (position == results.size - 1) View.GONE else View.VISIBLE

        // Content hits load their cover through ContentItem by content id. Other types show a logo
        // through Glide only when a link is present; otherwise the image is hidden. Each branch
        // sets visibility, so a reused row does not keep the previous row's state.
        when {
            searchType == SearchType.include_contents -> {
                binding.imgPerson.visibility = View.VISIBLE
                ContentItem.loadImage(item.contentId, item.coverLink, binding.imgPerson)
            }
            !item.logoLink.isNullOrEmpty() -> {
                binding.imgPerson.visibility = View.VISIBLE
                Glide.with(binding.imgPerson.context).load(item.logoLink).into(binding.imgPerson)
            }
            else -> binding.imgPerson.visibility = View.GONE
        }

        binding.root.setOnClickListener { open(item) }
        ArabicText.applyDefaultFontToView(binding.root)
    }

    private fun open(item: SearchModel) {
        // With a null context the tap does nothing.
        val context = context ?: return
        // Used as an expression, this when must cover every SearchType. Persons and publishers
        // both open ShopListPersonActivity.
        val intent = when (searchType) {
            SearchType.include_contents ->
                Intent(context, ShopContentDetailActivity::class.java).putExtra("contentId", item.contentId)
            SearchType.include_persons, SearchType.include_publishers ->
                Intent(context, ShopListPersonActivity::class.java)
            SearchType.include_subjects ->
                Intent(context, ShopListSubjectActivity::class.java)
            SearchType.include_tags ->
                Intent(context, ShopListTagActivity::class.java)
        }
        // Contents are opened by contentId alone. The list screens receive the hit's name as their
        // title and its id converted to a string under "id".
        if (searchType != SearchType.include_contents) {
            intent.putExtra("content_list_title", item.name)
            intent.putExtra("id", item.id.toString())
        }
        context.startActivity(intent)
    }
}
