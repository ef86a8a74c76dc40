/*
 * Builds one contributor row: render inflates a PublisherRowBinding, then bind fills it from the
 * Contributor, and view returns the row's root afterwards. bind turns the contributor's role bit
 * mask into localized role labels joined by a localized "and". It shows the name, and shows the
 * description or, when that is empty, a template filled with the same role text. The logo loads
 * asynchronously through Glide into a custom target. Fonts are applied last, so name and
 * description override the default font set on the whole row.
 */
package com.taldedor.player.activity.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.data_access.structure.Contributor
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.ViewTarget
import app.resources.StringResources
import app.ui.binding.PublisherRowBinding

class PersonCard(
    private val activity: AvaaActivity,
    val person: Contributor,
) {

    /**
     * Assigned only in inflateBinding, so view and bind must not be used before render has run;
     * calling render again replaces the row with a fresh one.
     */
    private lateinit var binding: PublisherRowBinding

    // Role bit flags, in the order their labels are joined
    private val roleFlags = arrayOf(
        1L shl 30, 1L shl 29, 1L shl 28, 1L shl 27,
        1L shl 26, 1L shl 25, 1L shl 23, 1L shl 24,
        1L shl 22, 1L shl 20, 1L shl 19, 1L shl 18,
        1L shl 16, 1L shl 12, 1L shl 10, 1L shl 15,
        1L shl 0,
        1L shl 1, 1L shl 2, 1L shl 3, 1L shl 4, 1L shl 5,
        1L shl 6, 1L shl 14, 1L shl 13, 1L shl 11, 1L shl 9,
        1L shl 8, 1L shl 7, 1L shl 17, 1L shl 33, 1L shl 32,
        1L shl 31,
    )

    val view: View
        get() = binding.root

    /**
     * Order matters: bind writes into binding, which inflateBinding must create first.
     */
    fun render() {
        inflateBinding()
        bind()
    }

    private fun inflateBinding() {
        binding = PublisherRowBinding.inflate(activity.layoutInflater)
    }

    /**
     * Maps a single-bit flag to its string resource id; bind only passes flags taken from
     * roleFlags, each of which has a branch here, so the 0 fallback is not reached from bind.
     */
    private fun getRoleLabel(role: Long): Int {
        return when (role) {
            1L shl 30 -> return StringResources.supplise_lable
            1L shl 29 -> return StringResources.musician_lable
            1L shl 28 -> return StringResources.lighter_lable
            1L shl 27 -> return StringResources.sound_recorder_lable
            1L shl 26 -> return StringResources.camera_man_lable
            1L shl 25 -> return StringResources.poet_lable
            1L shl 23 -> return StringResources.singer_lable
            1L shl 24 -> return StringResources.hormonist_lable
            1L shl 22 -> return StringResources.peresenter_lable
            1L shl 20 -> return StringResources.m_director_lable
            1L shl 19 -> return StringResources.m_provider_lable
            1L shl 18 -> return StringResources.manufactuer_lable
            1L shl 16 -> return StringResources.illustrator_lable
            1L shl 12 -> return StringResources.owner_magazine_lable
            1L shl 10 -> return StringResources.cover_designer_lable
            1L shl 15 -> return StringResources.collector_lable
            1L shl 0 -> return StringResources.product_lbl_publisher
            1L shl 1 -> return StringResources.product_lbl_writer
            1L shl 2 -> return StringResources.product_lbl_translator
            1L shl 3 -> return StringResources.product_lbl_editor
            1L shl 4 -> return StringResources.product_lbl_provider
            1L shl 5 -> return StringResources.product_lbl_lecturer
            1L shl 6 -> return StringResources.product_lbl_narrator
            1L shl 14 -> return StringResources.product_lbl_director
            1L shl 13 -> return StringResources.product_lbl_concessioner
            1L shl 11 -> return StringResources.product_lbl_creator
            1L shl 9 -> return StringResources.product_lbl_Scientific_editor
            1L shl 8 -> return StringResources.product_lbl_Scientific_evaluetor
            1L shl 7 -> return StringResources.product_lbl_studio_rec
            1L shl 17 -> return StringResources.product_lbl_brand_role
            1L shl 33 -> return StringResources.product_lbl_bookstore_role
            1L shl 32 -> return StringResources.product_lbl_arrangement_role
            1L shl 31 -> return StringResources.product_lbl_secratary_role
            else -> 0
        }
    }

    private fun getRoleText(role: Long): CharSequence {
        return activity.getString(getRoleLabel(role))
    }

    private fun bind() {
        // Keeps the flags whose bits are all set in person.role, in roleFlags order; for example a
        // role of 6 (bits 1 and 2) gives the writer flag, then the translator flag.
        val roles = ArrayList<Long>()
        for (role in roleFlags) {
            if (person.role and role == role) {
                roles.add(role)
            }
        }

        // With the example above this yields the writer label, the localized "and" with a space on
        // each side, then the translator label; no matching flags give an empty string.
        val personRole = roles.joinToString(
            separator = " " + activity.getString(StringResources.public_lbl_and) + " "
        ) { role -> getRoleText(role) }

        binding.personTitle.text = personRole

        binding.txtPersonName.text = person.name

        // The fallback fills the "field" key of the localized template with the joined role text.
        if (StringUtils.isNotEmpty(person.description)) {
            binding.txtPersonDesc.text = person.description
        } else {
            binding.txtPersonDesc.text = StringUtils.replaceKeyValues(
                activity.getString(StringResources.public_lbl_show_person_products),
                "field",
                personRole
            )
        }

        // A load failure hides only the image view, while a missing link (below) hides the whole
        // card view around it; a successful load sets the bitmap directly.
        val target = object : ViewTarget<ImageView, Bitmap>(binding.imgPerson) {
            override fun onLoadFailed(
                e: Exception?,
                errorDrawable: Drawable?
            ) {
                super.onLoadFailed(e, errorDrawable)
                binding.imgPerson.visibility = View.GONE
            }

            override fun onResourceReady(
                resource: Bitmap,
                glideAnimation: GlideAnimation<in Bitmap>
            ) {
                binding.imgPerson.setImageBitmap(resource)
            }
        }
        if (StringUtils.isNotEmpty(person.logoLink)) {
            Glide.with(activity)
                .load(person.logoLink)
                .asBitmap()
                .into(target)
        } else binding.lytCardView.visibility = View.GONE


        // The default font goes on every view of the row first, then name and description are
        // switched to the medium face.
        ArabicText.applyDefaultFontToView(binding.root)
        ArabicText.applyFontToView(binding.txtPersonName, "IRANYekanMobileMedium.ttf")
        ArabicText.applyFontToView(binding.txtPersonDesc, "IRANYekanMobileMedium.ttf")
    }


}
