/*
 * Shows a contact screen with the app name, its version and a referral line, plus a button that
 * opens a support chat page. onCreate inflates the binding, turns the back button around for
 * right-to-left languages and reads the "useCustomTab" extra. It then fills in the version text.
 * The support click reads useCustomTab to choose between a Custom Tab and a plain view intent.
 */
package com.taldedor.player.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import app.resources.StringResources
import app.ui.binding.ActContactUsBinding
import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.StringUtils

class ContactUsActivity : AvaaActivity() {

	lateinit var binding: ActContactUsBinding
	/**
	 * Starts as true. onCreate replaces it from the intent extra, whose default is also true.
	 */
	private var useCustomTab = true

	/**
	 * Builds "name version versionName" and, when the referral code is not empty, adds the
	 * referral label on its own line after trimIndent. If the package lookup fails, the text view
	 * keeps its layout text.
	 */
	private fun showAppVersion() {
		try {
			val pInfo = packageManager.getPackageInfo(packageName, 0);
			var appVersion =
				getString(StringResources.public_app_name) + " " + getString(StringResources.version) + " " + pInfo.versionName
			val referralCode: String = "مایکت"
			if (StringUtils.isNotEmpty(referralCode))
				appVersion += """
     
            ${StringUtils.getReplacedString(StringResources.market_referer_label, referralCode)}
            """.trimIndent()
			binding.txtAppdetails.text = appVersion
		} catch (e: PackageManager.NameNotFoundException) {
			e.printStackTrace()
		}
	}

	/**
	 * Both branches open the same chat page. The first opens it in a Custom Tab, and the second
	 * hands it to whichever app handles ACTION_VIEW.
	 */
	private fun onSupportClick(context: ContactUsActivity, view: View) {
		if (useCustomTab)
			CustomTabsIntent.Builder().build().launchUrl(
				context,
				Uri.parse("https://www.goftino.com/c/GOFTINO_CHAT_ID")
			)
		else
			context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.goftino.com/c/GOFTINO_CHAT_ID")))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		binding = ActContactUsBinding.inflate(layoutInflater)
		setContentView(binding.root)

		// A 180 degree rotation turns the back arrow to face the other way in right-to-left
		// layouts.
		if (PreferenceStore.getInstance().isRtlLanguage()) {
			binding.btnBack.setRotation(180F);

		}

		val intent = getIntent()
		// A null intent turns the Custom Tab off, while a missing extra leaves it on.
		useCustomTab = intent != null && intent.getBooleanExtra("useCustomTab", true)

		ArabicText.applyDefaultFontToActivity(this)

		binding.btnContactRequest.setOnClickListener { onSupportClick(this, it) }

		showAppVersion()
		PlayerApp.hideKeyboard(this);
		ArabicText.applyFontToView(binding.txtTitle, "IRANSansX-Medium.ttf")
		ArabicText.applyFontToView(binding.btnContactRequest, "IRANSansX-Medium.ttf")
	}
}
