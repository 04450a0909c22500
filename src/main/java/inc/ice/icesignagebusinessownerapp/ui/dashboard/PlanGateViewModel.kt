/*
 * Passes the injected `PlanState`'s plan flow through unchanged, letting screens observe the
 * current plan info, which may be null.
 */
package inc.ice.icesignagebusinessownerapp.ui.dashboard

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import inc.ice.icesignagebusinessownerapp.data.local.PlanState
import inc.ice.icesignagebusinessownerapp.data.model.PlanInfo
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class PlanGateViewModel @Inject constructor(
    planState: PlanState,
) : ViewModel() {
    val plan: StateFlow<PlanInfo?> = planState.plan
}
