/*
 * Shows a dialog where the user names a book and picks its cover: either the cover image decoded
 * from the book, or a generated cover drawn from the typed name on a palette color. The expanded
 * flag selects the generated mode. onCreate derives it from the starting color, refreshCover may
 * force it when the book has no cover, and toggleMode flips it while animateToggle swaps the two
 * image views, the palette and the keyboard to match. Typing or picking a palette color re-renders
 * the generated preview through createCoverBitmap, which sizes the output and leaves drawing to
 * the CoverRenderer companion. On confirm, the name, the chosen bitmap and the color (0 for the
 * book's own cover) go to onConfirmListener.
 */
package app.dialog

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.book.FileBook
import app.book.ProtectedBook
import app.resources.ColorRes
import app.resources.DrawableIds
import app.resources.LayoutRes
import app.resources.StyleResources
import app.resources.ViewIds
import app.ui.binding.BookNameDialogBinding
import adapters.ColorPaletteAdapter
import com.taldedor.player.data_access.structure.ContentItem
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.ScreenUtils
import com.taldedor.player.utils.ui.SnappingRecyclerView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.max

/**
 * A selectedColor of 0 means no palette color is chosen: the dialog then opens on the book's own
 * cover when one exists, and any generated cover uses colors[0].
 */
class CoverDialog(
    private val activity: Activity,
    private val title: String,
    private val uri: String,
    private val path: String,
    private var selectedColor: Int
) : AppDialog(activity, StyleResources.dialog) {

    private lateinit var binding: BookNameDialogBinding
    /**
     * True while the generated cover and the palette are shown, false while the book's own cover
     * is shown. onConfirmClick and the text watcher read it to decide which bitmap and color to
     * report or refresh.
     */
    private var expanded: Boolean = true
    /**
     * Full-size decode of the book's cover, filled at most once by refreshCover. Besides being
     * returned on confirm, it supplies the aspect ratio that createCoverBitmap copies.
     */
    private var cachedBitmap: Bitmap? = null

    /**
     * Must be assigned before the confirm button is pressed; as a lateinit property, reading it
     * unassigned throws.
     */
    lateinit var onConfirmListener: OnConfirmListener
    lateinit var imm: InputMethodManager

    /**
     * Built in onCreate before the first animateToggle call, because the expanded branch attaches
     * it to its animations.
     */
    private lateinit var openKeyboard: YoYo.AnimatorCallback

    /**
     * Order matters: index 0 is the fallback color, and palette positions from binding.snappingRecyclerView index
     * straight into this list.
     */
    private val colors = listOf(
        ContextCompat.getColor(context, android.R.color.holo_green_light),
        ContextCompat.getColor(context, ColorRes.color_pallet_2),
        ContextCompat.getColor(context, ColorRes.color_pallet_6),
        ContextCompat.getColor(context, ColorRes.color_pallet_3),
        ContextCompat.getColor(context, android.R.color.holo_red_light),
        ContextCompat.getColor(context, ColorRes.color_pallet_5),
        ContextCompat.getColor(context, ColorRes.RedDark),
        ContextCompat.getColor(context, ColorRes.color_pallet_1),
        ContextCompat.getColor(context, ColorRes.color_pallet_4),
        ContextCompat.getColor(context, android.R.color.holo_blue_bright),
        ContextCompat.getColor(context, ColorRes.color_pallet_7),
    )

    private fun focusAndShowKeyboard(view: View) {
        // Focus is requested before showSoftInput so the keyboard has the name field as its
        // target.
        binding.edtBookName.requestFocus()
        imm.showSoftInput(binding.edtBookName, InputMethodManager.SHOW_IMPLICIT)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onRenderClick(view: View) {
        toggleMode()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCloseClick(view: View) {
        dismiss()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onDismissClick(view: View) {
        dismiss()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onConfirmClick(view: View) {
        // With an empty name nothing is reported and the dialog stays open.
        if (binding.edtBookName.text.toString().isNotEmpty()) {
            val colorToUse = if (selectedColor != 0) selectedColor else colors[0]
            // In the book's-own-cover mode the decoded cover is passed unscaled. Otherwise a fresh
            // render is made from the current text, so the result matches the name even if no
            // refresh ran after the last edit.
            val bitmap = if (!expanded && cachedBitmap != null) {
                cachedBitmap!!
            } else {
                createCoverBitmap(binding.edtBookName.text.toString(), colorToUse)
            }
            // The third argument is 0 when the book's own cover was chosen, which tells the
            // listener that no palette color applies.
            onConfirmListener.onConfirm(
                binding.edtBookName.text.toString(),
                bitmap,
                if (expanded) colorToUse else 0
            )
        }
    }

    private fun animateToggle() {
        // Collapsed branch: the book's own cover fades in, while the draft cover and the palette
        // fade out and the keyboard is hidden.
        if (!expanded) {
            YoYo.with(Techniques.FadeIn)
                .duration(250)
                .playOn(binding.bookCover)

            YoYo.with(Techniques.FadeOut)
                .duration(250)
                .playOn(binding.draftBookCover)

            YoYo.with(Techniques.FadeOutUp)
                .duration(250)
                .playOn(binding.lytSnapRv)

            imm.hideSoftInputFromWindow(binding.edtBookName.windowToken, 0)

            // The bringToFront call is posted, so it runs on a later pass of the main loop after
            // the fades have started.
            binding.draftBookCover.post { binding.bookCover.bringToFront() }
            binding.bookCover.visibility = View.VISIBLE

            // Shrinks the top padding of the name row from its current value to 8dp over the same
            // 250 ms as the fades.
            ValueAnimator.ofInt(
                binding.lytSeparatorAndEtName.paddingTop,
                ScreenUtils.dpToPx(context, 8f)
            ).apply {
                addUpdateListener {
                    binding.lytSeparatorAndEtName.setPadding(
                        0,
                        it.animatedValue as Int,
                        0,
                        0
                    )
                }
                duration = 250
                start()
            }

            binding.btnGoToCreateCover.setTextColor(ContextCompat.getColor(context, ColorRes.Gray3))

        } else {
            // Each of the three animations calls openKeyboard when it ends, so showSoftInput may
            // be requested up to three times once the 250 ms fades finish.
            YoYo.with(Techniques.FadeIn)
                .duration(250)
                .onEnd(openKeyboard)
                .playOn(binding.draftBookCover)

            YoYo.with(Techniques.FadeOut)
                .duration(250)
                .onEnd(openKeyboard)
                .playOn(binding.bookCover)

            YoYo.with(Techniques.FadeInDown)
                .duration(250)
                .onEnd(openKeyboard)
                .playOn(binding.lytSnapRv)

            binding.lytSnapRv.visibility = View.VISIBLE

            binding.bookCover.post { binding.draftBookCover.bringToFront() }
            binding.draftBookCover.visibility = View.VISIBLE

            // Grows the name row's top padding to 40dp to make room for the palette above it.
            ValueAnimator.ofInt(
                binding.lytSeparatorAndEtName.paddingTop,
                ScreenUtils.dpToPx(context, 40f)
            ).apply {
                addUpdateListener {
                    binding.lytSeparatorAndEtName.setPadding(
                        0,
                        it.animatedValue as Int,
                        0,
                        0
                    )
                }
                duration = 250
                start()
            }

            // The 500 ms delay outlasts the 250 ms fades. indexOf gives -1 when selectedColor is 0
            // or not in the palette, so, for example, a first open with color 0 scrolls to
            // position 0.
            binding.snappingRecyclerView.postDelayed({
                val selectedIndex = colors.indexOf(selectedColor)
                binding.snappingRecyclerView.scrollToPosition(
                    if (selectedIndex < 0) 0 else selectedIndex
                )
            }, 500)

            binding.btnGoToCreateCover.setTextColor(ContextCompat.getColor(context, ColorRes.app_color))
        }
    }

    private fun refreshCover() {
        // The cover is decoded at most once. If the book has no cover bytes, expanded mode is
        // forced and binding.btnGoToCreateCover is hidden, so the user cannot switch to a cover that does not
        // exist.
        if (cachedBitmap == null) {
            // A non-empty path is preferred; the uri is used only when path is empty.
            val book =
                if (path.isNotEmpty())
                    FileBook(path, null)
                else
                    ProtectedBook(uri, null)

            val coverBytes = book.getCoverImage()

            if (coverBytes != null) {
                cachedBitmap =
                    BitmapFactory.decodeByteArray(
                        coverBytes,
                        0,
                        coverBytes.size
                    )
            } else {
                expanded = true
                binding.btnGoToCreateCover.visibility = View.INVISIBLE
            }
        }

        cachedBitmap?.let {
            // binding.bookCover gets the original cover only once. Later refreshes only redraw binding.draftBookCover.
            if (binding.bookCover.drawable == null) {
                CoroutineScope(Dispatchers.Main).launch {
                    // The view gets the result of scaleBitmap with 512 by 512, while cachedBitmap
                    // keeps the decoded size for confirm and for createCoverBitmap.
                    val scaledBitmap =
                        ContentItem.helper.scaleBitmap(it, 512, 512)
                    binding.bookCover.setImageBitmap(scaledBitmap)
                }
            }
        }

        // binding.draftBookCover is re-rendered on every refresh from the current text and color.
        val colorToUse = if (selectedColor != 0) selectedColor else colors[0]
        val bitmap = createCoverBitmap(binding.edtBookName.text.toString(), colorToUse)

        CoroutineScope(Dispatchers.Main).launch {
            val scaledBitmap =
                ContentItem.helper.scaleBitmap(bitmap, 512, 512)
            binding.draftBookCover.setImageBitmap(scaledBitmap)
        }
    }

    private fun toggleMode() {
        // Flipping the flag before animateToggle matters, because animateToggle branches on the
        // new value.
        expanded = !expanded
        animateToggle()
    }

    companion object CoverRenderer {
        /**
         * As a companion, render can be called without a dialog instance. The defaults 400 by 580
         * match the base size that createCoverBitmap scales from.
         */
        fun render(
            context: Context,
            width: Int = 400,
            height: Int = 580,
            bookName: String,
            backgroundColor: Int
        ): Bitmap {

            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            // Background
            val bgPaint = Paint().apply {
                color = backgroundColor
                isAntiAlias = true
            }
            canvas.drawRect(
                0f,
                0f,
                width.toFloat(),
                height.toFloat(),
                bgPaint
            )

            val rounded =
                ResourcesCompat.getDrawable(
                    context.resources,
                    DrawableIds.corners,
                    context.theme
                )

            val upperBorder = VectorDrawableCompat.create(
                context.resources,
                DrawableIds.upper_title_border,
                context.theme
            )
            val bottomBorder = VectorDrawableCompat.create(
                context.resources,
                DrawableIds.bottom_title_border,
                context.theme
            )

            // borderSize is both the right-edge inset of the outer frame and the height of each
            // title border strip.
            val borderSize = 30

            // Outer rounded border
            val outerLeft = 5
            val outerTop = 5
            // The outer frame is inset 5 px on the left, top and bottom but borderSize on the
            // right. At 400×580 the frame is (5, 5, 370, 575).
            val outerRight = width - borderSize
            val outerBottom = height - 5

            rounded?.bounds = Rect(
                outerLeft,
                outerTop,
                outerRight,
                outerBottom
            )

            rounded?.draw(canvas)

            // Upper title border
            upperBorder?.let {
                // At 400×580: left = 370 / 4 = 92, top = 116, right = 276, bottom = 146. The right
                // edge is three times the left, so the strip is only centered when the left
                // quarter is used.
                val upperLeft = (width - borderSize) / 4
                val upperTop = (height / 5)

                val upperRight = (upperLeft * 3)
                val upperBottom = (upperTop + borderSize)

                it.bounds = Rect(
                    upperLeft,
                    upperTop,
                    upperRight,
                    upperBottom
                )

                it.draw(canvas)
            }

            // Bottom title border
            bottomBorder?.let {
                val bottomLeft = (width - borderSize) / 4
                // At height 580 the bottom strip starts at 580 * 55 / 100 = 319 and spans 319 to
                // 349, with the same 92 to 276 horizontal span as the upper strip.
                val bottomTop = (height * 55) / 100

                val bottomRight = (bottomLeft * 3)
                val bottomBottom = (bottomTop + borderSize)

                it.bounds = Rect(
                    bottomLeft,
                    bottomTop,
                    bottomRight,
                    bottomBottom
                )

                it.draw(canvas)
            }

            // The name is cut to 40 characters, so a two-line title holds at most two halves of
            // that.
            val limitedName = bookName.take(40)

            val multilineY = ((height / 3))

            // Midpoint between the strip below height / 4 and height / 2, plus 10. For height 580:
            // 175 + (290 - 175) / 2 + 10 = 175 + 57 + 10 = 242.
            val singleLineY = (((height / 4) + borderSize) +
                    ((((height / 4) * 2) - ((height / 4) + borderSize)) / 2)) + 10

            // Names of 21 to 40 characters are split into two lines; 20 characters or fewer stay
            // on one line.
            val hasMultipleLines = limitedName.length > 20

            drawTitle(
                canvas = canvas,
                title = limitedName,
                isMultiple = hasMultipleLines,
                width = width,
                height = height,
                y = if (hasMultipleLines) multilineY else singleLineY
            )

            return bitmap
        }

        private fun drawTitle(
            canvas: Canvas,
            title: String,
            isMultiple: Boolean,
            width: Int,
            height: Int,
            y: Int
        ) {
            // The paint is created once and shared by all covers
            if (textPaint == null) {
                // textSize follows the width of each call (400 / 11 = 36) and is set again for
                // every later cover.
                textPaint = Paint().apply {
                    color = Color.BLACK
                    textSize = (width / 11).toFloat()
                    textAlign = Paint.Align.CENTER
                    typeface = ArabicText.loadTypeface("IRANYekanMobileBold.ttf")
                    isAntiAlias = true
                }
                textPaint?.getTextBounds(title, 0, title.length, Rect())
            }
            textPaint?.textSize = (width / 11).toFloat()

            // The paint uses center alignment, so x is the horizontal center of the text. For
            // width 400 it is 190.
            val x =
                ((width - 20) / 2)

            if (isMultiple) {
                val words = title.split(" ")
                // Words are halved by count, e.g. "a b c d e" becomes "a b" and "c d e". A single
                // word is longer than 20 characters here, so cutting it at 15 always leaves a
                // non-empty second line.
                val lines = if (words.size > 1) listOf(
                    words.subList(0, words.size / 2).joinToString(" "),
                    words.subList(words.size / 2, words.size).joinToString(" ")
                ) else listOf(
                    title.substring(0, 15),
                    title.substring(15, title.length)
                )

                // Lines sit at startY + 40 and startY + 95. For height 580, startY is 170, so the
                // baselines are 210 and 265.
                val lineHeight = 55
                val startY =
                    (height / 4) + 25f

                for ((index, line) in lines.withIndex()) {
                    val lineY = startY + (index * lineHeight + 40)
                    canvas.drawText(line, x.toFloat(), lineY, textPaint!!)
                }
            } else {
                canvas.drawText(title, x.toFloat(), y.toFloat(), textPaint!!)
            }
        }

        /**
         * A single paint shared by every render call from any dialog; drawTitle creates it lazily
         * and resets its text size on each call.
         */
        private var textPaint: Paint? = null
    }

    private fun showKeyboardAfterAnimation(animator: Animator) {
        imm.showSoftInput(binding.edtBookName, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun createCoverBitmap(text: String, color: Int): Bitmap {
        // The output keeps the cover's aspect ratio and is scaled so that neither side is below
        // 400×580. A cached 800×1000 gives scale max(0.5, 0.58) = 0.58, so 464×580. With no cover
        // the size is 400×580 at scale 1.
        val isValidBitmap = cachedBitmap != null

        val width = if (isValidBitmap) cachedBitmap!!.width else 0
        val height = if (isValidBitmap) cachedBitmap!!.height else 0

        val w = (if (width <= 0) 400 else width).toDouble()
        val h = (if (height <= 0) 580 else height).toDouble()

        val scale = max(400.0 / w, 580.0 / h)
        val calculatedWidth = (w * scale).toInt()

        val calculatedHeight = (h * scale).toInt()

        return CoverRenderer.render(activity, calculatedWidth, calculatedHeight, text, color)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val window = window!!

        // requestFeature has to come before setContentView; Android throws if it is called after
        // the content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE)

        setContentView(LayoutRes.dlg_create_cover)

        // The binding is attached to the layout's root view, found by id after the content view is
        // set.
        binding =
            BookNameDialogBinding.bind(window.findViewById<View>(ViewIds.lytCoverDialog)!!)
        imm =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        openKeyboard = YoYo.AnimatorCallback { animator ->
            showKeyboardAfterAnimation(animator)
        }

        // A preset title fills the field and hides the pen hint that the text watcher otherwise
        // shows for an empty name.
        if (title.isNotEmpty()) {
            binding.edtBookName.setText(title)
            binding.penIcon.visibility = View.GONE
        }

        // A preset color opens the dialog in generated-cover mode; 0 opens it on the book's own
        // cover.
        expanded = selectedColor != 0

        // refreshCover runs before animateToggle because it can force expanded to true when the
        // book has no cover, and the first animation must follow the corrected mode.
        refreshCover()
        animateToggle()

        binding.lytEditText.setOnClickListener { focusAndShowKeyboard(it) }

        binding.snappingRecyclerView.setScaleEnabled(false)
        val adapter =
            ColorPaletteAdapter(colors, context)

        binding.snappingRecyclerView.setAdapter(adapter)

        binding.edtBookName.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                binding.penIcon.visibility =
                    if (s == null || s.isEmpty())
                        View.VISIBLE
                    else
                        View.GONE

                // Only the draft cover depends on the text and it is shown only when expanded, so
                // edits made on the book's own cover are not rendered.
                if (expanded) {
                    refreshCover()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {}
        })

        binding.snappingRecyclerView.setOnViewSelectedListener(object : SnappingRecyclerView.OnViewSelectedListener {
            override fun onViewSelected(view: View?, position: Int) {
                // The palette position indexes colors directly, and refreshCover redraws the draft
                // with the new color.
                selectedColor = colors[position]
                refreshCover()
            }
        })

        binding.btnGoToCreateCover.setOnClickListener { onRenderClick(it) }
        binding.btnNegative.setOnClickListener { onCloseClick(it) }
        binding.imgDismiss.setOnClickListener { onDismissClick(it) }
        binding.btnConfirm.setOnClickListener { onConfirmClick(it) }
    }

    override fun show() {
        // super.show() comes first because Dialog.show runs onCreate on the first show, which sets
        // binding. Each show resets the field to title, replacing any earlier edits.
        super.show()
        binding.edtBookName.setText(title)
        binding.edtBookName.typeface = ArabicText.loadTypeface("IRANYekanMobileRegular.ttf")
        binding.txtTitle.typeface = ArabicText.loadTypeface("IRANSansX-Medium.ttf")
    }

    interface OnConfirmListener {
        /**
         * Receives the trimmed-free typed name, the bitmap to use as the cover, and the palette
         * color or 0 when the book's own cover was chosen.
         */
        fun onConfirm(title: String, bitmap: Bitmap, color: Int)
    }
}
