/*
 * Backs the profile screen with one ProfileUiState held in a StateFlow, which every action changes
 * by copying the current value. Creating the view model fetches the profile and seeds the
 * last-checked and last-update fields from the update manager. Updates move through check,
 * download with polling, then install, and each step sets updateState to an UpdateCheckState
 * value. Name, email and account code are read from the token store on each access, not cached in
 * state.
 */
package inc.ice.icesignagebusinessownerapp.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import inc.ice.icesignagebusinessownerapp.data.api.IceSignageApi
import inc.ice.icesignagebusinessownerapp.data.local.TokenStore
import inc.ice.icesignagebusinessownerapp.data.local.UpdateManager
import inc.ice.icesignagebusinessownerapp.data.repository.AuthRepository
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val api: IceSignageApi,
    private val tokenStore: TokenStore,
    private val authRepository: AuthRepository,
    private val updateManager: UpdateManager,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ProfileUiState())
    val uiState: StateFlow<ProfileUiState> = _uiState

    init {
        loadProfile()
        _uiState.update {
            it.copy(
                lastChecked     = updateManager.lastCheckedText,
                lastUpdateDate  = updateManager.lastUpdateDate,
            )
        }
    }

    val fullName    get() = tokenStore.fullName    ?: ""
    val email       get() = tokenStore.email       ?: ""
    val accountCode get() = tokenStore.accountCode ?: ""
    /**
     * Takes the first letter of each space-separated word, uppercased, and keeps at most two: "ana
     * de souza" gives "AD". Empty parts from doubled spaces are skipped, and an empty name gives
     * "".
     */
    val initials    get() = fullName.split(" ").mapNotNull { it.firstOrNull()?.uppercaseChar() }.take(2).joinToString("")
    val currentVersionName get() = updateManager.versionName
    val currentVersionCode get() = updateManager.localVersion

    fun loadProfile() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            try {
                val profile = api.getProfile()
                _uiState.update { it.copy(profile = profile, isLoading = false) }
            } catch (e: Exception) {
                _uiState.update { it.copy(isLoading = false) }
            }
        }
    }

    fun checkForUpdate() {
        viewModelScope.launch {
            _uiState.update { it.copy(updateState = UpdateCheckState.Checking) }
            val serverVersion = updateManager.checkServerVersion()
            // The timestamp is saved before the result is judged, so a failed check also counts as
            // checked, and the lastCheckedText read below already shows this attempt.
            updateManager.saveLastChecked()
            // A version of zero or less means the check failed. With server 12 and local 11 the
            // result is UpdateAvailable(12), and with server 11 it is UpToDate.
            val state = when {
                serverVersion <= 0                       -> UpdateCheckState.Error("Could not reach server")
                serverVersion > updateManager.localVersion -> UpdateCheckState.UpdateAvailable(serverVersion)
                else                                     -> UpdateCheckState.UpToDate
            }
            _uiState.update {
                it.copy(
                    updateState = state,
                    lastChecked = updateManager.lastCheckedText,
                )
            }
        }
    }

    fun startDownload() {
        viewModelScope.launch {
            _uiState.update { it.copy(updateState = UpdateCheckState.Downloading, downloadProgress = 0) }
            val downloadId = updateManager.startDownload()
            _uiState.update { it.copy(downloadId = downloadId) }

            // Poll the download every 500 ms until it completes or fails
            delay(500)
            // A result of 100 means ready, a negative result means failure, and any other value is
            // shown as progress. There is no timeout, so the loop ends only on one of those
            // results or when viewModelScope is cancelled.
            while (true) {
                val progress = updateManager.checkDownloadProgress(downloadId)
                if (progress == 100) {
                    _uiState.update { it.copy(updateState = UpdateCheckState.ReadyToInstall, downloadProgress = 100) }
                    return@launch
                }
                if (progress < 0) {
                    _uiState.update { it.copy(updateState = UpdateCheckState.Error("Download failed. Check your connection.")) }
                    return@launch
                }
                _uiState.update { it.copy(downloadProgress = progress) }
                delay(500)
            }
        }
    }

    fun installUpdate() {
        updateManager.installApk()
    }

    fun resetUpdateState() {
        _uiState.update { it.copy(updateState = UpdateCheckState.Idle) }
    }

    /**
     * The callback runs only after logout returns, on the scope's dispatcher. If logout throws, it
     * is never called.
     */
    fun logout(onLoggedOut: () -> Unit) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoggingOut = true) }
            authRepository.logout()
            onLoggedOut()
        }
    }

    /**
     * Uses binary units, so 1_572_864 bytes gives "1.5 MB" and 1536 gives "2 KB", because KB has
     * no decimals. The format follows the default locale, so the decimal separator can be a comma.
     */
    fun formatStorage(bytes: Long): String = when {
        bytes >= 1_073_741_824L -> "%.1f GB".format(bytes / 1_073_741_824.0)
        bytes >= 1_048_576L     -> "%.1f MB".format(bytes / 1_048_576.0)
        bytes >= 1_024L         -> "%.0f KB".format(bytes / 1_024.0)
        else                    -> "$bytes B"
    }
}
