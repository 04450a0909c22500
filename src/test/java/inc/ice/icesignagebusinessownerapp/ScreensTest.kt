package inc.ice.icesignagebusinessownerapp

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
import org.robolectric.annotation.Config
import java.time.Duration

/** Jobs 4 and 5: the screens list and one screen's playlist, against the stand-in. */
@Config(qualifiers = "w411dp-h891dp")
class ScreensTest : AppTestSupport() {

    override fun beforeLaunch() {
        stub.setPlanPaid(EMAIL, true)
        // One image in the library for the content picker (a PNG header is all the stand-in reads).
        val png = ByteArray(40).also { b -> "\u0089PNG".forEachIndexed { i, c -> b[i] = c.code.toByte() } }
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("files[]", "poster.png", png.toRequestBody("image/png".toMediaType())).build()
        OkHttpClient().newCall(
            Request.Builder().url(stub.baseUrl() + "android/content.php")
                .header("Authorization", "Bearer ${loginToken()}").post(body).build()
        ).execute().close()
    }

    /** The view models' delays run on the main looper, whose clock only moves when told. */
    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun screen(name: String): JsonObject? =
        stub.screens().map { it.asJsonObject }.firstOrNull { it.get("screen_name").asString == name }

    private fun openScreens() {
        loginToMain()
        openTab("Screens")
        waitFor("Menu Board")
    }

    private fun menu(of: String, item: String) {
        compose.onNodeWithContentDescription("$of options").performClick()
        click(item)
    }

    @Test
    fun addScreenPairsWithAPlayerThenFilterLocationsAndDelete() {
        openScreens()
        compose.onNodeWithContentDescription("Add Screen").performClick()
        click("Create Screen")
        waitFor("Screen name is required")
        compose.onNodeWithText("Enter screen name").performTextInput("Window TV")
        click("Create Screen")
        val code = waitFor("Pair Your Screen").let { screen("Window TV")!!.get("pairing_code").asString }
        waitFor(code)
        waitFor("Waiting for the player to pair")
        stub.claimPairing(code)
        advance(3)
        waitFor("Screen paired successfully!")
        advance(2)
        waitGone("Pair Your Screen")
        waitFor("Window TV")

        // Status filter: the new screen is online, Menu Board offline.
        click("Offline")
        waitGone("Window TV")
        compose.onNodeWithText("Menu Board").assertExists()
        click("All")
        waitFor("Window TV")

        // Locations: create, assign (the screen leaves the top level), open, rename, delete.
        click("New Location")
        compose.onNodeWithText("Location name").performTextInput("Lobby")
        click("Create")
        waitFor("0 screens")
        menu("Window TV", "Set Location")
        waitFor("Set Location for Window TV")
        compose.onAllNodes(hasText("Lobby") and hasClickAction()).onLast().performClick()
        waitGone("Window TV")
        click("Lobby")
        waitFor("Window TV")
        compose.onNodeWithContentDescription("All Screens").performClick()
        waitGone("Window TV")
        menu("Lobby", "Rename")
        compose.onNode(hasSetTextAction() and hasText("Lobby")).performTextReplacement("Foyer")
        click("Rename")
        waitGone("Rename Location")
        waitFor("Foyer")
        assertEquals("Foyer", screen("Window TV")!!.get("location").asString)
        menu("Foyer", "Delete")
        waitFor("Delete Location")
        click("Delete")
        waitFor("Window TV")
        assertTrue(screen("Window TV")!!.get("location").isJsonNull)

        // Delete asks first: cancelling keeps the screen.
        menu("Window TV", "Delete")
        waitFor("Delete Screen")
        click("Cancel")
        assertNotNull(screen("Window TV"))
        menu("Window TV", "Delete")
        click("Delete")
        waitGone("Window TV")
        assertNull(screen("Window TV"))
    }

    @Test
    fun screenDetailBuildsSchedulesAndSavesAPlaylistAndRefusesYoutubeOnAndroid9() {
        openScreens()
        click("Menu Board")
        waitFor("PLAYLIST (0)")
        click("Add Content")
        click("poster.png")
        waitFor("PLAYLIST (1)")
        click("Add Content")
        click("Applets")
        click("City Weather")
        waitFor("PLAYLIST (2)")
        // Weather moves first; the image then shows for 30 s on Mondays and Fridays, 09:00-12:00.
        compose.onAllNodesWithContentDescription("Move up")[1].performClick()
        waitFor("1. City Weather")
        compose.onAllNodesWithText("Seconds")[1].performTextReplacement("30")
        compose.onAllNodesWithText("Always")[1].performClick()
        click("Mon")
        click("Fri")
        compose.onNodeWithText("Start HH:mm").performTextInput("09:00")
        compose.onNodeWithText("End HH:mm").performTextInput("12:00")
        compose.onNodeWithContentDescription("Add window").performClick()
        compose.onNodeWithText("From YYYY-MM-DD").performTextInput("2025-01-01")
        click("Apply")
        waitFor("Mon, Fri · 09:00–12:00")
        click("Save Playlist")
        waitFor("Playlist saved")

        val saved = stub.playlistOfScreen(2).map { it.asJsonObject }
        assertEquals(listOf("weather", null), saved.map { it.get("applet_id")?.asString })
        assertEquals("poster.png", saved[1].get("file_name").asString)
        assertEquals(30, saved[1].get("duration").asInt)
        assertEquals(
            """{"days":[1,5],"windows":[{"start":"09:00","end":"12:00"}],"date_range":{"from":"2025-01-01"}}""",
            saved[1].get("schedule").toString()
        )

        // Lobby Display reports Android 9: its YouTube applet is refused with the warning.
        compose.onNodeWithContentDescription("Back").performClick()
        click("Head Office")
        click("Lobby Display")
        waitFor("PLAYLIST (0)")
        click("Add Content")
        click("Applets")
        click("Brand Video")
        waitFor("YouTube applets require Android 10+")
        click("OK")
        waitFor("PLAYLIST (0)")
    }
}
