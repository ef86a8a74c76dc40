package com.taldedor.player.activity.fragment

import android.app.Activity
import android.app.AppOpsManager
import android.os.Process
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import app.dialog.CoverDialog
import app.resources.ViewIds
import com.taldedor.player.PreferenceStore
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.RuntimeEnvironment
import api.ApiCallback
import api.UserApi
import app.sync.GitRepoCache
import com.taldedor.player.PlayerApp
import com.taldedor.player.activity.HomeActivity
import com.taldedor.player.activity.LoginActivity
import com.taldedor.player.utils.UserUtils
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.TestBackend
import java.io.File

/** The library tab: a picked file imported onto a shelf; for a user who has just logged in, the user's repository from the server with the books on it. */
@RunWith(RobolectricTestRunner::class)
class LocalFragmentTest {
    @get:Rule
    val backend = TestBackend()

    private fun logIn(username: String) {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        var ticket: String? = null
        val answer = object : ApiCallback {
            override fun onSuccess(response: JSONObject?) {
                ticket = response?.optJSONObject("data")?.optString("ticket")
            }
            override fun onError(code: Int, message: String?) {}
        }
        UserApi.requestLogin(screen, username, 1, answer)
        TestBackend.idleUntil("the code is sent") { backend.server().lastCode(username) != null }
        UserApi.loginWithCode(screen, backend.server().lastCode(username), username, "", "test-device", answer)
        TestBackend.idleUntil("the code is accepted") { !ticket.isNullOrEmpty() }
        UserUtils.saveLogin("1", username, ticket, "")
    }

    /** A PDF picked through the library's add button, named in the cover dialog, lands on the default shelf. */
    @Test
    fun aPickedPdfIsImportedOntoAShelf() {
        PreferenceStore.getInstance().setLoginSkipped(true)
        // the user has given the app all-files access in the system settings
        val app = RuntimeEnvironment.getApplication()
        app.getSystemService(AppOpsManager::class.java).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        val pdf = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "guide.pdf")
        pdf.parentFile!!.mkdirs()
        pdf.writeText("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n" +
            "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 300]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val add = home.findViewById<View>(ViewIds.btn_add_content)
        TestBackend.idleUntil("the library is loaded") { add.isClickable }

        add.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.btnTextContent).performClick()
        val picker = shadowOf(home).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
        TestBackend.idleUntil("the cover dialog asks for the name") { ShadowDialog.getLatestDialog() is CoverDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.btnConfirm).performClick()
        TestBackend.idleUntil("the book is on a shelf") {
            GitRepoCache.manager.listShelves().any { shelf -> shelf.children.any { GitRepoCache.manager.getContentById(it)?.files?.any { f -> f.name.startsWith("guide") } == true } }
        }
    }

    @Test
    fun theUsersRepositoryIsClonedWithTheFreeBookOnItsShelf() {
        logIn("09120000001")
        Robolectric.buildActivity(HomeActivity::class.java, Intent().putExtra("addBoughtBooks", true)).setup()
        TestBackend.idleUntil("the free book is in the library") { GitRepoCache.manager.getContentById(102) != null }
        assertTrue(File(PlayerApp.getRepositoryDir(), ".git").isDirectory)
    }
}
