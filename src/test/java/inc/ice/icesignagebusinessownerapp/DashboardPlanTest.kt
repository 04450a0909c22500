/*
 * Checks the dashboard figures, the plan lock and the offline banner. beforeLaunch gives the
 * shadow ConnectivityManager's active network the internet capability, so the app starts online.
 * The plan state lives in the stub. setPlanPaid before login unlocks screen management, and an
 * unpaid plan shows the expired banner and the lock. Making the plan unpaid mid-session makes the
 * next request return 403, which the app turns into the lock.
 */
package inc.ice.icesignagebusinessownerapp

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import inc.ice.icesignagebusinessownerapp.data.local.TokenStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Dashboard, plan gate and offline banner. */
class DashboardPlanTest : AppTestSupport() {
    /**
     * Being a getter, it reads the system service on each use.
     */
    private val connectivity
        get() = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!

    /** The device starts with a working connection. */
    override fun beforeLaunch() {
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Set before launch so the app's first connectivity read sees internet on the active
        // network.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
    }

    @Test
    fun dashboardShowsTheStandInFiguresAndACardOpensScreensFiltered() {
        stub.setPlanPaid(EMAIL, true)
        loginToMain()
        waitFor("Welcome back, Olivia!")
        waitFor("Total Screens")
        // The expected total comes from stub.screens(), so the check follows whatever screens the
        // stub seeds.
        compose.onNodeWithText("${stub.screens().size()}").assertExists()
        // The offline alert opens the Screens tab with only offline screens listed.
        click("View →")
        waitFor("Menu Board")
        // Lobby Display must be hidden while Menu Board stays, so the list is filtered to offline
        // screens.
        waitGone("Lobby Display")
        waitGone("Your plan has expired")
        waitGone("No internet connection")
    }

    @Test
    fun anExpiredPlanLocksScreensBannersTheDashboardAndLogsOutFromTheLock() {
        // setPlanPaid is not called here, so the plan is unpaid and the expired banner shows.
        loginToMain()
        waitFor("Your plan has expired")
        openTab("Screens")
        waitFor("Screen management is locked")
        click("Reactivate plan (coming soon)")
        // The reactivate action starts an ACTION_VIEW intent, read from the shadow activity.
        assertEquals(Intent.ACTION_VIEW, shadowOf(compose.activity).nextStartedActivity.action)
        click("Log out")
        waitFor("SIGN IN")
        assertNull(TokenStore(ApplicationProvider.getApplicationContext()).token)
    }

    @Test
    fun aPlanThatExpiresMidSessionLocksOnTheNext403() {
        stub.setPlanPaid(EMAIL, true)
        loginToMain()
        openTab("Screens")
        waitFor("Menu Board")
        // Changed after the Screens tab loaded, so only the following request sees the expired
        // plan.
        stub.setPlanPaid(EMAIL, false)
        openTab("Groups")
        waitFor("Screen management is locked")
    }

    @Test
    fun losingTheConnectionShowsTheOfflineBanner() {
        loginToMain()
        waitGone("No internet connection")
        // With a second network up, losing the first one keeps the app online.
        val cellular = ShadowNetwork.newInstance(2)
        val wifi = connectivity.activeNetwork!!
        // These are the callbacks the app registered, and calling them directly plays the role of
        // the system's network events.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(cellular) }
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(wifi) }
        // Advancing the compose clock gives a delayed banner time to show, so the absence check is
        // meaningful.
        compose.mainClock.advanceTimeBy(1_000)
        compose.onNodeWithText("No internet connection").assertDoesNotExist()
        // With the last network lost, the banner must now appear.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(cellular) }
        waitFor("No internet connection")
    }
}
