/*
 * Shows the bundled about-us HTML page in a WebView, with back and home clicks handled by
 * AvaaActivity's onClick and the IRANSansX font applied through ArabicText.
 */
package com.taldedor.player.activity

import android.os.Bundle
import com.taldedor.player.PreferenceStore
import com.taldedor.player.utils.ArabicText
import app.ui.binding.AboutUsBinding

class AboutUsActivity : AvaaActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding=AboutUsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (PreferenceStore.getInstance().isRtlLanguage)
            // Rotating by 180 degrees mirrors the back arrow for right-to-left languages.
            binding.btnBack.setRotation(180f)
        binding.btnHome.setOnClickListener(this)
        binding.btnBack.setOnClickListener(this)

        val webPage = "file:///android_asset/about/about_us.html"

        binding.wbvContent.loadUrl(webPage)

        ArabicText.applyFontToActivity(this, "IRANSansX-Regular.ttf")
    }
}
