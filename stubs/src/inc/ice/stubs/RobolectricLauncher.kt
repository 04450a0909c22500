// The start (README): the host's part only. Starts the backend stand-in, points the app at it,
// launches MainActivity under Robolectric (the app's host here) and saves a screenshot of what shows.
// Run with: mvn test -Dtest=RobolectricLauncher (its name keeps it out of the normal test run).
package inc.ice.stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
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
        app.runOnUiThread {
            // The window is drawn into a software canvas (Robolectric's native graphics).
            val window = app.activity.window.decorView
            val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
            window.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Screenshot saved to $file")
    }
}
