/*
 * Immutable snapshot of the dashboard screen: stats, loading flag and error, empty by default.
 */
package inc.ice.icesignagebusinessownerapp.ui.dashboard

import inc.ice.icesignagebusinessownerapp.data.model.DashboardStats

data class DashboardUiState(
    val stats: DashboardStats? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
)
