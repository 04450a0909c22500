/*
 * Routes the app between a launch screen, the login screen and the main scaffold, and draws the
 * launch screen itself. The launch screen waits a fixed time, then checks the token store and, if
 * a session exists, asks the auth repository to verify it. The outcome is passed back through two
 * callbacks, which the nav graph turns into navigation that also drops the screen being left from
 * the back stack. Meanwhile it shows a logo, a soft glow and three pulsing dots that all run on
 * one animation clock.
 */
package inc.ice.icesignagebusinessownerapp.navigation

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import inc.ice.icesignagebusinessownerapp.R
import inc.ice.icesignagebusinessownerapp.data.local.NetworkMonitor
import inc.ice.icesignagebusinessownerapp.data.local.TokenStore
import inc.ice.icesignagebusinessownerapp.data.repository.AuthRepository
import inc.ice.icesignagebusinessownerapp.ui.auth.LoginScreen
import inc.ice.icesignagebusinessownerapp.ui.dashboard.MainScaffold
import inc.ice.icesignagebusinessownerapp.ui.theme.Background
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlue
import inc.ice.icesignagebusinessownerapp.ui.theme.PlusJakartaSans
import inc.ice.icesignagebusinessownerapp.ui.theme.TextDisabled
import inc.ice.icesignagebusinessownerapp.ui.theme.TextMuted

import kotlinx.coroutines.delay

/**
 * Hosts every top-level screen and owns the one nav controller they share, so the token store,
 * auth repository and network monitor handed in here are the only way those screens reach them.
 */
@Composable
fun AppNavGraph(
    tokenStore: TokenStore,
    authRepository: AuthRepository,
    networkMonitor: NetworkMonitor
) {
    val navController = rememberNavController()

    // The launch screen is always the first destination, so every cold start passes through the
    // session check.
    NavHost(navController, startDestination = Routes.LAUNCH) {
        composable(Routes.LAUNCH) {
            SplashScreen(
                tokenStore = tokenStore,
                authRepository = authRepository,
                onNavigateToLogin = {
                    navController.navigate(Routes.LOGIN) {
                        // Popping the launch route inclusively removes the splash from the back
                        // stack, so pressing back on login or main leaves the app. Otherwise back
                        // would show the splash again and rerun its delayed check.
                        popUpTo(Routes.LAUNCH) {
                            inclusive = true
                        }
                    }
                },
                onNavigateToMain = {
                    navController.navigate(Routes.MAIN) {
                        popUpTo(Routes.LAUNCH) {
                            inclusive = true
                        }
                    }
                }
            )
        }
        composable(Routes.LOGIN) {
            LoginScreen(
                onLoginSuccess = {
                    navController.navigate(Routes.MAIN) {
                        // Removing login once it succeeds keeps back on the main screen from
                        // returning to the login form.
                        popUpTo(Routes.LOGIN) { inclusive = true }
                    }
                }
            )
        }
        composable(Routes.MAIN) {
            MainScaffold(
                onLogout = {
                    navController.navigate(Routes.LOGIN) {
                        // Logging out pops main inclusively, so back on the login screen cannot
                        // reopen the dashboard.
                        popUpTo(Routes.MAIN) { inclusive = true }
                    }
                },
                networkMonitor = networkMonitor
            )
        }
    }
}

@Composable
private fun SplashScreen(
    tokenStore: TokenStore,
    authRepository: AuthRepository,
    onNavigateToLogin: () -> Unit,
    onNavigateToMain: () -> Unit
) {
    // Keyed on Unit, the effect runs once while the splash stays in composition. Its coroutine is
    // cancelled if the splash leaves first.
    LaunchedEffect(Unit) {
        // The splash shows for at least 3000 ms before any decision is made.
        delay(3000)
        // With no stored login there is nothing to verify, so the network call is skipped.
        if (!tokenStore.isLoggedIn()) {
            onNavigateToLogin()
            return@LaunchedEffect
        }

        // A stored session is only trusted after the repository reports it valid. The valid flag
        // alone picks main or login.
        val result = authRepository.verify()
        if (result.valid) {
            onNavigateToMain()
        } else {
            // The rejected session is cleared before going to login, so it is not kept around for
            // later use.
            tokenStore.clearSession()
            onNavigateToLogin()
        }
    }

    // All three dots read one shared infinite transition, so their 1200 ms cycles stay in step.
    val infiniteTransition = rememberInfiniteTransition(label = "dots")
    val dot1 by infiniteTransition.animateFloat(
        initialValue = 0.2f, targetValue = 1f,
        animationSpec = infiniteRepeatable(keyframes {
            durationMillis = 1200
            // Each dot starts at alpha 0.2 and peaks at 1. The peaks fall at 400 ms for the first
            // dot, 600 ms for the second and 800 ms for the third, which makes the pulse travel
            // left to right.
            1f at 400
            0.2f at 800
        }, RepeatMode.Restart), label = "d1"
    )
    val dot2 by infiniteTransition.animateFloat(
        initialValue = 0.2f, targetValue = 1f,
        animationSpec = infiniteRepeatable(keyframes {
            durationMillis = 1200
            0.2f at 200
            1f at 600
            0.2f at 1000
        }, RepeatMode.Restart), label = "d2"
    )
    val dot3 by infiniteTransition.animateFloat(
        initialValue = 0.2f, targetValue = 1f,
        animationSpec = infiniteRepeatable(keyframes {
            durationMillis = 1200
            0.2f at 400
            1f at 800
            0.2f at 1200
        }, RepeatMode.Restart), label = "d3"
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Background),
        contentAlignment = Alignment.Center
    ) {
        // Its own BottomCenter alignment overrides the Box's centered content alignment, pinning
        // this label 32 dp above the bottom edge.
        Text(
            text = "Version 1.1",
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 32.dp),
            color = TextDisabled,
            fontSize = 11.sp,
            fontFamily = PlusJakartaSans,
            letterSpacing = 0.5.sp
        )

        // A Box draws its children in order, so this 300 dp radial glow sits beneath the logo
        // column and is centered behind it.
        Box(
            modifier = Modifier
                .size(300.dp)
                .background(
                    Brush.radialGradient(
                        listOf(
                            IceBlue.copy(alpha = 0.12f),
                            Color.Transparent
                        )
                    )
                )
        )
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.logo_ice_signage),
                contentDescription = "ICE Signage",
                modifier = Modifier.width(200.dp).height(80.dp),
                contentScale = ContentScale.Fit
            )
            Text(
                text = "BUSINESS OWNER APP",
                color = TextMuted,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = PlusJakartaSans,
                letterSpacing = 2.sp
            )
            Spacer(Modifier.height(52.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Each animated alpha tints one 6 dp square. A corner radius of 50 percent turns
                // the square into a circle.
                listOf(dot1, dot2, dot3).forEach { alpha ->
                    Box(
                        modifier = Modifier
                            .size(6.dp)
                            .clip(RoundedCornerShape(50))
                            .background(IceBlue.copy(alpha = alpha))
                    )
                }
            }
        }
    }
}
