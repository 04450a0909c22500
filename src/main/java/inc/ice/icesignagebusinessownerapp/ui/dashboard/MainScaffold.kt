/*
 * Builds the app's main shell. It has a top bar, connectivity and plan banners, a bottom tab bar,
 * and a NavHost with the tab routes and detail routes. The current route from the back stack
 * decides whether a detail route is showing. On a detail route the bottom bar is hidden and the
 * profile action becomes a back arrow. The plan state sets one `locked` flag, and PlanGated uses
 * it to swap the Screens, Groups and detail routes for a lock screen, while the dashboard, content
 * and applets tabs show an expired banner instead. The profile and screens view models are
 * obtained once here and passed down, so the sheet, the lock screen's logout and the dashboard's
 * filter all act on the same instances.
 */
package inc.ice.icesignagebusinessownerapp.ui.dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import inc.ice.icesignagebusinessownerapp.data.local.NetworkMonitor
import inc.ice.icesignagebusinessownerapp.data.model.PlanInfo
import inc.ice.icesignagebusinessownerapp.ui.components.NoInternetBanner
import inc.ice.icesignagebusinessownerapp.ui.components.PlanExpiredBanner
import inc.ice.icesignagebusinessownerapp.ui.components.PlanLockScreen
import inc.ice.icesignagebusinessownerapp.ui.applets.PlaylistsScreen
import inc.ice.icesignagebusinessownerapp.ui.content.ContentScreen
import inc.ice.icesignagebusinessownerapp.ui.groups.GroupsScreen
import inc.ice.icesignagebusinessownerapp.ui.screens.ScreenDetailScreen
import inc.ice.icesignagebusinessownerapp.ui.screens.ScreensScreen
import inc.ice.icesignagebusinessownerapp.ui.screens.ScreensViewModel
import inc.ice.icesignagebusinessownerapp.ui.profile.ProfileBottomSheet
import inc.ice.icesignagebusinessownerapp.ui.profile.ProfileViewModel
import inc.ice.icesignagebusinessownerapp.ui.theme.Background
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlueHi
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlueTint
import inc.ice.icesignagebusinessownerapp.ui.theme.SurfaceL1
import inc.ice.icesignagebusinessownerapp.ui.theme.TextPrimary
import inc.ice.icesignagebusinessownerapp.ui.theme.TextMuted

/**
 * The list order is the left-to-right tab order. A tab is highlighted only when its route string
 * equals the current destination's route, so each route here has to match a destination registered
 * in the NavHost below.
 */
val bottomNavItems = listOf(
    BottomNavItem.Dashboard,
    BottomNavItem.Content,
    BottomNavItem.Screens,
    BottomNavItem.Groups,
    BottomNavItem.Applets
)

/**
 * Main scaffold with top bar, bottom navigation bar and plan gating.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScaffold(
    onLogout: () -> Unit,
    networkMonitor: NetworkMonitor
) {
    // This is obtained outside the NavHost, so every route reads the same plan instead of a
    // per-destination copy.
    val planVm: PlanGateViewModel = hiltViewModel()
    // The State object is kept as well as the delegated value because the two group routes receive
    // the State itself rather than a snapshot of the plan.
    val planState = planVm.plan.collectAsStateWithLifecycle()
    val plan by planState
    // Null (not yet determined) never locks.
    val locked = plan?.isExpired == true
    // The context is captured here because the reactivate lambda runs outside composition, where
    // LocalContext cannot be read.
    val lockContext = LocalContext.current

    // remember keyed on the context keeps one lambda instance across recompositions and rebuilds
    // it only when the context changes.
    val onReactivate: () -> Unit = remember(lockContext) {
        {
            // Opens the billing settings page in the browser.
            lockContext.startActivity(
                android.content.Intent(
                    android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse("https://vendor-portal.example/dashboard/settings.php")
                )
            )
        }
    }

    val navController = rememberNavController()
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // This is the route pattern, not the filled-in path. On a screen's detail page it is
    // "screen_detail/{screenId}", so the prefix checks below match it. While nothing is on the
    // back stack it is null, and every check then yields false.
    val currentRoute = navBackStackEntry?.destination?.route
    // Plain remember, not rememberSaveable, so an open sheet is closed again if the activity is
    // recreated.
    var showProfileSheet by remember { mutableStateOf(false) }
    // Shared with the top bar and the profile sheet
    val profileVm: ProfileViewModel = hiltViewModel()
    // The lock screen's Log out drops the session as the profile sheet's does.
    val logout: () -> Unit = { profileVm.logout(onLogout) }
    // Shared with the dashboard's cards, which open the Screens tab with a status filter.
    val screensVm: ScreensViewModel = hiltViewModel()
    // Starting at true keeps the offline banner hidden until the monitor emits its first real
    // value.
    val isOnline by networkMonitor.isOnline.collectAsStateWithLifecycle(initialValue = true)

    // Determine if current route is a detail/manage screen (hide bottom bar)
    val isDetailRoute = currentRoute?.startsWith("screen_detail") == true
        || currentRoute?.startsWith("manage_screens") == true
        || currentRoute?.startsWith("group_playlist") == true

    Scaffold(
        topBar = {
            Column {
                TopAppBar(
                    title = { Text(text = "Owner Console") },
                    navigationIcon = {
                        if (isDetailRoute) {
                            // Returns to whichever route pushed the detail page, since detail
                            // routes are only reached through navigate calls from the tabs.
                            IconButton(onClick = { navController.popBackStack() }) {
                                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                            }
                        }
                    },
                    actions = {
                        if (!isDetailRoute) {
                            // Only sets the flag; the sheet itself is composed after the Scaffold,
                            // at the bottom of this function.
                            IconButton(onClick = { showProfileSheet = true }) {
                                Icon(Icons.Filled.AccountCircle, contentDescription = "Profile")
                            }
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = SurfaceL1,
                        navigationIconContentColor = TextPrimary,
                        titleContentColor = TextPrimary,
                        actionIconContentColor = TextPrimary
                    )
                )
                // Always composed; the banner decides from isOnline whether to show anything.
                NoInternetBanner(isOnline = isOnline)
                // Shown on the dashboard, content and applets tabs while the plan is locked.
                PlanExpiredBanner(
                    planIsExpiredUnpaid = locked &&
                        currentRoute in setOf("dashboard", "content", "applets"),
                    planName = plan?.plan,
                    onReactivate = onReactivate
                )
            }
        },
        bottomBar = {
            if (!isDetailRoute) {
                NavigationBar(
                    containerColor = SurfaceL1,
                    tonalElevation = 0.dp
                ) {
                    bottomNavItems.forEach { item ->
                        val selected = currentRoute == item.route
                        // Every item computes `selected` against the same currentRoute. On a
                        // non-tab route no item is selected, although the bar is hidden on those
                        // routes anyway.
                        NavigationBarItem(
                            modifier = Modifier.semantics { contentDescription = item.label },
                            icon = { NavTabIcon(item, selected) },
                            label = { Text(text = item.label.uppercase()) },
                            selected = selected,
                            onClick = {
                                if (currentRoute != item.route) {
                                    // The surrounding check skips re-navigation when the current
                                    // tab is tapped again. popUpTo the start destination with
                                    // saveState, combined with restoreState, saves the back stack
                                    // of the tab being left and brings it back on return.
                                    // launchSingleTop keeps at most one copy of each tab on top.
                                    navController.navigate(item.route) {
                                        popUpTo(navController.graph.startDestinationId) {
                                            saveState = true
                                        }
                                        launchSingleTop = true
                                        restoreState = true
                                    }
                                }
                            },
                            colors = NavigationBarItemDefaults.colors(
                                selectedIconColor    = IceBlueHi,
                                unselectedIconColor  = TextMuted,
                                selectedTextColor    = IceBlueHi,
                                unselectedTextColor  = TextMuted,
                                indicatorColor       = IceBlueTint,
                            )
                        )
                    }
                }
            }
        },
        containerColor = Background
    ) { innerPadding ->
        NavHost(
            navController = navController,
            startDestination = BottomNavItem.Dashboard.route,
            modifier = Modifier.padding(innerPadding)
        ) {
            // The dashboard sets the status filter on the shared screensVm before navigating.
            // ScreensScreen receives that same instance, so it opens already filtered. This
            // navigate call uses no popUpTo, so Screens is pushed on top of the dashboard.
            composable("dashboard") {
                DashboardScreen(
                    onNavigateToScreens = { status ->
                        screensVm.setFilter(status)
                        navController.navigate("screens")
                    },
                    onNavigateToGroups = { navController.navigate("groups") }
                )
            }
            // Not gated; while locked, this tab shows the expired banner from the top bar instead.
            composable("content") {
                ContentScreen()
            }
            composable("screens") {
                // While locked, the lock screen replaces the list. Its Log out goes through
                // profileVm, the same path the profile sheet uses.
                PlanGated(locked, plan, onReactivate, logout) {
                    ScreensScreen(onScreenClick = { screenId -> navController.navigate("screen_detail/$screenId") }, viewModel = screensVm)
                }
            }
            composable("groups") {
                PlanGated(locked, plan, onReactivate, logout) {
                    GroupsScreen(
                        onNavigateToGroupPlaylist = { groupId -> navController.navigate("group_playlist/$groupId") },
                        onNavigateToManage = { groupId -> navController.navigate("manage_screens/$groupId") }
                    )
                }
            }
            composable("applets") {
                PlaylistsScreen()
            }
            // Gated as well, so a detail page cannot be reached or kept open while the plan is
            // locked.
            composable("screen_detail/{screenId}") {
                PlanGated(locked, plan, onReactivate, logout) {
                    ScreenDetailScreen()
                }
            }
            // The back stack entry is passed so the group content can read its own route
            // arguments.
            composable("group_playlist/{groupId}") { entry ->
                GroupDetailRouteContent(locked, planState, onReactivate, logout, entry)
            }
            composable("manage_screens/{groupId}") { entry ->
                GroupManageRouteContent(locked, planState, onReactivate, logout, entry)
            }
        }
    }

    // Composed outside the Scaffold and only while the flag is set. On unlink the sheet is closed
    // before onLogout runs.
    if (showProfileSheet) {
        ProfileBottomSheet(
            onDismiss = { showProfileSheet = false },
            onUnlinkSuccess = {
                showProfileSheet = false
                onLogout()
            },
            viewModel = profileVm
        )
    }
}

/**
 * Shows the plan lock screen instead of [content] while the plan is locked.
 * Only the plan name is passed on.
 */
@Composable
internal fun PlanGated(
    locked: Boolean,
    plan: PlanInfo?,
    onReactivate: () -> Unit,
    onLogout: () -> Unit,
    content: @Composable () -> Unit
) {
    // `locked` is computed by the caller. The plan is read here only for its name, which may be
    // null if the plan is not yet known.
    if (locked) {
        PlanLockScreen(plan?.plan, onReactivate, onLogout)
    } else {
        content()
    }
}

/**
 * An explicit tint replaces the content colour that NavigationBarItem would supply. It repeats the
 * selected and unselected icon colours set on the item so the two stay in step.
 */
@Composable
private fun NavTabIcon(item: BottomNavItem, selected: Boolean) {
    // The label beside it already names the tab, so the icon itself is not announced.
    Icon(item.icon, contentDescription = null, tint = if (selected) IceBlueHi else TextMuted)
}
