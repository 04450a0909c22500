/*
 * Loads applets from the repository into one state flow and runs a two-step delete: confirmDelete
 * stores the target, then deleteApplet removes it and reloads the list on success. The first fetch
 * starts at construction, and failures only set errorMessage.
 */
package inc.ice.icesignagebusinessownerapp.ui.applets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import inc.ice.icesignagebusinessownerapp.data.model.ApiResult
import inc.ice.icesignagebusinessownerapp.data.model.AppletInstance
import inc.ice.icesignagebusinessownerapp.data.repository.AppletsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AppletsViewModel @Inject constructor(
    private val appletsRepository: AppletsRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(AppletsUiState())
    val uiState: StateFlow<AppletsUiState> = _uiState

    init { loadApplets() }

    fun loadApplets() {
        viewModelScope.launch {
            // Clearing errorMessage here also wipes any delete-failure text as soon as a reload
            // starts.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            // A Loading result is ignored, so isLoading stays true if the repository ever returns
            // it.
            when (val result = appletsRepository.getApplets()) {
                is ApiResult.Success -> _uiState.update { it.copy(isLoading = false, applets = result.data) }
                is ApiResult.Error   -> _uiState.update { it.copy(isLoading = false, errorMessage = result.message) }
                is ApiResult.Loading -> Unit
            }
        }
    }

    fun confirmDelete(applet: AppletInstance) = _uiState.update { it.copy(appletToDelete = applet) }
    fun cancelDelete() = _uiState.update { it.copy(appletToDelete = null) }

    fun deleteApplet() {
        // Without a pending confirmation there is nothing to delete, so the call does nothing.
        val applet = _uiState.value.appletToDelete ?: return
        viewModelScope.launch {
            // The target is cleared before the network call, which closes the confirmation even if
            // the delete then fails.
            _uiState.update { it.copy(appletToDelete = null) }
            when (appletsRepository.deleteApplet(applet.id)) {
                is ApiResult.Success -> loadApplets()
                is ApiResult.Error   -> _uiState.update { it.copy(errorMessage = "Failed to delete applet") }
                is ApiResult.Loading -> Unit
            }
        }
    }
}
