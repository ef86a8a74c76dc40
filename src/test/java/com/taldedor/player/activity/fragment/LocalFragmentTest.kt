package com.taldedor.player.activity.fragment

import android.content.Intent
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

/** The library tab of a user who has just logged in: the user's repository comes from the server with the books on it. */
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

    @Test
    fun theUsersRepositoryIsClonedWithTheFreeBookOnItsShelf() {
        logIn("09120000001")
        Robolectric.buildActivity(HomeActivity::class.java, Intent().putExtra("addBoughtBooks", true)).setup()
        TestBackend.idleUntil("the free book is in the library") { GitRepoCache.manager.getContentById(102) != null }
        assertTrue(File(PlayerApp.getRepositoryDir(), ".git").isDirectory)
    }
}
