/*
 * Exercises the applets tab and the profile sheet against BackendStub on the taller 411dp screen
 * set by the Config qualifier. Each test logs in through the UI and acts on screen. It then reads
 * the stub's stored data or Robolectric shadows to confirm that the server call or system request
 * really happened. The profile test runs its phases in a fixed order: version check, download
 * through the shadow DownloadManager, install intent, then logout.
 */
package inc.ice.icesignagebusinessownerapp

import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import inc.ice.icesignagebusinessownerapp.data.local.TokenStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDownloadManager
import java.io.File
import java.time.Duration

/** The applets tab and the profile sheet (account, app update, logout). */
@Config(qualifiers = "w411dp-h891dp")
class AppletsProfileTest : AppTestSupport() {

    /**
     * Being a getter, it asks the provider for the application context on every use.
     */
    private val app: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * Waits for the version label because the sheet opens after the click and its rows exist only
     * then.
     */
    private fun openProfile() {
        loginToMain()
        compose.onNodeWithContentDescription("Profile").performClick()
        waitFor("APP VERSION")
    }

    @Test
    fun appletsTabListsTheSeedAppletsAndDeletesOneAfterConfirming() {
        loginToMain()
        openTab("Applets")
        // All three seeded applets must show before the delete, so the delete acts on a loaded
        // list.
        listOf("Brand Video", "Lobby Clock", "City Weather").forEach { waitFor(it) }
        compose.onNodeWithContentDescription("Delete Lobby Clock").performClick()
        waitFor("Delete Applet")
        // hasText does not read content descriptions, so this exact match hits only the dialog's
        // confirm button, not the row icon or the "Delete Applet" title.
        click("Delete")
        waitGone("Lobby Clock")
        waitFor("City Weather")
        // Id 102 must be gone from the stub, and a count of two proves only one row was removed.
        assertTrue(stub.applets().none { it.asJsonObject.get("id").asInt == 102 })
        assertEquals(2, stub.applets().size())
    }

    @Test
    fun profileSheetShowsTheAccountChecksDownloadsInstallsAndLogsOut() {
        openProfile()
        waitFor("Olivia Owner")
        // Checks the initials badge built from the account name.
        compose.onNodeWithText("OO").assertExists()
        waitFor("of 5.0 GB used")

        // The stand-in offers the app's own version, then a higher one.
        click("Check for Updates")
        waitFor("You're up to date")
        // Offers one version above the build's VERSION_CODE, so a build with code 3 is offered 4
        // and the next check must report an update.
        stub.setLatestVersion(BuildConfig.VERSION_CODE + 1, "9.9")
        click("Check Again")
        waitFor("Update available (version ${BuildConfig.VERSION_CODE + 1})")

        // The device's downloads are Robolectric's: the request finishes when marked successful.
        click("Download Update")
        waitFor("Downloading")
        val dm = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // The shadow records every enqueued request, so a count of one proves exactly one download
        // started.
        assertEquals(1, dm.requestCount)
        val request = Shadow.extract<ShadowDownloadManager.ShadowRequest>(dm.getRequest(0))
        assertTrue(request.uri.toString().startsWith(stub.baseUrl()))
        // The shadow performs no real download, so the test writes the file to the request's
        // destination itself.
        File(request.destination.path!!).apply { parentFile!!.mkdirs(); writeText("APK") }
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // Each poll moves the paused main looper's clock on by a second, so work the app scheduled
        // there with a delay can run before the check.
        compose.waitUntil(15_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            compose.onAllNodesWithText("Install Update").fetchSemanticsNodes().isNotEmpty()
        }
        click("Install Update")
        // The install is an activity start, read from the shadow application rather than from the
        // UI.
        val install = shadowOf(app as Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("${BuildConfig.APPLICATION_ID}.fileprovider", install.data!!.authority)
        // Without the read grant, the installer could not open the FileProvider uri.
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        // Logout: the server call, then login with the session gone.
        click("LOGOUT")
        waitFor("SIGN IN")
        // Logout must also clear the stored token, so the next launch routes to login.
        assertNull(TokenStore(app).token)
    }

    @Test
    fun anUnreachableServerShowsTheCheckError() {
        openProfile()
        // Stopping the stub mid-session turns the next request into a connection failure, which
        // the sheet reports with this text.
        stub.stop()
        click("Check for Updates")
        waitFor("Could not reach server")
    }
}
