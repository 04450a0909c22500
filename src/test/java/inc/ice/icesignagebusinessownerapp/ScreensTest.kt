/*
 * Drives the screens list and one screen's playlist editor. beforeLaunch marks the plan paid and
 * uploads one image through the stub's API so the content picker has a file. Helpers keep the lazy
 * list usable. listed scrolls to a screen's id key and reports whether it is present, and menu
 * scrolls a row in before opening its options. advance moves the paused main looper's clock so
 * that timed steps run. The first test goes from creating and pairing a screen through filters and
 * locations to deletion. The second builds, schedules, reorders and saves a playlist, then checks
 * a refused applet.
 */
package inc.ice.icesignagebusinessownerapp

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The screens list and one screen's playlist, against the stand-in. */
class ScreensTest : AppTestSupport() {

    override fun beforeLaunch() {
        stub.setPlanPaid(EMAIL, true)
        // One image in the library for the content picker (a PNG header is all the stand-in reads).
        val png = ByteArray(40).also { b -> "\u0089PNG".forEachIndexed { i, c -> b[i] = c.code.toByte() } }
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("files[]", "poster.png", png.toRequestBody("image/png".toMediaType())).build()
        // The response is closed at once, because only the upload's effect on the stub is needed.
        OkHttpClient().newCall(
            Request.Builder().url(stub.baseUrl() + "android/content.php")
                .header("Authorization", "Bearer ${loginToken()}").post(body).build()
        ).execute().close()
    }

    /** The view models' delays run on the main looper, whose clock only moves when told. */
    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Null when the stub has no screen of that name, as after a delete.
     */
    private fun screen(name: String): JsonObject? =
        stub.screens().map { it.asJsonObject }.firstOrNull { it.get("screen_name").asString == name }

    /** Whether the screens list holds the screen [id], scrolled into view (the default display is small). */
    private fun listed(id: Int) = runCatching { compose.onNode(hasScrollToKeyAction()).performScrollToKey(id) }.isSuccess

    /**
     * Polls until listed matches shown, so it can wait for a row to appear or to disappear.
     */
    private fun waitListed(id: Int, shown: Boolean = true) = compose.waitUntil(15_000) { listed(id) == shown }

    /** Clicks the node with exactly [text] once it shows (sheets and dialogs open a moment later). */
    private fun tap(text: String) {
        // Waits by substring, then clicks by exact text, which still needs exactly one clickable
        // node with that text.
        waitFor(text)
        click(text)
    }

    private fun menu(of: String, item: String) {
        // Scrolls a screen's row into view. For a location name, screen returns null and nothing
        // scrolls.
        screen(of)?.let { listed(it.get("id").asInt) }
        // The options button is found by content description.
        compose.onNodeWithContentDescription("$of options").performClick()
        tap(item)
    }

    private fun openScreens() {
        loginToMain()
        openTab("Screens")
        waitFor("Menu Board")
    }

    @Test
    fun addScreenPairsWithAPlayerThenFilterLocationsAndDelete() {
        openScreens()
        compose.onNodeWithContentDescription("Add Screen").performClick()
        // Submitting before typing a name shows the required-name error.
        tap("Create Screen")
        waitFor("Screen name is required")
        compose.onNodeWithText("Enter screen name").performTextInput("Window TV")
        click("Create Screen")
        waitFor("Pair Your Screen")
        // The pairing code and id come from the stub's stored row, and the code must then show on
        // screen.
        val code = screen("Window TV")!!.get("pairing_code").asString
        val tv = screen("Window TV")!!.get("id").asInt
        waitFor(code)
        waitFor("Waiting for the player to pair")
        // The stub marks the code as claimed, as a pairing player would.
        stub.claimPairing(code)
        // Three seconds on the main looper let the app's pending pairing check run and see the
        // claim.
        advance(3)
        waitFor("Screen paired successfully!")
        // Two more seconds let the success message's delay end so the sheet closes.
        advance(2)
        waitGone("Pair Your Screen")
        waitListed(tv)

        // Status filter: the new screen is online, Menu Board (id 2) offline.
        tap("Offline")
        waitListed(tv, shown = false)
        // Id 2, the offline Menu Board, stays listed under the Offline filter.
        assertTrue(listed(2))
        tap("All")
        waitListed(tv)

        // Locations: create, assign (the screen leaves the top level), open, rename, delete.
        tap("New Location")
        waitFor("Location name")
        compose.onNodeWithText("Location name").performTextInput("Lobby")
        tap("Create")
        waitFor("0 screens")
        menu("Window TV", "Set Location")
        waitFor("Set Location for Window TV")
        // The last clickable "Lobby" is the dialog's option, not the location card behind it.
        compose.onAllNodes(hasText("Lobby") and hasClickAction()).onLast().performClick()
        // Once assigned, the screen moves under the location and out of the top-level list.
        waitListed(tv, shown = false)
        tap("Lobby")
        waitListed(tv)
        // Returns to the top level through the All Screens description.
        compose.onNodeWithContentDescription("All Screens").performClick()
        waitListed(tv, shown = false)
        menu("Lobby", "Rename")
        waitFor("Rename Location")
        compose.onNode(hasSetTextAction() and hasText("Lobby")).performTextReplacement("Foyer")
        tap("Rename")
        waitGone("Rename Location")
        waitFor("Foyer")
        // The rename carries through to the screen's location field in the stub.
        assertEquals("Foyer", screen("Window TV")!!.get("location").asString)
        menu("Foyer", "Delete")
        waitFor("Delete Location")
        tap("Delete")
        // Deleting the location returns its screen to the top level and nulls its location.
        waitListed(tv)
        assertTrue(screen("Window TV")!!.get("location").isJsonNull)

        // Delete asks first: cancelling keeps the screen.
        menu("Window TV", "Delete")
        waitFor("Delete Screen")
        // Cancelling must close the dialog without deleting anything.
        tap("Cancel")
        waitGone("Delete Screen")
        assertNotNull(screen("Window TV"))
        menu("Window TV", "Delete")
        tap("Delete")
        waitListed(tv, shown = false)
        assertNull(screen("Window TV"))
    }

    @Test
    fun screenDetailSchedulesReordersAndSavesAPlaylistAndRefusesYoutubeOnAndroid9() {
        openScreens()
        tap("Menu Board")
        waitFor("The playlist is empty")
        tap("Add Content")
        tap("poster.png")
        waitFor("PLAYLIST (1)")
        // The image shows for 30 s on Mondays and Fridays, 09:00-12:00, from 2025-01-01.
        compose.onNodeWithText("Seconds").performScrollTo().performTextReplacement("30")
        // Leaving "Always" reveals the day, time and date controls.
        compose.onNodeWithText("Always").performScrollTo().performClick()
        tap("Mon")
        tap("Fri")
        compose.onNodeWithText("Start HH:mm").performTextInput("09:00")
        compose.onNodeWithText("End HH:mm").performTextInput("12:00")
        // Adds the typed start and end times as one window.
        compose.onNodeWithContentDescription("Add window").performScrollTo().performClick()
        compose.onNodeWithText("From YYYY-MM-DD").performTextInput("2025-01-01")
        // Applies the schedule, which the summary line below confirms.
        compose.onNode(hasText("Apply") and hasClickAction()).performScrollTo().performClick()
        // The summary joins the days and the window range.
        waitFor("Mon, Fri · 09:00–12:00")

        // An applet joins and moves ahead of the image.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        tap("Add Content")
        tap("Applets")
        tap("City Weather")
        waitFor("PLAYLIST (2)")
        // Index 3 brings the rows' controls into view. The last Move up belongs to the applet,
        // which then moves above the image.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(3)
        compose.onAllNodesWithContentDescription("Move up").onLast().performClick()
        tap("Save Playlist")
        waitFor("Playlist saved")

        val saved = stub.playlistOfScreen(2).map { it.asJsonObject }
        // A file entry has no applet_id, so get returns null and ?. keeps it null, proving the
        // applet now leads.
        assertEquals(listOf("weather", null), saved.map { it.get("applet_id")?.asString })
        assertEquals("poster.png", saved[1].get("file_name").asString)
        assertEquals(30, saved[1].get("duration").asInt)
        assertEquals(
            """{"days":[1,5],"windows":[{"start":"09:00","end":"12:00"}],"date_range":{"from":"2025-01-01"}}""",
            saved[1].get("schedule").toString()
        )

        // Lobby Display reports Android 9: its YouTube applet is refused with the warning.
        compose.onNodeWithContentDescription("Back").performClick()
        tap("Head Office")
        tap("Lobby Display")
        // The subtitle confirms the screen reports the older OS version and its location.
        waitFor("Android 9 · Head Office")
        tap("Add Content")
        tap("Applets")
        tap("Brand Video")
        // The applet is refused with a warning instead of being added.
        waitFor("YouTube applets require Android 10+")
        tap("OK")
        waitGone("YouTube applets")
        // The playlist stays empty after the warning is dismissed.
        compose.onNodeWithText("PLAYLIST (0)").assertExists()
    }
}
