/*
 * Base activity giving subclasses shared locale, orientation, permission and dialog handling plus
 * small drawing helpers. onCreate, onResume and configuration changes all reapply the app language
 * stored in PreferenceStore, and onResume repeats it ten times over the next 720 ms. Orientation
 * is forced to portrait except on large screens, televisions or when a subclass sets
 * orientationLocked. Back and home clicks route through onClick, and permission results are passed
 * on to PermissionUtils.
 */
package com.taldedor.player.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.utils.PermissionUtils
import com.taldedor.player.utils.ScreenUtils
import app.dialog.AppDialog
import app.dialog.MessageDialog
import app.resources.StringResources
import app.resources.ViewIds
import java.util.Locale

open class AvaaActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Subclasses set this to stop updateOrientation forcing portrait; it takes effect at the next
     * onCreate or onResume.
     */
    protected var orientationLocked = false
    /**
     * Created with the activity on the main thread, so the delayed locale updates run there.
     */
    private val handler = Handler()
    /**
     * Kept so repeated calls reshow the same dialog while it is still visible instead of stacking
     * new ones.
     */
    private var alertDialog: MessageDialog? = null
    fun getColorCompat(colorId: Int): Int {
        return ContextCompat.getColor(this, colorId)
    }

    /**
     * Builds a new dialog only when none exists or the last one is not showing, then shows and
     * returns it; confirm dismisses it, and the Wi-Fi button opens the system Wi-Fi settings and
     * dismisses it.
     */
    fun showConnectionErrorDialog(): AppDialog {
        if (alertDialog == null || !alertDialog!!.isShowing) {
            alertDialog = MessageDialog(this, getString(StringResources.public_err_connection))
            alertDialog!!.setButtonRes(-1, StringResources.public_lbl_confirm) { v -> onDialogConfirm(this, v) }
            if (alertDialog != null) {
                alertDialog!!.setButtonRes(-2, StringResources.player_lbl_wifi) { v -> onOpenWifiSettings(this, v) }

            }
        }
        if (alertDialog != null) alertDialog!!.show()
        return alertDialog as AppDialog
    }

    private fun onOpenWifiSettings(activity: AvaaActivity, v: View) {
        activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        activity.alertDialog?.dismiss()
    }

    private fun onDialogConfirm(activity: AvaaActivity, v: View) {
        activity.alertDialog?.dismiss()
    }

    fun startLoginActivity() {
        startActivity(Intent(this, LoginActivity::class.java))
    }

    override fun isDestroyed(): Boolean {
        return super.isDestroyed()
    }

    private fun hasSystemFeature(str: String): Boolean {
        return packageManager.hasSystemFeature(str)
    }

    /**
     * The masked size class is compared by order, so both large and xlarge screens count.
     */
    private val isLargeScreen: Boolean
        get() = (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    private val isTelevision: Boolean
        get() = hasSystemFeature("android.hardware.type.television")

    /**
     * Home brings HomeActivity forward with FLAG_ACTIVITY_CLEAR_TOP, clearing activities above an
     * existing instance; other view ids are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            ViewIds.btnBack -> finish()
            ViewIds.btnHome ->
                startActivity(Intent(this, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLocale()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateLocale()
        // requestWindowFeature must run before content is set, which holds because subclasses such
        // as AboutUsActivity call setContentView after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        updateOrientation()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1560 tells PermissionUtils no permissions are needed, whatever the result
        // code.
        if (requestCode == 1560)
            PermissionUtils.notifyNoPermissionsNeeded()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val granted = ArrayList<String>()
        val rejected = ArrayList<String>()
        // grantResults is read at the same index as permissions, so both arrays must have the same
        // length.
        for (i in permissions.indices)
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                granted.add(permissions[i])
            else
                rejected.add(permissions[i])

        // A mix of granted and rejected permissions triggers neither call. An empty permissions
        // array, as delivered on cancellation, triggers neither call either.
        if (permissions.isEmpty()) return
        if (granted.size == permissions.size)
            PermissionUtils.notifyPermissionsGranted(permissions)
        if (rejected.size == permissions.size)
            PermissionUtils.requestPermissionList(permissions)
    }

    override fun onResume() {
        super.onResume()
        updateLocale()
        // Posts reapplications at 0, 80, up to 720 ms; applyLocale returns early once the locale
        // matches, so most of them do nothing.
        for (i in 0..9)
            handler.postDelayed({ updateLocaleDelayed(this) }, (i * 80).toLong())

        updateOrientation()
    }

    private fun updateLocaleDelayed(activity: AvaaActivity) {
        activity.updateLocale()
    }

    fun updateLocale() {
        applyLocale(this)
    }

    private fun updateOrientation() {
        // Portrait is forced only on small or normal non-television screens while unlocked,
        // ignoring any exception; otherwise the orientation is left to the system.
        if (!isLargeScreen && !isTelevision && !orientationLocked) {
            try {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } catch (ignored: Exception) {
            }
        } else
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    /**
     * Scales x and y separately, e.g. 200x100 to 100x100 uses scaleX 0.5 and scaleY 1.0; the new
     * bitmap is built without filtering.
     */
    fun scaleBitmap(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap {

        val width = bm.width
        val height = bm.height
        val scaleX = newWidth.toFloat() / width
        val scaleY = newHeight.toFloat() / height
        val matrix = Matrix()
        matrix.postScale(scaleX, scaleY)

        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false)
    }

    fun dpToPx(dp: Float): Int {
        return ScreenUtils.dpToPx(this, dp)
    }

    /**
     * SRC_IN makes the color replace the drawable's pixels while keeping their alpha; mutate keeps
     * the tint off drawables that share its state, and null is ignored.
     */
    fun tintDrawable(drawable: Drawable?, colorResId: Int) {
        if (drawable != null) {
            val wrappedDrawable = DrawableCompat.wrap(drawable.mutate())
            DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN)
            DrawableCompat.setTint(wrappedDrawable, getColorCompat(colorResId))
        }
    }

    companion object {
        /**
         * Builds a locale from the stored appLanguage name and, unless the context already uses
         * it, updates both this context and the application context, so strings read through
         * PlayerApp match the activity.
         */
        @JvmStatic
        fun applyLocale(context: Context) {
            val locale = Locale(PreferenceStore.getInstance().appLanguage.name)
            if (context.resources.configuration.locale == locale) return
            val config = Configuration()
            config.locale = locale
            val displayMetrics = context.resources.displayMetrics
            context.resources.updateConfiguration(config, displayMetrics)
            PlayerApp.getAppContext().resources.updateConfiguration(config, displayMetrics)
        }
    }
}
