/*
 * Tests groups through the UI, then screen membership and a group playlist that is saved to every
 * member screen. beforeLaunch marks the plan paid, takes a token, uploads two small images and
 * creates a third screen through the stub's API. The tests therefore start with content and a
 * known screen id, patioId. call and post send authorised OkHttp requests and parse the JSON
 * reply. The assertions read the stub's screens, groups and per-screen playlists.
 */
package inc.ice.icesignagebusinessownerapp

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** Groups, their screens and the group playlist, against the stand-in. */
@Config(qualifiers = "w411dp-h891dp")
class GroupsTest : AppTestSupport() {
    /**
     * Set in beforeLaunch and sent by call as the bearer token.
     */
    private lateinit var token: String
    /**
     * The id the stub assigned to the created screen, or 0 until beforeLaunch runs.
     */
    private var patioId = 0

    override fun beforeLaunch() {
        stub.setPlanPaid(EMAIL, true)
        token = loginToken()
        // Two images in the library (a PNG header is all the stand-in reads) and a third screen.
        val png = ByteArray(40).also { b -> "\u0089PNG".forEachIndexed { i, c -> b[i] = c.code.toByte() } }
        // Both parts share the field name files[], so one request uploads both files.
        call("android/content.php", MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("files[]", "a.png", png.toRequestBody("image/png".toMediaType()))
            .addFormDataPart("files[]", "b.png", png.toRequestBody("image/png".toMediaType())).build())
        // The reply's screen_id becomes patioId.
        patioId = post("android/screens.php", """{"screen_name":"Patio TV"}""").get("screen_id").asInt
    }

    /**
     * use closes the response after parsing, and parsing throws if the body is not a JSON object.
     */
    private fun call(path: String, body: RequestBody): JsonObject = OkHttpClient().newCall(
        Request.Builder().url(stub.baseUrl() + path).header("Authorization", "Bearer $token").post(body).build()
    ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }

    private fun post(path: String, json: String) = call(path, json.toRequestBody("application/json".toMediaType()))

    /**
     * Returns the screen's group_id element, which is JSON null when the screen has no group.
     * first throws if no screen has the id.
     */
    private fun groupOf(screenId: Int) =
        stub.screens().map { it.asJsonObject }.first { it.get("id").asInt == screenId }.get("group_id")

    /** Opens a group card's ⋮ menu (only one group is listed) and picks an item. */
    private fun menu(group: String, item: String) {
        // Finds the clickable node sharing a parent with the group's name. With one group listed,
        // that is the card's menu button.
        compose.onNode(hasClickAction() and hasAnySibling(hasText(group))).performClick()
        click(item)
    }

    @Test
    fun createRefusesEmptyNameThenEditAndDeleteAfterConfirming() {
        loginToMain()
        openTab("Groups")
        waitFor("No Groups Yet")
        click("Create Group")
        // A lambda, so the node is looked up afresh on each click. The last match is the dialog's
        // button, not the tab's own Create Group button.
        val createButton = { compose.onAllNodes(hasText("Create Group") and hasClickAction()).onLast() }
        // The first submit has an empty name and must fail validation.
        createButton().performClick()
        waitFor("Group name is required")
        compose.onNodeWithText("Enter group name").performTextInput("Cafe")
        createButton().performClick()
        // The new card shows zero screens.
        waitFor("0 screens")
        assertEquals("Cafe", stub.groups()[0].asJsonObject.get("group_name").asString)

        menu("Cafe", "Edit")
        waitFor("Edit Group")
        // Matched by its prefilled text, so the replacement edits the name field.
        compose.onNode(hasSetTextAction() and hasText("Cafe")).performTextReplacement("Bistro")
        click("Save Changes")
        waitGone("Edit Group")
        waitFor("Bistro")
        assertEquals("Bistro", stub.groups()[0].asJsonObject.get("group_name").asString)

        menu("Bistro", "Delete")
        waitFor("Delete Group")
        click("Delete")
        waitFor("No Groups Yet")
        assertEquals(0, stub.groups().size())
    }

    @Test
    fun manageScreensThenGroupPlaylistReachesEveryScreenOfTheGroup() {
        // The group is created and filled through the API before logging in. The ids are sent as
        // JSON strings.
        val gid = post("android/groups.php", """{"action":"create","group_name":"Cafe"}""").get("group_id").asInt
        // Screen 1 and patioId join, so the card must read 2 screens.
        for (sid in listOf(1, patioId)) post("android/groups.php", """{"action":"add_screen","group_id":"$gid","screen_id":"$sid"}""")
        loginToMain()
        openTab("Groups")
        waitFor("2 screens")

        // Menu Board is the one available screen; Lobby Display leaves the group.
        menu("Cafe", "Manage Screens")
        waitFor("Menu Board")
        // Adds the one screen outside the group, raising the member count to three.
        compose.onNodeWithContentDescription("Add").performClick()
        waitFor("Remove Screens (3)")
        click("Remove Screens (3)")
        waitFor("Lobby Display")
        // Removes the first listed member. The assertion below shows it is screen 1.
        compose.onAllNodesWithContentDescription("Remove")[0].performClick()
        waitFor("Remove Screens (2)")
        // Maps each id to its group id or null, so screen 1 is null and screens 2 and patioId give
        // gid: [null, gid, gid].
        assertEquals(listOf(null, gid, gid), listOf(1, 2, patioId).map { groupOf(it).takeUnless { g -> g.isJsonNull }?.asInt })

        // Playlist: b.png moves first, a.png shows for 20 s; saved to Menu Board and Patio TV only.
        compose.onNodeWithContentDescription("Back").performClick()
        menu("Cafe", "Group Playlist")
        // The subtitle counts member screens and playlist items.
        waitFor("2 screens · 0 items")
        // Each file is picked through its own Add Content dialog, a.png first, giving [a.png,
        // b.png].
        for (file in listOf("a.png", "b.png")) { click("Add Content"); waitFor(file); click(file) }
        waitFor("2 items")
        // The first duration field is a.png's and becomes 20, while b.png keeps the 10 checked
        // below.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("20")
        // The second Move up belongs to b.png and puts it above a.png, giving [b.png, a.png].
        compose.onAllNodesWithContentDescription("Move up")[1].performClick()
        click("Save to All Screens")
        waitFor("Playlist saved to 2 screens")
        for (sid in listOf(2, patioId)) {
            val saved = stub.playlistOfScreen(sid).map { it.asJsonObject }
            // Each member screen must hold b.png at 10 seconds, then a.png at 20.
            assertEquals(listOf("b.png" to 10, "a.png" to 20), saved.map { it.get("file_name").asString to it.get("duration").asInt })
        }
        // Screen 1 left the group, so the save gives it nothing.
        assertEquals(0, stub.playlistOfScreen(1).size())
        // Leaving drops the focused duration field: one left focused keeps the next test's launch from idling.
        compose.onNodeWithContentDescription("Back").performClick()
        waitFor("Cafe")
    }
}
