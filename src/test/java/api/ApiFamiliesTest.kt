/*
 * Makes one request of each API family against the server of the TestBackend rule and checks the
 * JSON it answers. answer wraps a call's ApiCallback so a test gets the success response and error
 * code as a pair, and idles the main looper until one callback has run. The tests cover shop info,
 * a content detail served from cache once the network is gone, login by code, and the basket.
 */
package api

import android.content.Context
import android.net.ConnectivityManager
import com.taldedor.player.PlayerApp
import com.taldedor.player.activity.LoginActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.TestBackend

/** One call of each API family, made as the screens make it, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class ApiFamiliesTest {
    @get:Rule
    val backend = TestBackend()
    /**
     * Holds the last error message so an assertion can print it beside the status.
     */
    private var lastMessage: String? = null

    /** Runs the call and idles the main looper until its callback answers (the client works off the main thread). */
    private fun answer(call: (ApiCallback) -> Unit): Pair<JSONObject?, Int> {
        // The pair stays (null, 0) unless a callback fills it, so (null, 0) comes from
        // onSuccess(null) or from onError with code 0.
        var result: JSONObject? = null
        var status = 0
        var done = false
        call(object : ApiCallback {
            override fun onSuccess(response: JSONObject?) { result = response; done = true }
            override fun onError(code: Int, message: String?) { status = code; done = true; lastMessage = message }
        })
        TestBackend.idleUntil("the call answered") { done }
        return result to status
    }

    /**
     * Lazy, so only the login test builds a LoginActivity, which the login calls take as their
     * context.
     */
    private val screen by lazy { Robolectric.buildActivity(LoginActivity::class.java).setup().get() }

    @Test
    fun shopInfoNamesTheShop() {
        val (response, status) = answer { ApiClient.fetchShopInfo(null, it) }
        assertTrue("status $status $lastMessage", response != null)
        assertEquals("1", response!!.getJSONObject("data").getJSONObject("shop").getString("id"))
    }

    @Test
    fun anAnswerKeptInTheCacheServesTheSameCallOffline() {
        val (online, _) = answer { ContentApi.fetchContentById(null, 101, it) }
        assertTrue(online != null)
        val cm = PlayerApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the second request for 101 can only be answered from the answer
        // kept by the first; 102 was never fetched, so its request ends with no response and
        // status 0.
        shadowOf(cm).setActiveNetworkInfo(null)
        val (offline, _) = answer { ContentApi.fetchContentById(null, 101, it) }
        assertEquals(101, offline!!.getJSONObject("data").getInt("id"))
        val (never, status) = answer { ContentApi.fetchContentById(null, 102, it) }
        assertTrue(never == null && status == 0)
    }

    @Test
    fun contentDetailOfAStoredContent() {
        val (response, _) = answer { ContentApi.fetchContentById(null, 101, it) }
        assertEquals(101, response!!.getJSONObject("data").getInt("id"))
    }

    @Test
    fun aLoginCodeGivesATicketAndAWrongOneDoesNot() {
        val (requested, _) = answer { UserApi.requestLogin(screen, "09120000001", 1, it) }
        assertTrue(requested != null)
        // The wrong code must end in onError with a non-zero code, while the backend still holds a
        // ticket for the number that requested login.
        val (refused, status) = answer { UserApi.loginWithCode(screen, "000000", "09120000001", "", "test-device", it) }
        assertTrue(refused == null && status != 0)
        assertTrue(backend.ticket("09120000001").isNotEmpty())
    }

    @Test
    fun aProductPutInTheBasketIsListed() {
        // The basket calls act for a user, so the backend is logged in first.
        backend.logIn("09120000001")
        val (added, _) = answer { ContentApi.addBasketItem(null, 0L, 1001L, null, it) }
        assertTrue(added != null)
        val (basket, _) = answer { ContentApi.fetchBasketView(null, 0L, it) }
        assertTrue(basket!!.toString().contains("1001"))
    }
}
