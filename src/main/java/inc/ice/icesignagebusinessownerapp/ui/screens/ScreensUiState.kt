package inc.ice.icesignagebusinessownerapp.ui.screens

import inc.ice.icesignagebusinessownerapp.data.model.Screen

/**
 * Immutable state, so changes come from copying it. The defaults are an empty, idle list with no
 * error, filter or target. Rotation is kept as text, starting at "0".
 */
data class ScreensUiState(
    val screens: List<Screen> = emptyList(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    // Add screen sheet
    val showAddSheet: Boolean = false,
    val newScreenName: String = "",
    val newScreenRotation: String = "0",
    val isCreating: Boolean = false,
    val createError: String? = null,
    // Pairing
    val pairingCode: String? = null,
    val pairingStatus: PairingStatus = PairingStatus.IDLE,
    // Delete
    val screenToDelete: Screen? = null,
    val filterStatus: String? = null,
    // Location grouping
    val currentLocation: String? = null,
    val sessionLocations: List<String> = emptyList(),
    // Screen targeted by the location-assignment sheet
    val assignSheetScreen: Screen? = null,
    val showNewLocationDialog: Boolean = false,
    // Target locations of the rename and delete dialogs
    val locationToRename: String? = null,
    val locationToDelete: String? = null,
)
