/*
 * Covers launch routing and login in four classes, each a separate Robolectric run with its own
 * stub. Routing depends on what beforeLaunch leaves in TokenStore. With no session the splash
 * leads to login. A token the stub issued opens main directly. A token the stub rejects is cleared
 * before login shows. LoginErrorsTest checks the empty-field validation and the server's refusal
 * of a wrong password.
 */
package inc.ice.icesignagebusinessownerapp

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import inc.ice.icesignagebusinessownerapp.data.local.TokenStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Splash routing and logging in. */
class AuthTest : AppTestSupport() {
    @Test
    fun withoutSessionTheSplashLeadsToLoginAndTheSeedAccountReachesTheDashboard() {
        // The splash text must show first, proving the splash is the starting destination.
        waitFor("BUSINESS OWNER APP")
        submitLogin()
        waitFor("Owner Console")
        // The welcome comes from the saved session; the figures need the token on the stats call.
        waitFor("Welcome back, Olivia!")
        waitFor("Total Screens")
        // The saved email proves the session was persisted, not only displayed.
        assertEquals(EMAIL, TokenStore(ApplicationProvider.getApplicationContext()).email)
    }
}

/** A focused field is left on screen, so this class holds one test (Surefire forks per class). */
class LoginErrorsTest : AppTestSupport() {
    @Test
    fun emptyFieldsAndWrongPasswordShowTheirErrors() {
        // submitLogin skips the empty password, so the form goes in with one field blank.
        submitLogin(email = EMAIL, password = "")
        waitFor("Please enter your email and password")
        // Typing into the still-empty password field makes the next submit reach the stub.
        compose.onNodeWithText("Password").performTextInput("wrong-password")
        compose.onNodeWithText("SIGN IN").performClick()
        waitFor("Invalid email or password")
        // A rejected login must leave no token behind.
        assertNull(TokenStore(ApplicationProvider.getApplicationContext()).token)
    }
}

/** A stored session the server still accepts opens the main scaffold straight away. */
class StoredSessionTest : AppTestSupport() {
    /**
     * Fetches a real token from the stub and stores it before launch, so the splash's verification
     * succeeds.
     */
    override fun beforeLaunch() = storeSession(loginToken())

    @Test
    fun aSessionThatVerifiesOpensMain() {
        waitFor("Owner Console")
    }
}

/** A stored session the server no longer accepts is cleared, and login shows. */
class StaleSessionTest : AppTestSupport() {
    /**
     * A token the stub never issued, so verification rejects it.
     */
    override fun beforeLaunch() = storeSession("revoked-token")

    @Test
    fun aSessionThatNoLongerVerifiesIsClearedAndLoginShows() {
        waitFor("SIGN IN")
        // The rejected token is removed from storage, not just ignored.
        assertNull(TokenStore(ApplicationProvider.getApplicationContext()).token)
    }
}
