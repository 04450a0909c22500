/*
 * Holds everything the groups screen draws: the group list with its loading and error flags, the
 * create or edit sheet's fields, the group waiting on delete confirmation, and the screen lists
 * for the group being managed. Every field has a default, so GroupsUiState() is an empty, idle
 * state.
 */
package inc.ice.icesignagebusinessownerapp.ui.groups

import inc.ice.icesignagebusinessownerapp.data.model.Group
import inc.ice.icesignagebusinessownerapp.data.model.Screen

data class GroupsUiState(
    val groups: List<Group> = emptyList(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    // Form state
    val showGroupSheet: Boolean = false,
    val editingGroup: Group? = null,
    val groupName: String = "",
    val groupDescription: String = "",
    val isSaving: Boolean = false,
    val saveError: String? = null,
    // Delete state
    val groupToDelete: Group? = null,
    // Manage screens
    val managingGroup: Group? = null,
    val groupScreens: List<Screen> = emptyList(),
    val availableScreens: List<Screen> = emptyList(),
    val isLoadingScreens: Boolean = false
)
