/*
 * Offers a choice between importing a book's text content or its audio content. Each button tap
 * goes to a separately registered listener, and the dismiss icon closes the dialog. Views are
 * looked up in onCreate after the layout is set, so they stay null until the dialog is first
 * created, and fonts are applied in show after super.show has run onCreate. Both listeners must be
 * registered through their setters before the matching button is tapped.
 */
package app.dialog

import android.app.Activity
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.taldedor.player.utils.ArabicText
import app.resources.DrawableIds
import app.resources.LayoutRes
import app.resources.StyleResources
import app.resources.ViewIds
import info.androidhive.fontawesome.FontTextView

class ImportBookDialog(owner: Activity): AppDialog(owner,StyleResources.dialog) {
    private var titleText: TextView? = null
    private var detail1Text: TextView? = null
    private var detail2Text: TextView? = null
    private var detail3Text: TextView? = null

    private var textContentButton: TextView? = null
    private var audioContentButton: TextView? = null
    private var dismissButton: FontTextView? = null

    /**
     * Null until set; the click handlers below dereference them with !!, so a tap without a
     * registered listener throws NullPointerException.
     */
    private var textListener: TextContentListener? = null
    private var audioListener: AudioContentListener? = null

    private fun bindViews() {
        audioContentButton = findViewById<TextView>(ViewIds.btnAudioContent)
        textContentButton = findViewById<TextView>(ViewIds.btnTextContent)
        titleText = findViewById<TextView>(ViewIds.txtTitle)
        detail1Text = findViewById<TextView>(ViewIds.txtDetail1)
        detail2Text = findViewById<TextView>(ViewIds.txtDetail2)
        detail3Text = findViewById<TextView>(ViewIds.txtDetail3)
        dismissButton = findViewById<FontTextView>(ViewIds.imgDismiss)
    }

    fun setTextListener(listener: TextContentListener){
        textListener = listener
    }

    fun setAudioListener(listener: AudioContentListener){
        audioListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The title feature must be requested before setContentView, and the background is set on
        // the window before the layout is inflated.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawableResource(DrawableIds.bg_dialog)
        setContentView(LayoutRes.dlg_import_book)
        bindViews()

        textContentButton?.setOnClickListener {
            // Selecting content does not close the dialog; dismissal is up to the listener or the
            // dismiss icon.
            textListener!!.onTextSelected()
        }

        audioContentButton?.setOnClickListener {
            audioListener!!.onAudioSelected()
        }

        dismissButton?.setOnClickListener {
            dismiss()
        }
    }

    override fun show() {
        super.show()
        ArabicText.applyFontToView(textContentButton,"IRANSansX-Regular.ttf")
        ArabicText.applyFontToView(audioContentButton,"IRANSansX-Regular.ttf")
        ArabicText.applyFontToView(detail1Text,"IRANSansX-Regular.ttf")
        ArabicText.applyFontToView(detail2Text,"IRANSansX-Regular.ttf")
        ArabicText.applyFontToView(detail3Text,"IRANSansX-Regular.ttf")
        ArabicText.applyFontToView(titleText,"IRANSansX-Medium.ttf")
    }

    /**
     * Declared as fun interfaces so Kotlin callers can pass a lambda to the setters.
     */
    fun interface AudioContentListener{
        fun onAudioSelected()
    }

    fun interface TextContentListener{
        fun onTextSelected()
    }


}
