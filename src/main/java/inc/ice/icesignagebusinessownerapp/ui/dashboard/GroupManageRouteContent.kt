/*
 * Renders the manage-screens destination for one group by parsing the group id from the navigation
 * arguments and, as PlanGated's content, getting a Hilt GroupsViewModel, collecting its UI state
 * and asking it to load the group for management. The view model and the collected state are both
 * passed to ManageScreensScreen.
 */
package inc.ice.icesignagebusinessownerapp.ui.dashboard

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import inc.ice.icesignagebusinessownerapp.data.model.PlanInfo
import inc.ice.icesignagebusinessownerapp.ui.groups.GroupsViewModel
import inc.ice.icesignagebusinessownerapp.ui.groups.ManageScreensScreen

@Composable
internal fun AnimatedContentScope.GroupManageRouteContent(
    locked: Boolean,
    plan: State<PlanInfo?>,
    onReactivate: () -> Unit,
    onLogout: () -> Unit,
    backStackEntry: NavBackStackEntry,
) {
    // A missing or non-numeric route argument falls back to group 0.
    val groupId = backStackEntry.arguments?.getString("groupId")?.toIntOrNull() ?: 0
    PlanGated(locked, plan.value, onReactivate, onLogout) {
        val vm: GroupsViewModel = hiltViewModel()
        // Collection follows the lifecycle and pauses while the owner is below STARTED.
        val uiState by vm.uiState.collectAsStateWithLifecycle()
        // Keyed on groupId, so the load is not repeated when uiState changes cause recomposition.
        LaunchedEffect(groupId) { vm.loadGroupForManage(groupId) }
        ManageScreensScreen(vm, uiState)
    }
}
