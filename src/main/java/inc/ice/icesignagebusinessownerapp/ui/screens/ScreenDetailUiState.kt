package inc.ice.icesignagebusinessownerapp.ui.screens

import inc.ice.icesignagebusinessownerapp.data.model.AppletInstance
import inc.ice.icesignagebusinessownerapp.data.model.ContentFile
import inc.ice.icesignagebusinessownerapp.data.model.PlaylistItem
import inc.ice.icesignagebusinessownerapp.data.model.Screen

/**
 * Every field has a default, so ScreenDetailUiState() means nothing is loaded yet: no screen,
 * empty lists, all flags false. Being a data class, it is changed through copy(), which keeps the
 * untouched fields.
 */
data class ScreenDetailUiState(
    val screen: Screen? = null,
    val playlist: List<PlaylistItem> = emptyList(),
    val availableContent: List<ContentFile> = emptyList(),
    val availableApplets: List<AppletInstance> = emptyList(),
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val saveSuccess: Boolean = false,
    val errorMessage: String? = null,
    val showContentPicker: Boolean = false,
    val isDirty: Boolean = false,
    /** If set, a warning about YouTube content in the playlist. */
    val youtubeWarning: String? = null,
    /** Index of the playlist item whose schedule is being edited, or null. */
    val scheduleEditIndex: Int? = null
)
