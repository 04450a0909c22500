/*
 * Keeps the group detail screen's state in one StateFlow and changes it only through copy-based
 * updates. loadGroupDetail fills the group, screens, playlist and available content from the
 * repository. The add, remove, move and duration methods then edit only the in-memory playlist,
 * replacing it with a new list each time. Nothing reaches the server until saveGroupPlaylist sends
 * the current playlist, filtered and with defaults filled in, for the loaded group; both
 * repository calls ignore ApiResult.Loading.
 */
package inc.ice.icesignagebusinessownerapp.ui.groups

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import inc.ice.icesignagebusinessownerapp.data.model.ApiResult
import inc.ice.icesignagebusinessownerapp.data.model.ContentFile
import inc.ice.icesignagebusinessownerapp.data.model.PlaylistItem
import inc.ice.icesignagebusinessownerapp.data.model.SavePlaylistItem
import inc.ice.icesignagebusinessownerapp.data.repository.GroupDetailRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class GroupDetailViewModel @Inject constructor(
    private val repository: GroupDetailRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(GroupDetailUiState())
    /**
     * Read-only view for the UI; every change goes through _uiState.
     */
    val uiState: StateFlow<GroupDetailUiState> = _uiState

    fun loadGroupDetail(groupId: Int) {
        viewModelScope.launch {
            // Clears saveSuccess and any earlier error, so a reload does not keep showing the
            // result of a previous save.
            _uiState.update { it.copy(isLoading = true, errorMessage = null, saveSuccess = false) }
            when (val result = repository.getGroupDetail(groupId)) {
                is ApiResult.Success -> _uiState.update {
                    it.copy(
                        isLoading = false,
                        group = result.data.group,
                        screens = result.data.screens,
                        playlist = result.data.playlist.toMutableList(),
                        availableContent = result.data.content,
                    )
                }
                is ApiResult.Error -> _uiState.update { it.copy(isLoading = false, errorMessage = result.message) }
                is ApiResult.Loading -> Unit
            }
        }
    }

    /**
     * Appends the item to the end of the playlist and closes the picker in the same update;
     * nothing stops the same file being added twice.
     */
    fun addContentToPlaylist(file: ContentFile) {
        // Videos start with duration 0, everything else with 10
        val newItem = PlaylistItem(
            file.id,
            if (file.fileType == "video") 0 else 10,
            file.fileType,
            file.fileName,
            file.fileUrl,
            file.fileType,
            file.dimensions,
            file.orientation,
            null,
            null,
            null,
            null,
            null,
        )
        _uiState.update {
            it.copy(playlist = it.playlist + newItem, showContentPicker = false)
        }
    }

    /**
     * index must be within the playlist, or removeAt throws IndexOutOfBoundsException.
     */
    fun removeFromPlaylist(index: Int) {
        val newList = _uiState.value.playlist.toMutableList()
        newList.removeAt(index)
        _uiState.update { it.copy(playlist = newList) }
    }

    /**
     * Swaps with the previous item: on [A, B, C], moveUp(2) gives [A, C, B], while moveUp(0)
     * changes nothing.
     */
    fun moveUp(index: Int) {
        if (index <= 0) return
        val newList = _uiState.value.playlist.toMutableList()
        val temp = newList[index]
        newList[index] = newList[index - 1]
        newList[index - 1] = temp
        _uiState.update { it.copy(playlist = newList) }
    }

    /**
     * Swaps with the next item: on [A, B, C], moveDown(0) gives [B, A, C], while moveDown(2)
     * returns because 2 >= 3 - 1.
     */
    fun moveDown(index: Int) {
        val list = _uiState.value.playlist
        if (index >= list.size - 1) return
        val newList = list.toMutableList()
        val temp = newList[index]
        newList[index] = newList[index + 1]
        newList[index + 1] = temp
        _uiState.update { it.copy(playlist = newList) }
    }

    fun updateDuration(index: Int, duration: Int) {
        val newList = _uiState.value.playlist.toMutableList()
        // Values below 1 are raised to 1, so 0 or -5 become 1.
        newList[index] = newList[index].copy(duration = duration.coerceAtLeast(1))
        _uiState.update { it.copy(playlist = newList) }
    }

    fun showContentPicker() {
        _uiState.update { it.copy(showContentPicker = true) }
    }

    fun hideContentPicker() {
        _uiState.update { it.copy(showContentPicker = false) }
    }

    fun saveGroupPlaylist() {
        // If no group has been loaded, the call does nothing.
        val group = _uiState.value.group ?: return
        // Applets and items without a content id are not saved
        val items = _uiState.value.playlist.mapNotNull { item ->
            if (!item.isApplet && item.contentId != null) {
                // Durations of 0 or less are sent as 10 and a missing type as "image", so a newly
                // added video at 0 is saved with 10.
                SavePlaylistItem(
                    contentId = item.contentId,
                    duration = if (item.duration <= 0) 10 else item.duration,
                    type = item.type ?: "image",
                )
            } else null
        }

        // The items were built before launch, so any edits made while the save runs are not
        // included in it.
        viewModelScope.launch {
            _uiState.update { it.copy(isSaving = true, errorMessage = null) }
            when (val result = repository.saveGroupPlaylist(group.id, items)) {
                is ApiResult.Success -> _uiState.update {
                    // isSaving is cleared on both outcomes; on success, saveMessage holds the
                    // repository's returned string.
                    it.copy(isSaving = false, saveSuccess = true, saveMessage = result.data)
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(isSaving = false, errorMessage = result.message)
                }
                is ApiResult.Loading -> Unit
            }
        }
    }
}
