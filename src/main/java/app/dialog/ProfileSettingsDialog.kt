/*
 * Shows a dialog with an editable profile form that is filled in from a UserProfile2, plus one
 * text box for each custom attribute. When the save button is clicked, onClick checks the email,
 * mobile and sheba fields and then sends the form through UserApi.updateUserProfile, using a
 * callback built by createProfileCallback. Only after the server reports success does that
 * callback copy the form into the user model, run the optional save callback, report the profile
 * to AppMetrica and close the dialog. Shared state lives in view tags: txtBirthDate holds the
 * chosen Date, and each generated box holds its attribute id.
 */
package app.dialog

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import api.ApiCallback
import api.UserApi
import app.calendar.BaseCalendar
import com.taldedor.player.PlayerApp
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.data_access.structure.UserProfile2
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.ScreenUtils
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.UserUtils
import com.taldedor.player.utils.ui.DatePickerFactory
import app.ui.binding.DialogProfileBinding
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.profile.Attribute
import io.appmetrica.analytics.profile.GenderAttribute
import io.appmetrica.analytics.profile.UserProfile
import org.json.JSONException
import org.json.JSONObject
import app.resources.ColorRes
import app.resources.LayoutRes
import app.resources.StringResources
import app.resources.StyleResources
import app.resources.ViewIds
import java.util.Date

class ProfileSettingsDialog(
    private val activity: AvaaActivity,
    private val user: UserProfile2
) : AppDialog(activity, StyleResources.dialog), View.OnClickListener {

    /**
     * Set in onCreate, so every method that reads it must run after the dialog has been created;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogProfileBinding
    /**
     * Optional hook that saveProfile runs after the local model is updated; null means nothing
     * extra happens.
     */
    private var saveCallback: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val window = window
        // Android requires requestFeature before setContentView, because requesting a window
        // feature after content is added throws.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(LayoutRes.dialog_profile_setting)
        setCancelable(true)

        val root = window?.findViewById<View>(ViewIds.lytMain)
        // The binding is attached to lytMain inside the window, and the !! means the layout must
        // contain that id.
        binding = DialogProfileBinding.bind(root!!)

        // populateFields runs before bindUserData and uses edtLastNameDialogProfile, which must
        // exist by now, as the style template for the generated boxes.
        populateFields()
        bindUserData()

        // Without LinkMovementMethod, links in the help text would be drawn but would not respond
        // to taps.
        binding.txtShebaHelp.movementMethod = LinkMovementMethod.getInstance()

        binding.btnCancellDialogProfile.setOnClickListener(this)
        binding.btnSaveDialogProfile.setOnClickListener(this)
        binding.txtBirthDate.setOnClickListener(this)
    }

    override fun show() {
        super.show()
        // Dialog.show creates the dialog first if needed, which runs onCreate, so binding is ready
        // after super.show.
        ArabicText.applyFontToView(binding.txtShebaHelp, "IRANYekanMobileRegular.ttf")
    }

    private fun populateFields() {
        // Returns without adding views when the user has no custom attributes, and collectFormData
        // then returns null to match.
        val customInfo = user.attributes ?: return
        val textboxContext = ContextThemeWrapper(activity, StyleResources.text_box_fill)

        for (field in customInfo) {
            val label = TextView(context).apply {
                isSingleLine = true
                setSelectAllOnFocus(true)
                if (StringUtils.isNotEmpty(field.value)) text = field.value
                text = field.name
                gravity = binding.edtLastNameDialogProfile.gravity
                setPadding(ScreenUtils.dpToPx(context, 20.0f), 0, ScreenUtils.dpToPx(context, 20.0f), 0)
                setTextColor(ContextCompat.getColor(context, ColorRes.black_tranc1))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f)
            }

            val textbox = EditText(textboxContext).apply {
                hint = field.name
                isSingleLine = true
                setSelectAllOnFocus(true)
                if (StringUtils.isNotEmpty(field.value)) setText(field.value)
                // This tag is how collectFormData later tells attribute boxes apart from the fixed
                // fields and learns which id each value belongs to.
                setTag(ViewIds.local_profile_id_tag_key, field.id)
                gravity = binding.edtLastNameDialogProfile.gravity
                background = binding.edtLastNameDialogProfile.background
                setPadding(
                    binding.edtLastNameDialogProfile.paddingLeft,
                    binding.edtLastNameDialogProfile.paddingTop,
                    binding.edtLastNameDialogProfile.paddingRight,
                    binding.edtLastNameDialogProfile.paddingBottom
                )
                layoutParams = binding.edtLastNameDialogProfile.layoutParams
                // getTextSize returns pixels, so the PX unit gives the box exactly the template's
                // size instead of scaling it a second time.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.edtLastNameDialogProfile.getTextSize())
            }

            // Custom attribute fields go at a fixed position in the form layout
            binding.lytElementsDialogProfile.addView(textbox, 8)
            // Inserting the label at the same index pushes its box to index 9, so each label sits
            // right above its box. Every later attribute is also inserted at 8, in front of
            // earlier pairs, so attributes A then B end up ordered B label, B box, A label, A box.
            binding.lytElementsDialogProfile.addView(label, 8)
            ArabicText.applyFontToView(label, "IRANYekanMobileMedium.ttf")

            // The description is added with no index, so it goes after every child that already
            // exists in the layout, not beside its own box.
            addDescription(textboxContext, field.description)
        }
    }

    private fun addDescription(ctx: ContextThemeWrapper, text: String) {
        // Null or empty descriptions add no view at all.
        if (StringUtils.isNullOrEmpty(text)) return

        val label = TextView(ctx).apply {
            this.text = text
            gravity = binding.edtLastNameDialogProfile.gravity
            setPadding(
                binding.edtLastNameDialogProfile.paddingLeft + activity.dpToPx(5.0f),
                0,
                binding.edtLastNameDialogProfile.paddingRight + activity.dpToPx(5.0f),
                binding.edtLastNameDialogProfile.paddingBottom
            )
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f)
            background = null
            setTextColor(activity.getColorCompat(ColorRes.app_color))
            isSingleLine = false
        }

        binding.lytElementsDialogProfile.addView(label)
    }

    private fun collectFormData(): JSONObject? {
        if (user.attributes == null) return null
        val json = JSONObject()

        val totalChildren = binding.lytElementsDialogProfile.childCount

        for (e in 0 until totalChildren) {
            val widget = binding.lytElementsDialogProfile.getChildAt(e)
            // Only the generated attribute boxes carry this tag, so the EditText cast below
            // depends on no other tagged child being added to this layout.
            if (widget.getTag(ViewIds.local_profile_id_tag_key) != null) {
                val attrId = widget.getTag(ViewIds.local_profile_id_tag_key).toString()
                val attrValue = (widget as EditText).text.toString()
                try {
                    json.put(attrId, attrValue)
                } catch (ex: JSONException) {
                    // A failed put is logged and that entry is left out; the remaining attributes
                    // are still collected.
                    ex.printStackTrace()
                }
            }
        }
        return json
    }

    private fun createProfileCallback(): ApiCallback = object : ApiCallback {
        override fun onSuccess(data: JSONObject) {
            try {
                // A response without "msg" throws here; the error is logged and the save below
                // still goes ahead.
                val msg = data.getString("msg")
                PlayerApp.showLongToast(msg)
            } catch (ex: JSONException) {
                PlayerApp.logException("PROFILE_DIALOG", ex.message, ex.fillInStackTrace())
            }

            // The fields are read again when the response arrives, so the local model gets
            // whatever the form shows at that moment. The sheba text is normalized again rather
            // than reusing the value sent in the request.
            saveProfile(
                binding.edtFirstNameDialogProfile.text.toString(),
                binding.edtLastNameDialogProfile.text.toString(),
                binding.edtNickNameDialogProfile.text.toString(),
                binding.spGenderDialogProfile.selectedItemId.toInt(),
                binding.edtEmailDialogProfile.text.toString(),
                binding.edtPhonNumberDialogProfile.text.toString(),
                StringUtils.normalizeIban(binding.edtShebaDialogProfile.text.toString())
            )
            // The dialog closes only on success. onError just shows the message and leaves the
            // form open so the user can try again.
            this@ProfileSettingsDialog.dismiss()
        }

        override fun onError(errorCode: Int, msg: String) {
            PlayerApp.showShortToast(msg)
        }
    }

    private fun bindUserData() {
        val genders = mutableListOf<String>()
        // Each list index is the gender code: 0 other, 1 male, 2 female. saveProfile and
        // setSelection below depend on this order.
        genders.add(0, activity.resources.getString(StringResources.profile_lbl_other))
        genders.add(1, activity.resources.getString(StringResources.profile_lbl_male))
        genders.add(2, activity.resources.getString(StringResources.profile_lbl_female))

        // ArrayAdapter.getItemId returns the position, so selectedItemId elsewhere equals the
        // gender code above.
        val spinnerAdapter = ArrayAdapter(activity, LayoutRes.row_spiner_item, genders)
        spinnerAdapter.setDropDownViewResource(LayoutRes.spiner_drop_down)
        binding.spGenderDialogProfile.adapter = spinnerAdapter

        binding.spGenderDialogProfile.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                // The font is applied again on every selection so that the item view now on
                // display also gets it.
                ArabicText.applyFontToView(binding.spGenderDialogProfile, "IRANYekanMobileRegular.ttf")
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })

        binding.edtFirstNameDialogProfile.setText(user.firstName)
        binding.edtLastNameDialogProfile.setText(user.lastName)
        binding.edtNickNameDialogProfile.setText(user.nickname)
        binding.edtEmailDialogProfile.setText(user.email)

        // The Date in the tag is what the request sends; the text is only for display. A null
        // birthDate leaves both the text and the tag unset.
        user.birthDate?.let {
            binding.txtBirthDate.text = DatePickerFactory.formatBirthDate(it)
            binding.txtBirthDate.setTag(it)
        }

        binding.edtPhonNumberDialogProfile.setText(user.mobile)
        binding.edtShebaDialogProfile.setText(user.ibanNumber)
        // The stored gender is used directly as the spinner position.
        binding.spGenderDialogProfile.setSelection(user.gender)
    }

    private fun showBirthDatePicker() {
        // The cast gives null when no date has been chosen, and the picker is created with that
        // null.
        val existingDate = binding.txtBirthDate.tag as? Date
        DatePickerFactory.createPicker(existingDate) {
            onBirthDateSelected(this, it)
        }.show(activity.supportFragmentManager, "BIRTH_DATE")
    }

    private fun onBirthDateSelected(dialog: ProfileSettingsDialog, date: BaseCalendar) {
        dialog.binding.txtBirthDate.text = date.formatFull()
        // The text and the tag are updated together so that the display and the Date sent on save
        // stay in step.
        dialog.binding.txtBirthDate.setTag(date.toDate())
    }

    private fun saveProfile(
        name: String,
        family: String,
        nickName: String,
        gender: Int,
        email: String,
        mobile: String,
        shiba: String?
    ) {
        user.firstName = name
        user.lastName = family
        user.nickname = nickName
        user.gender = gender
        user.email = email
        user.mobile = mobile
        user.ibanNumber = shiba

        // Runs after the model fields are written, so the callback sees the updated values, and
        // before the analytics report is sent.
        saveCallback?.run()

        val profileBuilder = UserProfile.newBuilder()
        // The full name is sent as first and last name joined by one space.
        profileBuilder.apply(Attribute.name().withValue("$name $family"))

        // Maps the spinner codes: 1 becomes MALE, 2 becomes FEMALE, and 0 or any other value
        // becomes OTHER.
        val metricGender = when (gender) {
            1 -> GenderAttribute.Gender.MALE
            2 -> GenderAttribute.Gender.FEMALE
            else -> GenderAttribute.Gender.OTHER
        }
        profileBuilder.apply(Attribute.gender().withValue(metricGender))

        // Report whichever contact detail is not the login username
        val username = UserUtils.getEmail()
        if (username.contains("@")) {
            profileBuilder.apply(Attribute.customString("Mobile").withValue(mobile))
        } else {
            profileBuilder.apply(Attribute.customString("Email").withValue(email))
        }

        // The profile id is set before reporting so that the report is attached to this user.
        AppMetrica.setUserProfileID(UserUtils.getUserId())
        AppMetrica.reportUserProfile(profileBuilder.build())
    }

    /**
     * Must be set before a save succeeds to have any effect; passing null removes an earlier
     * callback.
     */
    fun setSaveCallback(callback: Runnable?) {
        saveCallback = callback
    }

    override fun onClick(v: View) {
        when (v) {
            binding.btnCancellDialogProfile -> dismiss()
            binding.txtBirthDate -> showBirthDatePicker()
            binding.btnSaveDialogProfile -> {
                // The text is normalized once here and the result is reused for the request. A
                // null result marks a non-empty entry as invalid.
                val shiba = StringUtils.normalizeIban(binding.edtShebaDialogProfile.text.toString())

                // An empty email skips the check. The checks run in the order email, mobile,
                // sheba, and each failure returns, so only the first error is shown.
                if (binding.edtEmailDialogProfile.text.isNotEmpty() && !StringUtils.isValidEmail(binding.edtEmailDialogProfile.text.toString())) {
                    PlayerApp.showLongToast(
                        StringUtils.replaceParams(
                            context.getString(StringResources.public_err_field_invalid),
                            arrayOf("value", "field"),
                            arrayOf(
                                binding.edtEmailDialogProfile.text.toString(),
                                context.getString(StringResources.profile_lbl_email)
                            )
                        )
                    )
                    return
                }

                // Digits are converted to ASCII only for the check; the request still sends the
                // text exactly as typed.
                if (binding.edtPhonNumberDialogProfile.text.isNotEmpty() && !StringUtils.isValidMobile(
                        ArabicText.toAsciiDigits(binding.edtPhonNumberDialogProfile.text.toString())
                    )
                ) {
                    PlayerApp.showLongToast(
                        StringUtils.replaceParams(
                            context.getString(StringResources.public_err_field_invalid),
                            arrayOf("value", "field"),
                            arrayOf(
                                binding.edtPhonNumberDialogProfile.text.toString(),
                                context.getString(StringResources.profile_lbl_mobile)
                            )
                        )
                    )
                    return
                }

                if (binding.edtShebaDialogProfile.text.isNotEmpty() && shiba == null) {
                    PlayerApp.showLongToast(
                        StringUtils.replaceParams(
                            context.getString(StringResources.public_err_field_invalid),
                            arrayOf("value", "field"),
                            arrayOf(
                                binding.edtShebaDialogProfile.text.toString(),
                                context.getString(StringResources.profile_lbl_sheba)
                            )
                        )
                    )
                    return
                }

                // collectFormData passes null when there are no custom attributes. The Date is
                // null if no birth date has been set.
                UserApi.updateUserProfile(
                    activity,
                    binding.edtFirstNameDialogProfile.text.toString(),
                    binding.edtLastNameDialogProfile.text.toString(),
                    binding.edtNickNameDialogProfile.text.toString(),
                    binding.spGenderDialogProfile.selectedItemId.toInt(),
                    binding.txtBirthDate.tag as? Date,
                    binding.edtEmailDialogProfile.text.toString(),
                    binding.edtPhonNumberDialogProfile.text.toString(),
                    shiba,
                    collectFormData(),
                    createProfileCallback()
                )
            }
        }
    }

    companion object
}
