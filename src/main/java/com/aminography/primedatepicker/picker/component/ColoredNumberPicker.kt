/*
 * Extends the platform NumberPicker so each TextView child it adds takes a text size, color and
 * typeface from shared companion state. It also offers reflection helpers that recolor the
 * selection divider and empty the inner text field's input filters. The companion setters change
 * the values for all instances at once. Styling is applied only as a child is added, so values
 * must be set before a picker creates its children. A later change does not reach children that
 * were already added.
 */
package com.aminography.primedatepicker.picker.component

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.InputFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView

class ColoredNumberPicker : NumberPicker {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun addView(child: View) {
        super.addView(child)
        applyTextStyle(child)
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        super.addView(child, params)
        applyTextStyle(child)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        applyTextStyle(child)
    }

    /**
     * Children that are not TextViews are left alone, and a null companion value keeps the
     * platform default for that property. Text size is applied in raw pixels, so 48 means 48 px at
     * any screen density.
     */
    private fun applyTextStyle(view: View) {
        if (view is TextView) {
            Companion.textSize?.let { view.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat()) }
            Companion.textColor?.let { view.setTextColor(it) }
            typeface?.let { view.typeface = it }
        }
    }

    // Replaces NumberPicker's private divider drawable via reflection on older platforms.
    fun applyDividerColor() {
        // From API 28 this does nothing. Below that, the first declared field named
        // mSelectionDivider gets a ColorDrawable, and a null dividerColor leaves the existing
        // divider in place.
        if (Build.VERSION.SDK_INT >= 28) return
        for (pf in NumberPicker::class.java!!.declaredFields) {
            if (pf.name == "mSelectionDivider") {
                pf.isAccessible = true
                try {
                    dividerColor?.let { pf[this] = ColorDrawable(it) }
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: Resources.NotFoundException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
                break
            }
        }
    }

    fun clearInputFilters() {
        val pf = NumberPicker::class.java!!.getDeclaredField("mInputText")
        pf.isAccessible = true
        (pf[this] as EditText).filters = arrayOf<InputFilter>()
    }

    companion object {
        private var textSize: Int? = null
        private var textColor: Int? = null
        private var dividerColor: Int? = null
        private var typeface: Typeface? = null

        fun setTextSize3(size: Int?) {
            textSize = size
        }

        fun setTextColor3(color: Int?) {
            textColor = color
        }

        fun setDividerColor(color: Int?) {
            dividerColor = color
        }

        fun setTypeface3(font: Typeface?) {
            typeface = font
        }
    }
}
