// The start (README): the host's part only. Starts the backend stand-in, points the app at it,
// launches MainActivity under Robolectric (the app's host here) and saves a screenshot of what shows.
// Run with: mvn test -Dtest=RobolectricLauncher (its name keeps it out of the normal test run).
package inc.ice.stubs

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import inc.ice.icesignagebusinessownerapp.MainActivity
import java.io.File
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RobolectricLauncher {
    private val backend = BackendStub(null)

    @get:Rule(order = 0)
    val host = object : ExternalResource() {
        override fun before() {
            AndroidKeyStoreProvider.install()
            backend.start()
            System.setProperty("ice.baseUrl", backend.baseUrl())
            println("Backend stand-in at ${backend.baseUrl()}")
        }

        override fun after() = backend.stop()
    }

    @get:Rule(order = 1)
    val app = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    @Test
    fun launch() {
        // The splash leads to the login form, as there is no stored session.
        app.waitUntil(20_000) { app.onAllNodesWithText("SIGN IN").fetchSemanticsNodes().isNotEmpty() }
        val file = File("target/screenshots/app.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use {
            app.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        println("Screenshot saved to $file")
    }
}
