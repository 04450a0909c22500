/*
 * Holds the editable state of one signage screen's playlist and publishes it as a single StateFlow
 * for the UI to observe. loadScreenDetail fetches the screen, its playlist and the content and
 * applets that can be picked from the repository. The add, remove, move, duration and schedule
 * methods then edit that playlist locally and set isDirty. savePlaylist sends the current list
 * back through the repository. Every change replaces the state through update and copy, and a save
 * needs a loaded screen, because savePlaylist returns early while screen is null.
 */
package inc.ice.icesignagebusinessownerapp.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import inc.ice.icesignagebusinessownerapp.data.model.ApiResult
import inc.ice.icesignagebusinessownerapp.data.model.AppletInstance
import inc.ice.icesignagebusinessownerapp.data.model.ContentFile
import inc.ice.icesignagebusinessownerapp.data.model.ItemSchedule
import inc.ice.icesignagebusinessownerapp.data.model.PlaylistItem
import inc.ice.icesignagebusinessownerapp.data.repository.ScreenDetailRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class ScreenDetailViewModel @Inject constructor(
    private val screenDetailRepository: ScreenDetailRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(ScreenDetailUiState())
    /**
     * The same flow is exposed under the read-only StateFlow type, so only this class can change
     * the state.
     */
    val uiState: StateFlow<ScreenDetailUiState> = _uiState

    fun loadScreenDetail(screenId: Int) {
        viewModelScope.launch {
            _uiState.update {
                // Success, error and warning flags from an earlier load or save are cleared before
                // the new request starts.
                it.copy(isLoading = true, saveSuccess = false, errorMessage = null, youtubeWarning = null)
            }
            when (val result = screenDetailRepository.getScreenDetail(screenId)) {
                is ApiResult.Success -> {
                    // isDirty is reset because the playlist now matches what the server returned.
                    _uiState.update {
                        it.copy(
                            screen = result.data.screen,
                            playlist = result.data.playlist.toMutableList(),
                            availableContent = result.data.content,
                            availableApplets = result.data.applets,
                            isLoading = false,
                            isDirty = false
                        )
                    }
                }
                is ApiResult.Error -> {
                    _uiState.update { it.copy(errorMessage = result.message, isLoading = false) }
                }
                else -> {}
            }
        }
    }

    /** Add a media file from availableContent to the playlist. */
    fun addContentToPlaylist(file: ContentFile) {
        // Videos start with duration 0 and every other file type with 10, so an "image" file gets
        // 10. The five trailing positional nulls leave the applet-related and remaining fields
        // unset.
        val item = PlaylistItem(
            contentId   = file.id,
            duration    = if (file.fileType == "video") 0 else 10,
            type        = file.fileType,
            fileName    = file.fileName,
            fileUrl     = file.fileUrl,
            fileType    = file.fileType,
            dimensions  = file.dimensions,
            orientation = file.orientation,
            null,
            null,
            null,
            null,
            null
        )
        _uiState.update {
            // The new item is appended at the end of the playlist, and the picker is closed.
            it.copy(playlist = it.playlist + item, showContentPicker = false, isDirty = true)
        }
    }

    /**
     * Add an applet instance to the playlist.
     * YouTube applets are rejected on screens reporting Android below 10,
     * and an instance that is already in the playlist is not added again.
     */
    fun addAppletToPlaylist(applet: AppletInstance): Boolean {
        // A missing or non-numeric version becomes 0, which falls outside 1..9, so the YouTube
        // block does not apply. For example, "9" is blocked, while "12" or null is allowed.
        val androidVer = _uiState.value.screen?.androidVersion?.toIntOrNull() ?: 0
        if (applet.appletId == "youtube" && androidVer in 1..9) {
            _uiState.update {
                it.copy(
                    showContentPicker = false,
                    youtubeWarning = "YouTube applets require Android 10+. This screen runs Android $androidVer."
                )
            }
            // Returning false tells the caller nothing was added. The youtubeWarning field is also
            // reused for the duplicate message below.
            return false
        }
        // Dedupe: don't add the same applet instance twice
        val already = _uiState.value.playlist.any {
            // Only applet items are compared, by instanceId against the instance's id, so a media
            // file never counts as a duplicate.
            it.isApplet && it.instanceId == applet.id
        }
        if (already) {
            _uiState.update {
                it.copy(
                    showContentPicker = false,
                    youtubeWarning = "\"${applet.instanceName}\" is already in the playlist."
                )
            }
            return false
        }
        // Positional arguments nine to twelve carry the instance id, applet id, instance name and
        // applet name. The thumbnail URL is stored in fileUrl.
        val item = PlaylistItem(
            contentId              = null,
            duration               = applet.defaultDuration,
            type                   = "applet",
            fileName               = applet.instanceName,
            fileUrl                = applet.thumbnailUrl,
            fileType               = "applet",
            null,
            null,
            applet.id,
            applet.appletId,
            applet.instanceName,
            applet.appletName,
            null
        )
        _uiState.update {
            it.copy(playlist = it.playlist + item, showContentPicker = false, isDirty = true)
        }
        return true
    }

    fun removeFromPlaylist(index: Int) {
        // index must lie within the playlist, because removeAt throws for any other value.
        val updated = _uiState.value.playlist.toMutableList().also { it.removeAt(index) }
        _uiState.update { it.copy(playlist = updated, isDirty = true) }
    }

    fun moveUp(index: Int) {
        // The first item cannot move up. For example, index 2 swaps with index 1.
        if (index <= 0) return
        val updated = _uiState.value.playlist.toMutableList()
        val temp = updated[index]
        updated[index] = updated[index - 1]
        updated[index - 1] = temp
        _uiState.update { it.copy(playlist = updated, isDirty = true) }
    }

    fun moveDown(index: Int) {
        // The last item cannot move down. On an empty list, size - 1 is -1, so every non-negative
        // index returns here.
        if (index >= _uiState.value.playlist.size - 1) return
        val updated = _uiState.value.playlist.toMutableList()
        val temp = updated[index]
        updated[index] = updated[index + 1]
        updated[index + 1] = temp
        _uiState.update { it.copy(playlist = updated, isDirty = true) }
    }

    fun updateDuration(index: Int, duration: Int) {
        val updated = _uiState.value.playlist.toMutableList()
        // Values below 1 are clamped, so 0 or -5 becomes 1. This also means a video's initial 0
        // becomes 1 once its duration is edited.
        updated[index] = updated[index].copy(duration = duration.coerceAtLeast(1))
        _uiState.update { it.copy(playlist = updated, isDirty = true) }
    }

    /** Open the weekly schedule editor for the playlist item at [index]. */
    fun openScheduleEditor(index: Int) {
        // A non-null index opens the editor for that item. closeScheduleEditor and updateSchedule
        // both reset it to null.
        _uiState.update { it.copy(scheduleEditIndex = index) }
    }

    fun closeScheduleEditor() {
        _uiState.update { it.copy(scheduleEditIndex = null) }
    }

    /**
     * Apply a schedule change to the playlist item at [index] and close the
     * schedule editor. The schedule is held client-side until [savePlaylist]
     * is called, just like any other field. Pass `null` (or an empty
     * schedule) to clear it.
     */
    fun updateSchedule(index: Int, schedule: ItemSchedule?) {
        val updated = _uiState.value.playlist.toMutableList()
        // An out-of-range index is ignored, and the editor is left open.
        if (index !in updated.indices) return
        // An empty schedule is normalised to null, so each stored item has either no schedule or a
        // non-empty one.
        val cleared = if (schedule == null || schedule.isEmpty) null else schedule
        updated[index] = updated[index].copy(schedule = cleared)
        _uiState.update {
            it.copy(playlist = updated, isDirty = true, scheduleEditIndex = null)
        }
    }

    fun showContentPicker() {
        _uiState.update { it.copy(showContentPicker = true) }
    }

    fun hideContentPicker() {
        _uiState.update { it.copy(showContentPicker = false) }
    }

    fun clearYoutubeWarning() {
        _uiState.update { it.copy(youtubeWarning = null) }
    }

    fun savePlaylist() {
        // Nothing is saved before loadScreenDetail has set the screen.
        val screen = _uiState.value.screen ?: return
        viewModelScope.launch {
            _uiState.update { it.copy(isSaving = true, errorMessage = null) }
            // The playlist is read when the coroutine runs, so it includes any edits made between
            // this call and that moment.
            when (val result = screenDetailRepository.savePlaylist(screen.id, _uiState.value.playlist)) {
                is ApiResult.Success -> _uiState.update {
                    // saveSuccess stays true until the next loadScreenDetail clears it.
                    it.copy(isSaving = false, saveSuccess = true, isDirty = false)
                }
                is ApiResult.Error   -> _uiState.update { it.copy(isSaving = false, errorMessage = result.message) }
                else -> {}
            }
        }
    }
}
