/*
 * Renders the group detail destination by reading the group id from the navigation arguments and
 * then, as the content passed to PlanGated, getting a Hilt view model, asking it to load that
 * group and showing GroupDetailScreen.
 */
package inc.ice.icesignagebusinessownerapp.ui.dashboard

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import inc.ice.icesignagebusinessownerapp.data.model.PlanInfo
import inc.ice.icesignagebusinessownerapp.ui.groups.GroupDetailScreen
import inc.ice.icesignagebusinessownerapp.ui.groups.GroupDetailViewModel

@Composable
internal fun AnimatedContentScope.GroupDetailRouteContent(
    locked: Boolean,
    plan: State<PlanInfo?>,
    onReactivate: () -> Unit,
    onLogout: () -> Unit,
    backStackEntry: NavBackStackEntry,
) {
    // A missing or non-numeric route argument falls back to group 0.
    val groupId = backStackEntry.arguments?.getString("groupId")?.toIntOrNull() ?: 0
    // plan.value is read during composition, so a change to the plan State recomposes this call.
    PlanGated(locked, plan.value, onReactivate, onLogout) {
        val vm: GroupDetailViewModel = hiltViewModel()
        // Keyed on groupId, the load runs when this content first enters composition and again
        // only if the id changes, not on every recomposition.
        LaunchedEffect(groupId) { vm.loadGroupDetail(groupId) }
        GroupDetailScreen(groupId, vm)
    }
}
