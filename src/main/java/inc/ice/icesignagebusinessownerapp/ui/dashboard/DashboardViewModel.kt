/*
 * Loads dashboard stats from the repository into a state flow that the UI observes, and reloads
 * them every minute while the view model lives. Construction starts both the first load and the
 * refresh loop. Each load marks the state as loading, then stores either the stats or the error
 * message. The greeting name is read from the token store on every access.
 */
package inc.ice.icesignagebusinessownerapp.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import inc.ice.icesignagebusinessownerapp.data.local.TokenStore
import inc.ice.icesignagebusinessownerapp.data.model.ApiResult
import inc.ice.icesignagebusinessownerapp.data.repository.DashboardRepository
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val dashboardRepository: DashboardRepository,
    private val tokenStore: TokenStore,
) : ViewModel() {

    private val _uiState = MutableStateFlow(DashboardUiState())
    val uiState: StateFlow<DashboardUiState> = _uiState

    init {
        loadStats()
        startAutoRefresh()
    }

    /** First word of the owner's full name, falling back to "there" if not available. */
    val firstName: String
        get() = tokenStore.fullName?.split(" ")?.firstOrNull() ?: "there"

    fun loadStats() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            // On error only the loading flag and message change, so stats from an earlier
            // successful load stay visible.
            when (val result = dashboardRepository.getDashboardStats()) {
                is ApiResult.Success -> _uiState.update { it.copy(stats = result.data, isLoading = false) }
                is ApiResult.Error -> _uiState.update { it.copy(isLoading = false, errorMessage = result.message) }
                is ApiResult.Loading -> Unit
            }
        }
    }

    /** Reloads stats every 60 seconds for the lifetime of the ViewModel. */
    private fun startAutoRefresh() {
        viewModelScope.launch {
            while (true) {
                // The delay comes first, so the first refresh runs a minute after the initial
                // load, and cancelling `viewModelScope` ends the loop.
                delay(60_000L)
                loadStats()
            }
        }
    }
}
