/*
 * Spinner adapter over a list of subject names that reuses the platform's simple spinner layouts.
 * In both the closed view and each drop-down row it applies a font to the built-in text1 TextView
 * before returning the row.
 */
package com.taldedor.player.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.taldedor.player.utils.ArabicText

class SubjectAdapter(context: Context, subjects: ArrayList<String?>) :
    ArrayAdapter<String?>(context, android.R.layout.simple_spinner_item, subjects) {
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v: View = super.getDropDownView(position, convertView, parent)
        val text1 = v.findViewById<TextView>(android.R.id.text1)
        ArabicText.applyFontToView(text1, "IRANSansX-Medium.ttf")
        return v
    }
    
    /**
     * The font is applied on every call, including calls that reuse a recycled convertView, so
     * each bound row gets it again.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = super.getView(position, convertView, parent)
        val text1 = v.findViewById<TextView>(android.R.id.text1)
        ArabicText.applyFontToView(text1, "IRANSansX-Medium.ttf")
        return v
    }
}
