/*
 * Lists the stages of the update flow, from Idle through ReadyToInstall. Only UpdateAvailable and
 * Error carry data: the server version and a message.
 */
package inc.ice.icesignagebusinessownerapp.ui.profile

sealed class UpdateCheckState {
    object Idle : UpdateCheckState()
    object Checking : UpdateCheckState()
    data class UpdateAvailable(val serverVersion: Int) : UpdateCheckState()
    object UpToDate : UpdateCheckState()
    object Downloading : UpdateCheckState()
    object ReadyToInstall : UpdateCheckState()
    data class Error(val message: String) : UpdateCheckState()
}
