/*
 * Shows the signed-in user's profile screen: name, email, phone, avatar and a list of credit
 * balances, with buttons that open dialogs and other activities. setupViews shows one of three
 * panels (login prompt, offline error or main content); when the user is signed in and online it
 * calls loadProfile. That callback stores the parsed profile in the shared companion field user,
 * and refreshViews then fills the text and loads credit. Changing the avatar is a chain:
 * launchPictureChooser, then the picture result into startCropImage, then the crop result into
 * uploadAvatar, whose success posts bus event 2 so loadAvatar reloads. The fragment listens on the
 * basket event bus from attach to detach, and its two result launchers live from onCreate to
 * onDestroy.
 */
package com.taldedor.player.activity.fragment

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.activity.BasketActivity
import com.taldedor.player.activity.CloudLibraryActivity
import com.taldedor.player.activity.FavoriteActivity
import com.taldedor.player.activity.LoginActivity
import com.taldedor.player.activity.OrderActivity
import com.taldedor.player.activity.PaymentGatewayActivity
import com.taldedor.player.activity.RevenueActivity
import com.taldedor.player.data_access.structure.CreditInfo
import com.taldedor.player.data_access.structure.ProductType
import com.taldedor.player.data_access.structure.UserProfile2
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.FileUtils
import com.taldedor.player.utils.StartStopControl
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.UrlHelper
import com.taldedor.player.utils.UserUtils
import com.taldedor.player.utils.ui.CircleTransform
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.StringSignature
import com.droid4you.util.cropimage.CropImage

import app.dialog.ChargeCardDialog
import app.dialog.LogoutDialog
import app.dialog.ProfileSettingsDialog
import app.dialog.RechargeDialog
import app.resources.AnimRes
import app.resources.DrawableIds
import app.resources.StringResources
import app.resources.ViewIds
import app.ui.binding.ProfileFragmentBinding

import api.ApiCallback
import api.UserApi

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import callback.ResultConsumer
import parser.AttributeParser
import events.BasketEventBus
import events.EventHandler

import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadStatusDelegate

import org.json.JSONException
import org.json.JSONObject

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * One click listener serves every button; onClick dispatches on the clicked view's id.
 */
class ProfileFragment : Fragment(), View.OnClickListener
{
    // Assigned in onCreateView; any method reaching binding before that throws
    // UninitializedPropertyAccessException.
    private lateinit var binding: ProfileFragmentBinding

    // Loaded in onCreateView and played by waitingAnimation.stop as the waiting panel is hidden.
    private var fadeOutAnimation: Animation? = null

    // Comes from the "from_activity" argument; true shows the back button and the profile title
    // instead of the menu button.
    private var fromActivity = false

    private var showRechargeDialog = false

    // Set by startCropImage to the camera output or the picked content URI; uploadAvatar does
    // nothing while it is null.
    private var selectedImageUri: Uri? = null

    // The file the camera apps are asked to write into; startCropImage falls back to it when the
    // returned intent carries no picked data.
    private var cameraImageUri: Uri? = null

    // Replaced with a new object on every uploadAvatar call.
    private lateinit var uploadStatusDelegate: UploadStatusDelegate

    // Both are created in onCreate and released in onDestroy.
    private lateinit var selectPictureLauncher : ActivityResultLauncher<Intent>
    private lateinit var cropImageLauncher : ActivityResultLauncher<Intent>

    // Only RESULT_OK continues to cropping; a cancelled chooser leaves the selection state
    // unchanged.
    private fun onPictureSelected(result: androidx.activity.result.ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK)
        {
            startCropImage(result.data)
        }
    }

    // Only a successful crop starts the upload; the crop result intent is handed on unchanged.
    private fun onImageCropped(result: androidx.activity.result.ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK)
        {
            uploadAvatar(result.data)
        }
    }

    // Builds one chooser that offers every camera app, each writing to a fresh temp file,
    // alongside the apps that can pick an existing image.
    private fun launchPictureChooser() {
        // Capture Image
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())

        val tempFile: File
        try
        {
            val imageFileName = "JPEG_" + timeStamp + "_"
            val storageDir = PlayerApp.getCacheRoot()
            // createTempFile creates the empty file now and adds its own unique part to the name;
            // a camera app later overwrites it.
            tempFile = File.createTempFile(imageFileName, ".jpg", storageDir)
        }
        catch (ex: IOException)
        {
            // Any failure ends the whole flow; a toast appears only when the exception has a
            // message.
            if (StringUtils.isNotEmpty(ex.message))
                PlayerApp.showShortToast(ex.message as String)
            return
        }
        cameraImageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {

            FileProvider.getUriForFile(
                requireContext(),
                requireContext().packageName + ".provider", tempFile
            )
        } else
        {
            Uri.fromFile(tempFile)
        }

        // Camera
        val cameraIntents = ArrayList<Intent>()
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val packageManager = requireContext().packageManager

        // Lists every activity that resolves the capture intent; if there are none, the chooser
        // shows only the picker apps.
        val listCam = packageManager.queryIntentActivities(captureIntent, 0)
        for (res in listCam)
        {
            val packageName = res.activityInfo.packageName
            val intent = Intent(captureIntent)
            // An explicit component per app makes each camera show as its own chooser entry, each
            // with the same EXTRA_OUTPUT.
            intent.component = ComponentName(packageName, res.activityInfo.name)
            intent.setPackage(packageName)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
            cameraIntents.add(intent)
        }

        // Gallery Intent
        val galleryIntent = Intent()
        galleryIntent.type = "image/*"
        galleryIntent.action = Intent.ACTION_GET_CONTENT

        // Chooser
        val chooser = Intent.createChooser(
            galleryIntent,
            getString(StringResources.choose_file_lbl)
        )
        // EXTRA_INITIAL_INTENTS adds the camera entries next to the picker apps; an empty array
        // adds nothing.
        chooser.putExtra(
            Intent.EXTRA_INITIAL_INTENTS,
            cameraIntents.toArray(arrayOfNulls<Parcelable>(0))
        )

        selectPictureLauncher.launch(chooser)
    }

    // Reference-counted spinner. Nested starts only count, and only the stop that brings the count
    // back to zero hides the panel. Example: start, start, stop leaves startCount at 1 and the
    // panel visible; a second stop hides it.
    private val waitingAnimation: StartStopControl = object : StartStopControl
    {
        override fun start()
        {
            if (animationDrawable == null)
            {
                // The drawable is looked up on the first start because binding does not exist yet
                // when this property is initialised.
                animationDrawable = (binding.root.findViewById<View>(ViewIds.container_image_waiting) as ImageView).drawable as AnimationDrawable
            }
            if (++startCount > 1) return
            animationDrawable!!.start()
            binding.lytWaiting.visibility = View.VISIBLE
        }

        override fun stop()
        {
            // A stop with no earlier start returns here, since the drawable was never fetched.
            if (animationDrawable == null) return
            if (--startCount > 0) return
            animationDrawable!!.stop()
            binding.lytWaiting.startAnimation(fadeOutAnimation)
            binding.lytWaiting.visibility = View.GONE
        }

        private var animationDrawable: AnimationDrawable? = null
        private var startCount = 0
    }

    // Shows the cached avatar at once, then fetches the profile and refreshes the views from it.
    private fun loadProfile()
    {
        loadAvatar()

        UserApi.instance.fetchProfile(waitingAnimation, object : ApiCallback
        {
            override fun onSuccess(jsonObject: JSONObject)
            {
                try
                {
                    // On a JSONException, user keeps its previous value and nothing is saved, but
                    // refreshViews below still runs.
                    user = AttributeParser.parse(jsonObject.getJSONObject("data"))
                    UserUtils.updateLogoAndAvatar(user?.logoUrl)
                    UserUtils.saveNames(user?.firstName, user?.lastName, user?.nickname)
                    UserUtils.saveServerUsername(user?.username)
                } catch (ex: JSONException)
                {
                    PlayerApp.logException("PROFILE_ACTIVITY", ex.message, ex.fillInStackTrace())
                }
                refreshViews()
            }

            override fun onError(statusCode: Int, message: String)
            {
                // On error only a toast appears; lytMain stays hidden as setupViews left it.
                PlayerApp.showLongToast(message)
            }
        })
    }

    // Runs from onCreateView, from the refresh button and from bus events 0 and 1. Each run
    // re-attaches listeners, hides all panels, then shows the right one or starts a new profile
    // fetch.
    private fun setupViews()
    {
        binding.lytAvatar.setOnClickListener(this)
        binding.imgProfileUpdate.setOnClickListener(this)
        binding.imgLogout.setOnClickListener(this)
        binding.btnCharge.setOnClickListener(this)
        binding.btnRevenue.setOnClickListener(this)
        binding.btnRegister.setOnClickListener(this)
        binding.lytTagged.setOnClickListener(this)
        binding.lytTrackingOrder.setOnClickListener(this)
        binding.lytCloudBooks.setOnClickListener(this)
        binding.btnBasket.setOnClickListener(this)
        binding.btnRefresh.setOnClickListener(this)
        // The traversal order is set only on API 26 and later because of this guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) binding.txtCredit.accessibilityTraversalAfter = binding.txtAccountProfileBanner.id

        val strFirstReferrer = PreferenceStore.getInstance().getFirstReferrer()
        // Two particular first-referrer values hide the charge button; INVISIBLE keeps its space
        // in the layout.
        if ("Cafebazaar.ir" == strFirstReferrer || "Myket.ir" == strFirstReferrer) binding.btnCharge.visibility = View.INVISIBLE

        // Only the first of those values also hides the card-charge button, and the click listener
        // is attached only when the button stays visible.
        if ("Cafebazaar.ir" == strFirstReferrer) binding.btnCardCharge.visibility = View.INVISIBLE
        else binding.btnCardCharge.setOnClickListener(this)

        if (fromActivity)
        {
            binding.btnMenu.visibility = View.GONE
            binding.btnBack.visibility = View.VISIBLE
        }
        else
        {
            binding.btnMenu.visibility = View.VISIBLE
            binding.btnBack.visibility = View.GONE
        }

        // Resetting all three panels first keeps a re-run, for example after login or logout, from
        // leaving an old panel showing.
        binding.lytMain.visibility = View.GONE
        binding.lytError.visibility = View.GONE
        binding.lytLoginProfile.visibility = View.GONE
        if (UserUtils.isLoggedOut())
            binding.lytLoginProfile.visibility = View.VISIBLE
        else
        {
            if (!UrlHelper.isNetworkAvailable())
                binding.lytError.visibility = View.VISIBLE
            else
                loadProfile()
        }

        // When the argument is true, this opens the dialog on the first setupViews call of a view
        // creation. Refreshes and events 0 and 1 do not open it again.
        if (showRechargeDialog)
        {
            showRechargeDialog = false
            showChargeDialog()
        }

        // The font is applied last so it reaches every view configured above.
        ArabicText.applyFontToView(binding.root, "IRANYekanMobileRegular.ttf")
    }

    // With no loaded user nothing changes, so lytMain stays hidden.
    private fun showUserInfo()
    {
        val strFirstName = user?.firstName
        val strLastName = user?.lastName
        if (user != null)
        {
            binding.lytMain.visibility = View.VISIBLE
            binding.txtTitle.text = if (fromActivity) resources.getString(StringResources.profile_lbl) else ""

            val sb = StringBuilder()

            // Regex("") matches only the empty string, so each test means "not empty"; a value of
            // " " still counts as present. Both names are needed, and a single name hides the
            // whole line.
            if (strFirstName != null && !Regex("").matches(strFirstName) && strLastName != null && !Regex("").matches(strLastName))
            {
                sb.append(user?.firstName).append(" ").append(user?.lastName)
                binding.txtUserNameProfile.visibility = View.VISIBLE
                binding.txtUserNameProfile.text = sb
            }
            else binding.txtUserNameProfile.visibility = View.GONE

            if (user?.email != null && !Regex("").matches(user?.email!!))
            {
                binding.txtEmailProfile.visibility = View.VISIBLE
                binding.txtEmailProfile.text = user?.email
            }
            else binding.txtEmailProfile.visibility = View.GONE

            if (user?.mobile != null && !Regex("").matches(user?.mobile!!))
            {
                binding.txtPhoneNumberProfile.visibility = View.VISIBLE
                binding.txtPhoneNumberProfile.text = ArabicText.localizeDigits(user?.mobile)
            }
            else binding.txtPhoneNumberProfile.visibility = View.GONE
        }
    }

    // A signed-out user gets the static unknown-avatar image; otherwise Glide loads the stored
    // logo link.
    private fun loadAvatar()
    {
        if (UserUtils.isLoggedOut())
        {
            binding.imgUserAvatar.setImageResource(DrawableIds.ic_avatar_unknown)
            return
        }

        val placeHolder = VectorDrawableCompat.create(resources, DrawableIds.ic_avatar_unknown, activity?.theme)

        // The same vector placeholder is shown while loading and when the load fails, and the
        // bitmap is cropped by CircleTransform.
        val requestBuilder = Glide.with(PlayerApp.getAppContext()).load(UserUtils.getLogoLink()).asBitmap().placeholder(placeHolder).error(placeHolder).transform(CircleTransform(activity))
        // Glide keys its cache by URL plus signature, so a new avatar update date forces a fresh
        // download even when the link is unchanged.
        if (StringUtils.isNotEmpty(UserUtils.getAvatarUpdateDate())) requestBuilder.signature(StringSignature(UserUtils.getAvatarUpdateDate()))
        requestBuilder.into(binding.imgUserAvatar)
    }

    // Fetches the user record with no spinner control and writes one line per non-zero credit into
    // txtCredit.
    private fun loadCredit()
    {
        UserApi.instance.fetchUser(null, object : ApiCallback
        {
            override fun onSuccess(jsonObject: JSONObject)
            {
                try
                {
                    // A response without data or data.credit returns early and leaves the current
                    // credit text as it is.
                    if (!jsonObject.has("data") || !jsonObject.getJSONObject("data").has("credit")) return
                    val objCredits = jsonObject.getJSONObject("data").getJSONArray("credit")
                    val sb = StringBuilder()
                    for (i in 0 until objCredits.length())
                    {
                        val credit = CreditInfo.fromJson(objCredits.getJSONObject(i))
                        // Example: entries {id 0, finalCredit 50000.0}, {id 5, 0.0} and {id 7,
                        // 3.0, title T}. The first line is formatted from 5000.0 with the currency
                        // label, the second entry is skipped, and the third is formatted from 3.0
                        // with T. Lines are joined by "\n".
                        if (credit.finalCredit == 0.0) continue
                        if (StringUtils.isNotEmpty(sb.toString())) sb.append("\n")
                        if (credit.id == 0)
                            sb.append(ArabicText.formatAmount(credit.finalCredit /10, PlayerApp.getAppContext().getString(StringResources.payment_lbl_currency)))
                        else sb.append(ArabicText.formatAmount(credit.finalCredit, credit.title))
                    }
                    // An empty array, or all entries at zero, shows the zero-currency label
                    // instead.
                    if (StringUtils.isNullOrEmpty(sb.toString())) binding.txtCredit.text = ArabicText.zeroCurrencyLabel()
                    else binding.txtCredit.text = sb.toString()
                } catch (e: JSONException)
                {
                    e.printStackTrace()
                }
            }

            override fun onError(statusCode: Int, message: String)
            {
                PlayerApp.showLongToast(message)
            }
        })
    }

    private fun refreshViews()
    {
        showUserInfo()
        loadCredit()
    }

    private fun showProfileEditDialog()
    {
        // Needs a loaded user and a host that is an AvaaActivity; otherwise the !! or the cast
        // throws. Saving reloads the whole profile.
        val dialog: ProfileSettingsDialog = ProfileSettingsDialog(activity as AvaaActivity, user!!)
        dialog.show()
        dialog.setSaveCallback {
            loadProfile()
        }
    }

    private fun showCardChargeDialog()
    {
        val chargeCardDialog = ChargeCardDialog(activity)
        chargeCardDialog.show()
    }

    private fun openLogin()
    {
        val intent = Intent(activity, LoginActivity::class.java)
        startActivity(intent)
    }

    private fun showChargeDialog()
    {
        // The dialog's outcome comes back through paymentResultCallback.
        val chargeDialog = RechargeDialog(activity, paymentResultCallback)
        chargeDialog.show()
    }

    private val paymentResultCallback: ResultConsumer<Any> = ResultConsumer { result ->
        handlePaymentResult(result)
    }

    // A JSONObject carrying html_content opens the payment gateway page with request code 10002.
    // Any other JSONObject is a direct outcome, and an Intent is launched with request code 10003.
    // Other types are ignored.
    private fun handlePaymentResult(result: Any?)
    {
        if (result is JSONObject)
        {
            try
            {
                if (result.has("html_content"))
                {
                    val htmlText = result.getString("html_content")
                    val intent = Intent(activity, PaymentGatewayActivity::class.java)
                    intent.putExtra("html_text", htmlText)
                    intent.putExtra("success_url", result.getString("success_url"))
                    startActivityForResult(intent, 10002)
                } else
                {
                    PlayerApp.showLongToast(result.getString("msg"))
                    // "data" holds a JSON string rather than an object, so it is parsed a second
                    // time; success is compared as the string "1".
                    val data = JSONObject(result.getString("data"))
                    if (data.getString("success") == "1")
                    {
                        // Event 3 makes every registered listener, this fragment included, run
                        // loadCredit.
                        BasketEventBus.getInstance().post(3)
                        Toast.makeText(activity, "بروزرسانی مقدار شارژ", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (ex: JSONException)
            {
                PlayerApp.logException("PROFILE_ACTIVITY", ex.message, ex.fillInStackTrace())
            }
        }
        else if (result is Intent)
        {
            startActivityForResult(result, 10003)
        }
    }

    // Starts the spinner, then uploads the image named by the crop result's dataString and handles
    // the server's JSON reply. The spinner is hidden again on completion, error, cancel or a
    // missing path.
    private fun uploadAvatar(data: Intent?)
    {
        if (selectedImageUri == null) return
        binding.imgAvatarWaiting.visibility = View.VISIBLE
        // The cast requires imgAvatarWaiting's drawable to be an AnimationDrawable.
        val animationDrawable = binding.imgAvatarWaiting.drawable as AnimationDrawable
        animationDrawable.start()
        uploadStatusDelegate = object : UploadStatusDelegate
        {
            override fun onCompleted(context: Context, uploadInfo: UploadInfo, serverResponse: ServerResponse)
            {
                binding.imgAvatarWaiting.visibility = View.GONE
                val msg = serverResponse.bodyAsString
                // A null or blank body skips parsing; the trim predicate strips every character at
                // or below a space.
                if (msg != null && msg.trim { it <= ' ' } != "")
                {
                    try
                    {
                        val jsonObject = JSONObject(msg)
                        if (jsonObject.has("msg")) PlayerApp.showShortToast(jsonObject.getString("msg"))
                        if (jsonObject.has("data"))
                        {
                            val data = jsonObject.getJSONObject("data")
                            if (data.has("download_link"))
                            {
                                UserUtils.setLogoLink(data.getString("download_link"))
                                // The current time becomes the avatar update date, which
                                // loadAvatar uses as the Glide signature.
                                UserUtils.setAvatarUpdateDate(Calendar.getInstance().time.toString())
                                // Event 2 makes registered listeners run loadAvatar, which picks
                                // up the new link and signature.
                                BasketEventBus.getInstance().post(2, null)
                            }
                        }
                    } catch (e: JSONException)
                    {
                        e.printStackTrace()
                    }
                }
            }

            override fun onError(context: Context, uploadInfo: UploadInfo, response: ServerResponse?, e: Exception?)
            {
                binding.imgAvatarWaiting.visibility = View.GONE
                // Decodes the error body with the platform default charset; with no response, a
                // fixed message is shown instead.
                val errorMsg = response?.body?.let { String(it) } ?: "Unknown error occurred"
                PlayerApp.showShortToast(errorMsg)
                if (e != null)
                {
                    Log.e("UploadAvatar", e?.message ?: "Exception without message") // Log the exception
                } else {
                    Log.e("UploadAvatar", "Received null exception") // Handle cases where e is unexpectedly null
                }            }

            override fun onProgress(context: Context, uploadInfo: UploadInfo)
            {}

            override fun onCancelled(context: Context, uploadInfo: UploadInfo)
            {
                binding.imgAvatarWaiting.visibility = View.GONE
            }
        }
        // The uploaded path comes from the crop result, not from selectedImageUri;
        // selectedImageUri only gates entry above.
        val selectedImagePath = if (data != null) data.dataString else null
        // Without a path the spinner is stopped and hidden, and nothing is sent.
        if (StringUtils.isNotEmpty(if (data != null) data.dataString else null))
        {
            UserApi.instance.uploadFile(selectedImagePath, uploadStatusDelegate)
        }
        else
        {
            animationDrawable.stop()
            binding.imgAvatarWaiting.visibility = View.GONE
        }
    }

    private fun startCropImage(data: Intent?)
    {
        // Without returned image data the picture was written to cameraImageUri
        val isCamera: Boolean = if (data == null) true else {
            if (data.action == null) data.data == null
            else data.action == MediaStore.ACTION_IMAGE_CAPTURE
        }

        selectedImageUri = if (isCamera) cameraImageUri
        else data!!.data

        // With no usable URI the flow stops here and the crop screen is not opened.
        if (selectedImageUri == null) return

        val context = this.context
        if (context != null) {
            val intent = Intent(context, CropImage::class.java)
            intent.data = selectedImageUri

            // The cropped image is written to a cache file with the same name as the source; an
            // empty name stops the flow.
            val filename = FileUtils.getFileName(context, selectedImageUri!!)

            if (StringUtils.isNullOrEmpty(filename)) return

            val outputFileUri = File(PlayerApp.getCacheRoot(), filename)

            // The output location is passed as a FileProvider URI, with a requested output size of
            // 450 by 450.
            intent.putExtra("image-uri", FileProvider.getUriForFile(context, context.packageName + ".provider", outputFileUri))
            intent.putExtra("outputX", 450)
            intent.putExtra("outputY", 450)

            cropImageLauncher.launch(intent)
        }
    }

    // Maps bus events to reloads: 0 and 1 rebuild the views, 2 reloads the avatar and 3 reloads
    // the credit. Every event, handled or not, returns true.
    private val eventListener: EventHandler = EventHandler { event: Int, _: Any? ->
        when (event)
        {
            0, 1 -> setupViews()
            2 -> loadAvatar()
            3 -> loadCredit()
        }
        true
    }

    override fun onAttach(context: Context)
    {
        super.onAttach(context)
        // Registered for events 0 to 3 only while attached; onDetach unregisters so the bus stops
        // calling into a detached fragment.
        BasketEventBus.getInstance().register(eventListener, 0, 1, 2, 3)
    }

    override fun onDetach()
    {
        BasketEventBus.getInstance().unregister(eventListener)
        super.onDetach()
    }

    override fun onClick(view: View)
    {
        when (view.id)
        {
            (ViewIds.btnRefresh) ->
            {
                // Offline, the refresh asks the host AvaaActivity to show its connection dialog
                // instead of rebuilding.
                if (!UrlHelper.isNetworkAvailable()) (activity as AvaaActivity).showConnectionErrorDialog()
                else setupViews()
            }
            (ViewIds.imgProfileUpdate) -> showProfileEditDialog()
            (ViewIds.imgLogout) -> LogoutDialog(activity as AvaaActivity).show()
            (ViewIds.lytAvatar) -> launchPictureChooser()
            (ViewIds.btnCardCharge) -> showCardChargeDialog()
            (ViewIds.btnCharge) -> showChargeDialog()
            (ViewIds.btnRevenue) -> startActivity(Intent(context, RevenueActivity::class.java))
            (ViewIds.btnRegister) -> openLogin()
            (ViewIds.lytTagged) ->
            {
                val intent = Intent(activity, FavoriteActivity::class.java)
                startActivity(intent)
            }
            (ViewIds.lytTrackingOrder) ->
            {
                val orderIntent = Intent(activity, OrderActivity::class.java)
                startActivity(orderIntent)
            }
            (ViewIds.lytCloudBooks) ->
            {
                val intent = Intent(activity, CloudLibraryActivity::class.java)
                // The cloud library opens for books, with tab index 1 passed under the
                // "tab_indext" key.
                intent.putExtra("content_type", ProductType.Book)
                intent.putExtra("tab_indext", 1)
                startActivity(intent)
            }
            (ViewIds.btnBasket) ->
            {
                // The basket needs a signed-in user; otherwise login opens with an explanatory
                // description extra.
                val intent = if (UserUtils.isLoggedOut())
                {
                    val loginIntent = Intent(activity, LoginActivity::class.java)
                    loginIntent.putExtra("description", getString(StringResources.player_msg_login_description))
                    loginIntent
                }
                else Intent(activity, BasketActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // Inflated without the container; the returned root is attached by the fragment manager.
        binding = ProfileFragmentBinding.inflate(LayoutInflater.from(context))
        fadeOutAnimation = AnimationUtils.loadAnimation(activity, AnimRes.fade_out)

        // The !! throws when arguments are null, so the fragment must come from newInstance. A
        // missing key reads as false.
        fromActivity = arguments?.getBoolean("from_activity")!!
        showRechargeDialog = arguments?.getBoolean("show_recharge_dialog")!!
        // The back arrow is turned 180 degrees whenever the language is not English.
        if (!PreferenceStore.getInstance().isEnglishLanguage()) binding.btnBack.rotation = 180f
        setupViews()
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // registerForActivityResult must run before the fragment reaches STARTED, so both
        // launchers are registered here rather than when clicked.
        selectPictureLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onPictureSelected(result)}
        cropImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onImageCropped(result)}
    }

    override fun onDestroy()
    {
        cropImageLauncher.unregister()
        selectPictureLauncher.unregister()
        super.onDestroy()
    }

    companion object
    {
        // Sets both arguments that onCreateView reads with !!, making this the supported way to
        // create the fragment.
        @JvmStatic
        fun newInstance(fromActivity: Boolean, showRechargeDialog: Boolean): ProfileFragment
        {
            val args = Bundle()
            args.putBoolean("from_activity", fromActivity)
            args.putBoolean("show_recharge_dialog", showRechargeDialog)
            val fragment = ProfileFragment()
            fragment.arguments = args
            return fragment
        }

        // Lives in the companion object, so every instance shares one value and it outlives a
        // single fragment. It is null until a profile parses successfully.
        private var user: UserProfile2? = null
    }
}
