/*
 * Builds the dashboard home screen from the view model's UI state. A pull-to-refresh box wraps a
 * scrolling column that holds a welcome header, an offline banner, an error box, five stat cards
 * and loading placeholders. Pulling calls viewModel.loadStats, and the refresh spinner follows
 * state.isLoading. Taps on the cards and the banner are passed up through onNavigateToScreens or
 * onNavigateToGroups. The screen filter is given as "online", "offline" or "pending", or null for
 * no filter, so the caller decides where to navigate. OfflineAlertBanner and StatCard keep no
 * state of their own and draw only from their parameters.
 */
package inc.ice.icesignagebusinessownerapp.ui.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.HourglassEmpty
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import inc.ice.icesignagebusinessownerapp.ui.theme.Background
import inc.ice.icesignagebusinessownerapp.ui.theme.BorderColor
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlue
import inc.ice.icesignagebusinessownerapp.ui.theme.PlusJakartaSans
import inc.ice.icesignagebusinessownerapp.ui.theme.StatAmber
import inc.ice.icesignagebusinessownerapp.ui.theme.StatBlue
import inc.ice.icesignagebusinessownerapp.ui.theme.StatGreen
import inc.ice.icesignagebusinessownerapp.ui.theme.StatPurple
import inc.ice.icesignagebusinessownerapp.ui.theme.StatRed
import inc.ice.icesignagebusinessownerapp.ui.theme.StatusOffline
import inc.ice.icesignagebusinessownerapp.ui.theme.SurfaceL2
import inc.ice.icesignagebusinessownerapp.ui.theme.TextDisabled
import inc.ice.icesignagebusinessownerapp.ui.theme.TextMuted
import inc.ice.icesignagebusinessownerapp.ui.theme.TextSecondary

/**
 * By default the view model is resolved through Hilt from the current ViewModelStoreOwner. A
 * caller may pass one in instead. The two callbacks are the screen's only way out, and it never
 * navigates by itself.
 */
@Composable
fun DashboardScreen(
    onNavigateToScreens: (status: String?) -> Unit,
    onNavigateToGroups: () -> Unit,
    viewModel: DashboardViewModel = hiltViewModel()
) {
    // The delegated state recomposes this function on each new UI state. Collection pauses while
    // the lifecycle is below STARTED, so no updates arrive while the screen is in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // isRefreshing is bound to state.isLoading, not to the pull gesture. The indicator therefore
    // shows for every load, including the first one.
    PullToRefreshBox(
        isRefreshing = state.isLoading,
        onRefresh = viewModel::loadStats,
        modifier = Modifier.fillMaxSize().background(Background)
    ) {
        // Copied into a local val because the delegated state cannot be smart-cast. This lets the
        // null checks below treat stats as non-null.
        val stats = state.stats
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // ── Welcome Header ──────────────────────────────────────
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // firstName is read straight from the view model, not from the collected uiState.
                Text(
                    "Welcome back, ${viewModel.firstName}! 👋",
                    color = TextSecondary, fontSize = 22.sp, fontWeight = FontWeight.Bold,
                    fontFamily = PlusJakartaSans
                )
                Text(
                    "Here's what's happening with your digital signage network today.",
                    color = TextMuted, fontSize = 13.sp, fontFamily = PlusJakartaSans,
                    lineHeight = 18.sp
                )
            }

            // ── Offline Warning Banner ──────────────────────────────
            if (stats != null && stats.offlineScreens > 0) {
                // Shown only once stats have loaded and at least one screen is offline. With null
                // stats or zero offline screens, nothing takes this space. The View action opens
                // the same "offline" filter as the Offline card.
                OfflineAlertBanner(
                    offlineCount = stats.offlineScreens,
                    onViewScreens = { onNavigateToScreens("offline") }
                )
            }

            // ── Error ───────────────────────────────────────────────
            state.errorMessage?.let { err ->
                Box(
                    Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(StatusOffline.copy(alpha = 0.08f))
                        .border(1.dp, StatusOffline.copy(alpha = 0.20f), RoundedCornerShape(12.dp))
                        .padding(12.dp)
                ) {
                    // The error check does not depend on the stats check. If a reload fails while
                    // earlier stats are still in the state, the message appears above the old
                    // cards.
                    Text(err, color = StatusOffline, fontSize = 13.sp, fontFamily = PlusJakartaSans)
                }
            }

            // ── Stat Cards ──────────────────────────────────────────
            if (stats != null) {
                // Row 1: Total & Online
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Passes null, which opens the screen list with no status filter. The footer
                    // counts unassigned screens, not online or offline ones.
                    StatCard(
                        modifier = Modifier.weight(1f),
                        title = "Total Screens",
                        value = stats.totalScreens.toString(),
                        color = StatBlue,
                        icon = Icons.Default.Tv,
                        footer = "${stats.unassignedScreens} unassigned",
                        onClick = { onNavigateToScreens(null) }
                    )
                    // onlineRate is inserted as it stands with a percent sign, so 87 reads "87%
                    // uptime". Any rounding happens where the rate is computed.
                    StatCard(
                        modifier = Modifier.weight(1f),
                        title = "Online",
                        value = stats.onlineScreens.toString(),
                        color = StatGreen,
                        icon = Icons.Default.Wifi,
                        footer = "${stats.onlineRate}% uptime",
                        onClick = { onNavigateToScreens("online") }
                    )
                }
                // Row 2: Offline & Pending
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The footer depends only on the count: 0 gives "All good" and 3 gives
                    // "Attention required".
                    StatCard(
                        modifier = Modifier.weight(1f),
                        title = "Offline",
                        value = stats.offlineScreens.toString(),
                        color = StatRed,
                        icon = Icons.Default.WifiOff,
                        footer = if (stats.offlineScreens > 0) "Attention required" else "All good",
                        onClick = { onNavigateToScreens("offline") }
                    )
                    // pendingRate is shown the same way as onlineRate, so 12 reads "12% pending".
                    // The tap uses the "pending" filter.
                    StatCard(
                        modifier = Modifier.weight(1f),
                        title = "Pending",
                        value = stats.pendingScreens.toString(),
                        color = StatAmber,
                        icon = Icons.Default.HourglassEmpty,
                        footer = "${stats.pendingRate}% pending",
                        onClick = { onNavigateToScreens("pending") }
                    )
                }
                // Row 3: Groups
                StatCard(
                    modifier = Modifier.fillMaxWidth(),
                    title = "Screen Groups",
                    value = stats.totalGroups.toString(),
                    color = StatPurple,
                    icon = Icons.Default.Layers,
                    footer = "${stats.assignedScreens} assigned screens",
                    onClick = onNavigateToGroups
                )
            }

            // ── Loading skeletons ───────────────────────────────────
            if (state.isLoading && state.stats == null) {
                // Placeholders appear only while loading with no stats yet. On a later refresh the
                // existing cards stay on screen and only the spinner shows. Each placeholder is a
                // 90 dp box in the card surface colour.
                repeat(3) {
                    Box(
                        Modifier.fillMaxWidth().height(90.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(SurfaceL2)
                    )
                }
            }

            // Bottom spacing
            Spacer(Modifier.height(80.dp))
        }
    }
}

/**
 * Draws a red-tinted, rounded strip with a warning icon, a two-line message and a View button. It
 * keeps no state, and offlineCount is used only for the message text.
 */
@Composable
private fun OfflineAlertBanner(offlineCount: Int, onViewScreens: () -> Unit) {
    Box(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(StatusOffline.copy(alpha = 0.07f))
            .border(1.dp, StatusOffline.copy(alpha = 0.18f), RoundedCornerShape(12.dp))
            .padding(horizontal = 14.dp, vertical = 12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // The content description is null because the text next to the icon carries the
            // message.
            Icon(Icons.Default.Warning, null, Modifier.size(18.dp), tint = StatusOffline)
            // weight(1f) gives the message column all the width left in the row. This keeps the
            // View button pinned to the end, whatever the text length.
            Column(Modifier.weight(1f)) {
                Text(
                    "Attention Required", color = StatusOffline, fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold, fontFamily = PlusJakartaSans
                )
                // The plural is chosen by offlineCount > 1: a count of 1 reads "1 screen is
                // offline" and 4 reads "4 screens are offline". The banner is only shown with a
                // count above zero.
                Text(
                    "$offlineCount screen${if (offlineCount > 1) "s are" else " is"} offline",
                    color = TextSecondary, fontSize = 12.sp, fontFamily = PlusJakartaSans
                )
            }
            // The whole tap is handed to onViewScreens. The banner itself sets no filter.
            TextButton(onClick = onViewScreens) {
                Text(
                    "View →", color = IceBlue, fontSize = 12.sp,
                    fontWeight = FontWeight.Bold, fontFamily = PlusJakartaSans
                )
            }
        }
    }
}

/**
 * The card is public and accepts any modifier. Callers give it weight(1f) inside a Row or
 * fillMaxWidth on its own, and the card adds its look after that.
 */
@Composable
fun StatCard(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    color: Color,
    icon: ImageVector,
    footer: String,
    onClick: () -> Unit
) {
    // Order matters in this modifier chain. Clipping comes before the background and clickable, so
    // the fill and the ripple follow the rounded corners. Padding comes after clickable, so the
    // padded margin is still part of the touch area.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(SurfaceL2)
            .border(1.dp, BorderColor, RoundedCornerShape(14.dp))
            .clickable(onClick = onClick)
            .padding(14.dp)
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Title + icon row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(title, color = TextMuted, fontSize = 11.sp, fontWeight = FontWeight.Medium, fontFamily = PlusJakartaSans)
                // The 28 dp badge is tinted with the card colour at 12% alpha. The icon and the
                // large value below use the same colour at full strength, which ties each card to
                // a single colour.
                Box(
                    Modifier.size(28.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(color.copy(alpha = 0.12f)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(icon, null, Modifier.size(14.dp), tint = color)
                }
            }
            // Value
            Text(
                value, color = color, fontSize = 30.sp,
                fontWeight = FontWeight.ExtraBold,
                fontFamily = PlusJakartaSans, letterSpacing = (-0.5).sp
            )
            // Footer
            Text(footer, color = TextDisabled, fontSize = 10.sp, fontFamily = PlusJakartaSans)
        }
    }
}
