/*
 * Supplies the JUnit rules and UI helpers that every app test extends under Robolectric. Rule
 * order matters. The backend rule (order 0) installs the keystore provider, starts BackendStub,
 * publishes its URL in the ice.baseUrl system property and calls beforeLaunch. All of this happens
 * before the compose rule (order 1) launches MainActivity, so the app reads the stub's URL and any
 * session a subclass seeded. The helpers match node text by substring, wait up to fifteen seconds
 * and drive the login form. loginToken and storeSession set state outside the UI.
 */
package inc.ice.icesignagebusinessownerapp

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import inc.ice.icesignagebusinessownerapp.data.local.TokenStore
import inc.ice.stubs.AndroidKeyStoreProvider
import inc.ice.stubs.BackendStub
import kotlinx.coroutines.test.StandardTestDispatcher
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Base of the jobs' tests: starts the backend stand-in, points the app at it (ice.baseUrl), then
 * launches MainActivity as Android would, with the manifest's IceSignageApp and the real Hilt graph.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestSupport {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own stub, started
     * only in the rule's before().
     */
    val stub = BackendStub(null)

    @get:Rule(order = 0)
    val backend = object : ExternalResource() {
        // The property is set after start() so it carries the live URL, and before the compose
        // rule launches the app. beforeLaunch runs last so a subclass can already call the stub.
        override fun before() {
            AndroidKeyStoreProvider.install()
            stub.start()
            System.setProperty("ice.baseUrl", stub.baseUrl())
            beforeLaunch()
        }

        // The outer rule finishes last, so the stub stops only after the compose rule has torn
        // down the activity.
        override fun after() = stub.stop()
    }

    /**
     * Effects resume on the test thread, as they do on the main thread on a device: the default
     * unconfined test dispatcher would resume them on OkHttp's threads.
     */
    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    /** Runs after the stand-in starts and before the activity launches. */
    open fun beforeLaunch() {}

    /**
     * Passes once any node contains text as a substring, then returns the first match.
     * waitFor("Lobby") therefore also matches "Lobby Screens". After timeoutMillis, waitUntil
     * throws and fails the test.
     */
    fun waitFor(text: String, timeoutMillis: Long = 15_000): SemanticsNodeInteraction {
        compose.waitUntil(timeoutMillis) {
            compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
        }
        return compose.onAllNodesWithText(text, substring = true)[0]
    }

    /**
     * Passes as soon as no node contains the substring, so it also passes at once if the text
     * never appeared.
     */
    fun waitGone(text: String, timeoutMillis: Long = 15_000) = compose.waitUntil(timeoutMillis) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty()
    }

    /**
     * hasText matches whole text by default, so labels must be exact. The matching node must have
     * a click action, and onNode fails if two clickable nodes carry the text.
     */
    fun click(text: String) = compose.onNode(hasText(text) and hasClickAction()).performClick()

    /** Fills the login form (after the splash) and submits it. */
    fun submitLogin(email: String = EMAIL, password: String = PASSWORD) {
        // Waiting for the button text covers the splash, which shows before the form.
        waitFor("SIGN IN")
        // Empty values are not typed, so a test can submit with a blank field to reach the
        // validation error.
        if (email.isNotEmpty()) compose.onNodeWithText("Email").performTextInput(email)
        if (password.isNotEmpty()) compose.onNodeWithText("Password").performTextInput(password)
        compose.onNodeWithText("SIGN IN").performClick()
    }

    /** Logs in with the seed account and waits for the main scaffold. */
    fun loginToMain() {
        // Uses the default seed credentials.
        submitLogin()
        waitFor("Owner Console")
    }

    fun openTab(label: String) = compose.onNodeWithContentDescription(label).performClick()

    /** A token from the stand-in's login, as the app would get it. */
    fun loginToken(): String {
        // Logs in against the stub directly over OkHttp, bypassing the app, with the same
        // credentials the form uses.
        val body = """{"email":"$EMAIL","password":"$PASSWORD"}""".toRequestBody("application/json".toMediaType())
        val response = OkHttpClient().newCall(Request.Builder().url(stub.baseUrl() + "auth/login.php").post(body).build()).execute()
        // Throws if the body is missing or has no token field, which fails the test during setup.
        return JsonParser.parseString(response.body!!.string()).asJsonObject.get("token").asString
    }

    /** Stores a session on the device before launch, as an earlier login would have. */
    fun storeSession(token: String) =
        TokenStore(ApplicationProvider.getApplicationContext()).saveSession(token, 1, "Olivia Owner", EMAIL, "ICE-10001")

    companion object {
        // The seed account the stub's login accepts. The UI tests, loginToken and storeSession all
        // share this identity.
        const val EMAIL = "owner@icesignage.test"
        const val PASSWORD = "owner1234"
    }
}
