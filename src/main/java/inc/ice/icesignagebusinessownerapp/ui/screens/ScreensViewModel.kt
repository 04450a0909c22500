/*
 * Holds the state of a screens list and turns user actions into ScreenRepository calls. Apart from
 * pollingJob, the only shared state is one MutableStateFlow of ScreensUiState; every action
 * rewrites it through update with copy, and the UI reads it through uiState. Network actions run
 * in viewModelScope and, on success, call loadScreens to refetch the whole list rather than
 * patching it locally. Adding a screen takes two steps: createScreen gets a pairing code, then one
 * polling job checks pairing until it succeeds or runs out of attempts. A location is only a
 * string on each screen, plus a per-session list of names that no screen carries yet.
 */
package inc.ice.icesignagebusinessownerapp.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import inc.ice.icesignagebusinessownerapp.data.model.ApiResult
import inc.ice.icesignagebusinessownerapp.data.model.Screen
import inc.ice.icesignagebusinessownerapp.data.repository.ScreenRepository

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class ScreensViewModel @Inject constructor(
    private val screenRepository: ScreenRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(ScreensUiState())
    val uiState: StateFlow<ScreensUiState> = _uiState

    /**
     * Holds at most one running poll; startPairingPoll cancels the previous one before replacing
     * it, and cancelPolling clears the reference.
     */
    private var pollingJob: Job? = null

    /**
     * Loading starts as soon as the ViewModel is created, so the first collector already sees the
     * loading state.
     */
    init { loadScreens() }

    fun loadScreens() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            // On error the screens list is left as it was, so the previously loaded screens stay
            // visible next to the message.
            when (val result = screenRepository.getScreens()) {
                is ApiResult.Success -> _uiState.update { it.copy(screens = result.data, isLoading = false) }
                is ApiResult.Error -> _uiState.update { it.copy(isLoading = false, errorMessage = result.message) }
                else -> {}
            }
        }
    }

    /**
     * A null status means no filter; visibleScreens compares statuses by exact string equality.
     */
    fun setFilter(status: String?) = _uiState.update { it.copy(filterStatus = status) }

    /** Distinct location names across loaded screens and session-created locations. */
    fun locationNames(): List<String> =
        (_uiState.value.screens.mapNotNull { it.location }.filter { it.isNotBlank() } +
            _uiState.value.sessionLocations)
            .distinct()
            .sortedBy { it.lowercase() }

    /** Number of screens currently assigned to [name]. */
    fun locationCount(name: String): Int =
        _uiState.value.screens.count { it.location == name }

    /**
     * The location scope is applied first, then the status filter. A null currentLocation is the
     * top level, which lists only screens whose location is null or blank. For example, with
     * locations "Lobby", null and "", the top level shows two screens and opening "Lobby" shows
     * one.
     */
    fun visibleScreens(): List<Screen> {
        val s = _uiState.value
        val inScope = if (s.currentLocation == null)
            s.screens.filter { it.location.isNullOrBlank() }
        else
            s.screens.filter { it.location == s.currentLocation }
        return if (s.filterStatus == null) inScope else inScope.filter { it.status == s.filterStatus }
    }

    fun openLocation(name: String) = _uiState.update { it.copy(currentLocation = name) }
    fun goToAllScreens() = _uiState.update { it.copy(currentLocation = null) }

    fun showNewLocationDialog() = _uiState.update { it.copy(showNewLocationDialog = true) }
    fun hideNewLocationDialog() = _uiState.update { it.copy(showNewLocationDialog = false) }
    /**
     * The trimmed name is added only if no session name and no screen location already equals it,
     * so this path never adds duplicates. The check is case-sensitive, so "lobby" and "Lobby" can
     * both exist.
     */
    fun createLocation(name: String) {
        val n = name.trim()
        if (n.isEmpty()) { hideNewLocationDialog(); return }
        _uiState.update {
            if (n in it.sessionLocations || it.screens.any { s -> s.location == n })
                it.copy(showNewLocationDialog = false)
            else
                it.copy(showNewLocationDialog = false, sessionLocations = it.sessionLocations + n)
        }
        // Creation is local until the user assigns a screen to it;
        // a screen's location is persisted via assignLocation.
    }

    fun openAssignSheet(screen: Screen) = _uiState.update { it.copy(assignSheetScreen = screen) }
    fun closeAssignSheet() = _uiState.update { it.copy(assignSheetScreen = null) }
    /**
     * The sheet closes before the request rather than staying open during the network call. A
     * failure shows a fixed message instead of the repository's message.
     */
    fun assignLocation(screenId: Int, location: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(assignSheetScreen = null) }
            when (screenRepository.assignLocation(screenId, location)) {
                is ApiResult.Success -> loadScreens()
                is ApiResult.Error -> _uiState.update { it.copy(errorMessage = "Failed to set location") }
                else -> {}
            }
        }
    }

    fun requestRenameLocation(name: String) = _uiState.update { it.copy(locationToRename = name) }
    fun cancelRenameLocation() = _uiState.update { it.copy(locationToRename = null) }
    /**
     * A blank or unchanged name just closes the rename prompt without a network call.
     */
    fun renameLocation(oldName: String, newName: String) {
        val n = newName.trim()
        if (n.isEmpty() || n == oldName) { _uiState.update { it.copy(locationToRename = null) }; return }
        viewModelScope.launch {
            _uiState.update { it.copy(locationToRename = null) }
            when (screenRepository.renameLocation(oldName, n)) {
                is ApiResult.Success -> {
                    // distinct merges the names when the new name was already a session location.
                    // The open location follows the rename, so the user stays inside it, and the
                    // refetch then brings the screens' new location strings.
                    _uiState.update {
                        it.copy(
                            sessionLocations = it.sessionLocations.map { l -> if (l == oldName) n else l }.distinct(),
                            currentLocation = if (it.currentLocation == oldName) n else it.currentLocation
                        )
                    }
                    loadScreens()
                }
                is ApiResult.Error -> _uiState.update { it.copy(errorMessage = "Failed to rename location") }
                else -> {}
            }
        }
    }

    fun requestDeleteLocation(name: String) = _uiState.update { it.copy(locationToDelete = name) }
    fun cancelDeleteLocation() = _uiState.update { it.copy(locationToDelete = null) }
    fun deleteLocation(name: String) {
        viewModelScope.launch {
            // Optimistically drop the location from the session list and leave it if it is open.
            _uiState.update {
                it.copy(
                    sessionLocations = it.sessionLocations.filter { l -> l != name },
                    currentLocation = if (it.currentLocation == name) null else it.currentLocation,
                    locationToDelete = null
                )
            }
            // The local removal above stays in place whatever the result; a failure only sets
            // errorMessage.
            when (screenRepository.deleteLocation(name)) {
                is ApiResult.Success -> loadScreens()
                is ApiResult.Error -> _uiState.update { it.copy(errorMessage = "Failed to delete location") }
                else -> {}
            }
        }
    }

    /**
     * The form fields are reset each time the sheet opens, with rotation defaulting to the string
     * "0".
     */
    fun showAddSheet() = _uiState.update {
        it.copy(showAddSheet = true, newScreenName = "", newScreenRotation = "0",
            createError = null, pairingCode = null, pairingStatus = PairingStatus.IDLE)
    }

    /**
     * The poll is cancelled first so that a running job cannot later set SUCCESS or TIMEOUT on a
     * closed sheet.
     */
    fun hideAddSheet() {
        cancelPolling()
        _uiState.update { it.copy(showAddSheet = false, pairingCode = null, pairingStatus = PairingStatus.IDLE) }
    }

    fun onNameChange(v: String) = _uiState.update { it.copy(newScreenName = v, createError = null) }
    fun onRotationChange(v: String) = _uiState.update { it.copy(newScreenRotation = v) }

    fun createScreen() {
        // The snapshot is taken before launching, so the name and rotation sent are the ones
        // present at tap time. The blank check runs on the untrimmed name, and the trimmed name is
        // what gets sent.
        val state = _uiState.value
        if (state.newScreenName.isBlank()) {
            _uiState.update { it.copy(createError = "Screen name is required") }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(isCreating = true, createError = null) }
            when (val result = screenRepository.createScreen(state.newScreenName.trim(), state.newScreenRotation)) {
                is ApiResult.Success -> {
                    _uiState.update { it.copy(isCreating = false, pairingCode = result.data.pairingCode, pairingStatus = PairingStatus.POLLING) }
                    startPairingPoll(result.data.pairingCode ?: "")
                }
                is ApiResult.Error -> _uiState.update { it.copy(isCreating = false, createError = result.message) }
                else -> {}
            }
        }
    }

    /**
     * The poll makes up to 100 attempts spaced 3000 ms apart, about 300 seconds, before TIMEOUT.
     * The delay comes before each check, so the first check happens at 3 s. Unpaired results and
     * errors simply wait for the next attempt.
     */
    private fun startPairingPoll(code: String) {
        cancelPolling()
        pollingJob = viewModelScope.launch {
            repeat(100) {
                delay(3000)
                when (val result = screenRepository.checkPairing(code)) {
                    is ApiResult.Success -> if (result.data.paired) {
                        _uiState.update { it.copy(pairingStatus = PairingStatus.SUCCESS) }
                        delay(2000)
                        // hideAddSheet cancels this same job, but cancellation only takes effect
                        // at the next suspension point. So loadScreens still launches its own
                        // coroutine, and the return then ends this one.
                        hideAddSheet()
                        loadScreens()
                        return@launch
                    }
                    else -> {}
                }
            }
            _uiState.update { it.copy(pairingStatus = PairingStatus.TIMEOUT) }
        }
    }

    /**
     * Retrying reuses the stored code and does nothing when no code is held.
     */
    fun retryPairing() { _uiState.value.pairingCode?.let { startPairingPoll(it) } }

    private fun cancelPolling() { pollingJob?.cancel(); pollingJob = null }

    fun confirmDelete(screen: Screen) = _uiState.update { it.copy(screenToDelete = screen) }
    fun cancelDelete() = _uiState.update { it.copy(screenToDelete = null) }

    fun deleteScreen() {
        // The target is read from screenToDelete at call time; without a pending confirmation
        // nothing happens.
        val screen = _uiState.value.screenToDelete ?: return
        viewModelScope.launch {
            _uiState.update { it.copy(screenToDelete = null) }
            when (screenRepository.deleteScreen(screen.id)) {
                is ApiResult.Success -> loadScreens()
                is ApiResult.Error -> _uiState.update { it.copy(errorMessage = "Failed to delete screen") }
                else -> {}
            }
        }
    }

    /**
     * Stops any pairing poll when the ViewModel is destroyed.
     */
    override fun onCleared() { super.onCleared(); cancelPolling() }
}
