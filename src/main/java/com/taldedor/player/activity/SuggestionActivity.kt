/*
 * Screen for sending a support suggestion. On creation it requests the subject list, stores the
 * returned JSON array in subjects and fills the spinner from it. The submit button runs
 * submitSuggestion, which checks that subjects loaded, validates the contact fields and content,
 * maps the selected name back to an id and sends everything through UserApi.contactSupport with
 * this activity as the callback. The activity's own onSuccess and onError therefore handle only
 * the submission result, while subject loading uses a separate anonymous callback.
 */
package com.taldedor.player.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.UrlHelper
import com.taldedor.player.utils.UserUtils
import api.ApiCallback
import api.UserApi
import app.resources.StringResources
import app.ui.binding.SuggestionActivityBinding
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SuggestionActivity : AvaaActivity(), ApiCallback {
    /**
     * Raw subject objects, each read for "name" and "id"; null until the fetch succeeds, and
     * submitSuggestion tests that before doing anything else.
     */
    private var subjects: JSONArray? = null
    lateinit var binding: SuggestionActivityBinding

    /**
     * Names are added in array order, so spinner position i matches subjects index i; a
     * JSONException on any entry skips the adapter setup entirely and leaves the spinner as it
     * was.
     */
    private fun populateSubjectSpinner() {
        val subjectsArray = ArrayList<String?>()
        try {
            subjects?.let {
                for (i in 0 until it.length()) {
                    subjectsArray.add(subjects?.getJSONObject(i)?.getString("name"))
                }
            }
            val subjectAdapter = SubjectAdapter(this@SuggestionActivity, subjectsArray)
            subjectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            binding.spSubject.adapter = subjectAdapter
            ArabicText.getLocalizedString(android.R.layout.simple_spinner_item)
            ArabicText.getLocalizedString(android.R.layout.simple_spinner_dropdown_item)
        } catch (e: JSONException) {
            PlayerApp.logException("AVA_ACTIVITY", e.message, e.fillInStackTrace())
        }
    }
    
    private fun submitSuggestion(v: View) {
        // Covers both a list that has not loaded yet and an empty list from the server, and
        // answers both with a subject-required message.
        if (subjects == null || subjects!!.length() == 0) {
            PlayerApp.showConfirmDialog(
                this, "",
                StringUtils.replaceKeyValues(
                    getString(StringResources.public_err_field_required),
                    "field",
                    getString(StringResources.public_lbl_subject))
            )
            return
        }

        try {
            val content = binding.edtContent.text.toString()
            val name = binding.edtName.text.toString()
            val email = binding.edtEmail.text.toString()
            val mobile = binding.edtMobile.text.toString()

            // Contact fields are only checked while the user is logged out, so a logged-in user
            // may leave both blank. Example: email "" and mobile "" while logged out stops here,
            // and filling either one passes.
            if (UserUtils.isLoggedOut() && "" == email && "" == mobile) {
                PlayerApp.showConfirmDialog(
                    this, "",
                    getString(StringResources.profile_err_email_or_mobile_is_required))
                return
            }
            // A blank email is allowed once a mobile was given; a non-blank email must pass the
            // format check.
            if (UserUtils.isLoggedOut() && "" != email && !StringUtils.isValidEmail(email)) {
                PlayerApp.showConfirmDialog(
                    this, "", StringUtils.replaceParams(
                        getString(StringResources.public_err_field_invalid),
                        arrayOf("value", "field"), arrayOf(email, getString(StringResources.profile_lbl_email))
                    ))
                return
            }
            if (UserUtils.isLoggedOut() && "" != mobile && !StringUtils.isValidMobile(mobile)) {
                PlayerApp.showConfirmDialog(
                    this,
                    "",
                    StringUtils.replaceKeyValues(
                        getString(StringResources.public_err_field_invalid),
                        "value",
                        mobile,
                        "field",
                        getString(StringResources.profile_lbl_mobile))
                )
                return
            }
            // Content is required for every user, checked by exact comparison with the empty
            // string.
            if ("" == content) {
                PlayerApp.showConfirmDialog(
                    this, "",
                    StringUtils.replaceKeyValues(
                        getString(StringResources.public_err_field_required), "field",
                        getString(StringResources.product_lbl_review_content)
                    ))
                return
            }

            // The selected text comes from the names put into the adapter by
            // populateSubjectSpinner.
            val subjectText = binding.spSubject.selectedItem as String
            var subjectId = ""
            // Look up the id of the subject whose name matches the selected item
            subjects?.let {
                for (i in 0 until it.length()) {
                    // Each name is matched literally against the whole selected text, and
                    // the first hit wins. If nothing matches, subjectId stays "" and is sent as it
                    // is.
                    val subjectRegex = Regex(Regex.escape(subjects!!.getJSONObject(i).getString("name")))
                    if (subjectRegex.matches(subjectText)) {
                        subjectId = subjects!!.getJSONObject(i).getString("id")
                        break
                    }
                }
            }

            // Because this activity is passed as the callback, the result arrives at its onSuccess
            // or onError below.
            UserApi.contactSupport(
                PlayerApp.createProgressHandler(this),
                subjectId, name, email, mobile, content, this
            )
        } catch (e: JSONException) {
            PlayerApp.logException("AVA_ACTIVITY", e.message, e.fillInStackTrace())
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SuggestionActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // For languages that are not right-to-left, the back button is rotated 180 degrees so it
        // points the other way.
        if (!PreferenceStore.getInstance().isRtlLanguage)
            binding.btnBack.rotation = 180f

        // The fetch has its own callback, so its result never reaches the submission handlers; on
        // error it shows the connection dialog only when offline, but always shows the message as
        // a long toast.
        UserApi.fetchContactSubjects(PlayerApp.createProgressHandler(this), object : ApiCallback {
            override fun onError(code: Int, message: String?) {
                if (!UrlHelper.isNetworkAvailable())
                    this@SuggestionActivity.showConnectionErrorDialog()

                PlayerApp.showLongToast(message)
            }

            override fun onSuccess(jsonObject: JSONObject) {
                try {
                    // The "data" field is read as a string and then parsed as JSON into the array.
                    subjects = JSONArray(jsonObject.getString("data"))
                    populateSubjectSpinner()
                } catch (e: JSONException) {
                    PlayerApp.logException("AVA_ACTIVITY", e.message, e.fillInStackTrace())
                }

            }
        })

        binding.btnSubmit.setOnClickListener { view -> this.submitSuggestion(view) }

        ArabicText.applyDefaultFontToActivity(this)
        ArabicText.applyFontToView(binding.txtTitle, "IRANSansX-Medium.ttf")
    }

    /**
     * Submission succeeded: the server's "msg" is shown in a dialog, and the screen closes when
     * that dialog is dismissed.
     */
    override fun onSuccess(jsonObject: JSONObject?) {
        try {
            PlayerApp.showConfirmDialog(
                this, getString(StringResources.public_lbl_contact_us),
                jsonObject?.getString("msg"))
                .setOnDismissListener { finish() }
        } catch (e: JSONException) {
            PlayerApp.logException("AVA_ACTIVITY", e.message, e.fillInStackTrace())
        }

    }

    /**
     * A 401 code starts the login screen on top of this one without finishing it.
     */
    override fun onError(code: Int, message: String?) {
        if (!UrlHelper.isNetworkAvailable())
            showConnectionErrorDialog()

        PlayerApp.showShortToast(message)
        if (code == 401)
            startActivity(Intent(this, LoginActivity::class.java))
    }
}
