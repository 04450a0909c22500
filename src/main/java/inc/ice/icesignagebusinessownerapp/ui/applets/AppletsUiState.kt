/*
 * Immutable snapshot of the applets screen: the loaded list, a loading flag, error text and the
 * applet awaiting delete confirmation.
 */
package inc.ice.icesignagebusinessownerapp.ui.applets

import inc.ice.icesignagebusinessownerapp.data.model.AppletInstance

data class AppletsUiState(
    val applets: List<AppletInstance> = emptyList(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val appletToDelete: AppletInstance? = null
)
