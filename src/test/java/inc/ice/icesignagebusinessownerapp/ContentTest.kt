/*
 * Runs the content library flow as one test, because each step needs the one before it. A folder
 * must exist to upload into, and the uploads must exist before they can be moved or deleted.
 * PickedFiles and FILES act as the document picker's source. The test registers the provider and
 * gives the shadow resolver one input stream per uri. It then answers the app's
 * ACTION_OPEN_DOCUMENT request with both uris in ClipData. After each UI step the stub's folders
 * and files are read back to check ids, folder links and exact bytes.
 */
package inc.ice.icesignagebusinessownerapp

import android.app.Activity
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The content library (folders, picked uploads, move, rename, delete). The screen is the
 * 320dp of robolectric.properties: on a wider one a text field in a dialog never idles.
 */
class ContentTest : AppTestSupport() {

    /** The picker's source: names, sizes and types that differ from what the Uris say. */
    class PickedFiles : ContentProvider() {
        /**
         * Returning true marks the provider as created.
         */
        override fun onCreate() = true
        /**
         * Answers only the display name and size columns, the size being the byte array's length,
         * so promo.mp4 reports 3000. An unknown uri makes getValue throw.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
                val f = FILES.getValue(uri)
                addRow(arrayOf(f.first, f.third.size.toLong()))
            }
        /**
         * MIME type from FILES, or null for an unknown uri.
         */
        override fun getType(uri: Uri) = FILES[uri]?.second
        /**
         * Writes change nothing.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    }

    /**
     * Finds a stored file by exact name, or null when none has it.
     */
    private fun file(name: String): JsonObject? =
        stub.contentFiles().map { it.asJsonObject }.firstOrNull { it.get("file_name").asString == name }

    /**
     * Opens a row's menu by its content description, then clicks the item by exact text.
     */
    private fun options(of: String, item: String) {
        compose.onNodeWithContentDescription("Options for $of").performClick()
        click(item)
    }

    @Test
    fun foldersUploadsMovesRenamesAndDeletes() {
        // Registers the provider under AUTHORITY so queries on the FILES uris reach it.
        Robolectric.setupContentProvider(PickedFiles::class.java, AUTHORITY)
        val resolver = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>().contentResolver)
        // File bytes come from these registered streams, not from the provider, which answers only
        // metadata queries.
        FILES.forEach { (uri, f) -> resolver.registerInputStream(uri, f.third.inputStream()) }
        loginToMain()
        openTab("Content")
        waitFor("No Content Yet")

        // An empty folder name is refused; a named folder is created and opened.
        compose.onNodeWithContentDescription("New Folder").performClick()
        waitFor("Folder name")
        // Creating with an empty name triggers validation and must not reach the stub, as the zero
        // folder count checks.
        click("Create")
        waitFor("Folder name is required")
        assertEquals(0, stub.folders().size())
        // The dialog's only editable node is found by its set-text action.
        compose.onNode(hasSetTextAction()).performTextInput("Lobby")
        click("Create")
        waitGone("Folder name is required")
        waitFor("Lobby")
        click("Lobby")
        waitFor("This Folder Is Empty")
        // The new folder is the only one, so index 0 gives the id the upload checks compare
        // against.
        val folderId = stub.folders()[0].asJsonObject.get("id").asInt

        // Two files from the system picker go up into the open folder, bytes intact.
        compose.onNodeWithContentDescription("Upload Files").performClick()
        val activity = shadowOf(compose.activity)
        // The shadow records the picker launch instead of opening a real picker.
        val request = activity.nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.action)
        val uris = FILES.keys.toList()
        // The first uri starts the clip and the second is added, so the app receives a two-item
        // multiple selection.
        val picked = Intent().apply { clipData = ClipData.newRawUri(null, uris[0]).apply { addItem(ClipData.Item(uris[1])) } }
        activity.receiveResult(request, Activity.RESULT_OK, picked)
        // The type from getType appears in the pending list before upload.
        waitFor("video/mp4")
        click("Upload 2 files")
        waitFor("Upload complete")
        click("Done")
        waitFor("poster.png")
        waitFor("promo.mp4")
        // Each file's folder_id must be the open folder, and its stored bytes must equal those
        // handed to the resolver.
        FILES.values.forEach { (name, _, bytes) ->
            val f = file(name)!!
            assertEquals(folderId, f.get("folder_id").asInt)
            assertArrayEquals(bytes, stub.fileBytes(f.get("id").asInt))
        }

        // Move one file to the root, then go there through the breadcrumb.
        options("poster.png", "Move to Folder")
        // Moving to the root clears folder_id, which the stub stores as JSON null.
        click("All Content (root)")
        waitGone("poster.png")
        assertTrue(file("poster.png")!!.get("folder_id").isJsonNull)
        // The exact match hits the breadcrumb, not the "(root)" option.
        click("All Content")
        waitFor("poster.png")

        // Rename the folder.
        options("Lobby", "Rename")
        // Replacement clears the prefilled name before typing the new one.
        compose.onNode(hasSetTextAction()).performTextReplacement("Lobby Screens")
        click("Rename")
        // Waiting for the dialog to close ensures the rename returned before the stub is checked.
        waitGone("Rename Folder")
        waitFor("Lobby Screens")
        assertEquals("Lobby Screens", stub.folders()[0].asJsonObject.get("name").asString)

        // Delete a file after confirming.
        options("poster.png", "Delete")
        waitFor("Delete File")
        click("Delete")
        waitGone("poster.png")
        // Only promo.mp4 remains, proving exactly one file was deleted.
        assertEquals(listOf("promo.mp4"), stub.contentFiles().map { it.asJsonObject.get("file_name").asString })
    }

    /**
     * AUTHORITY must match the provider's registration. FILES maps each uri to its name, MIME type
     * and bytes, none of which the uri path reveals.
     */
    companion object {
        const val AUTHORITY = "inc.ice.test.picked"
        val FILES = mapOf(
            Uri.parse("content://$AUTHORITY/doc/1") to Triple("poster.png", "image/png", "poster-bytes".toByteArray()),
            Uri.parse("content://$AUTHORITY/doc/2") to Triple("promo.mp4", "video/mp4", ByteArray(3000) { it.toByte() })
        )
    }
}
