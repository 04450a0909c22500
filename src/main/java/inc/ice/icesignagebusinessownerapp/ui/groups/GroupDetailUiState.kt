/*
 * Describes the group detail screen as one immutable snapshot, which the view model replaces with
 * copies as loading, playlist edits, the content picker and saving change it.
 */
package inc.ice.icesignagebusinessownerapp.ui.groups

import inc.ice.icesignagebusinessownerapp.data.model.ContentFile
import inc.ice.icesignagebusinessownerapp.data.model.Group
import inc.ice.icesignagebusinessownerapp.data.model.PlaylistItem
import inc.ice.icesignagebusinessownerapp.data.model.Screen

/**
 * Every field has a default, so the empty constructor gives the initial state: no group, empty
 * lists and all flags false.
 */
data class GroupDetailUiState(
    val group: Group? = null,
    val screens: List<Screen> = emptyList(),
    val playlist: List<PlaylistItem> = emptyList(),
    val availableContent: List<ContentFile> = emptyList(),
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val saveSuccess: Boolean = false,
    val saveMessage: String? = null,
    val errorMessage: String? = null,
    val showContentPicker: Boolean = false,
)
