/*
 * Keeps the groups screen's state in one StateFlow and changes it only through copy, calling the
 * repository inside viewModelScope coroutines. The list fetch starts from init, as soon as the
 * model is created. Create and edit share one sheet: editingGroup decides whether saveGroup
 * updates or creates, and a successful save closes the sheet and reloads the list. Deleting takes
 * two steps, with confirmDelete storing the group and deleteGroup acting on it. Screen management
 * needs managingGroup set first, because adding and removing return early without it, and each
 * change reloads both screen lists and the groups.
 */
package inc.ice.icesignagebusinessownerapp.ui.groups

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import inc.ice.icesignagebusinessownerapp.data.model.ApiResult
import inc.ice.icesignagebusinessownerapp.data.model.Group
import inc.ice.icesignagebusinessownerapp.data.model.Screen
import inc.ice.icesignagebusinessownerapp.data.repository.GroupRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class GroupsViewModel @Inject constructor(
    private val groupRepository: GroupRepository
) : ViewModel() {

    /**
     * The mutable flow stays private, and uiState exposes the same instance typed as a read-only
     * StateFlow.
     */
    private val _uiState = MutableStateFlow(GroupsUiState())
    val uiState: StateFlow<GroupsUiState> = _uiState

    init {
        loadGroups()
    }

    fun loadGroups() {
        viewModelScope.launch {
            // Each fetch clears the previous error, so a retry does not show a stale message; a
            // Loading result changes nothing.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            when (val result = groupRepository.getGroups()) {
                is ApiResult.Success -> _uiState.update { it.copy(isLoading = false, groups = result.data) }
                is ApiResult.Error   -> _uiState.update { it.copy(isLoading = false, errorMessage = result.message) }
                is ApiResult.Loading -> Unit
            }
        }
    }

    // ── Create / Edit ────────────────────────────────────────────────────────

    fun showAddSheet() = _uiState.update {
        it.copy(showGroupSheet = true, editingGroup = null, groupName = "", groupDescription = "",
                saveError = null)
    }

    fun showEditSheet(group: Group) = _uiState.update {
        // A null description becomes an empty string, so the text field always gets a value.
        it.copy(showGroupSheet = true, editingGroup = group,
                groupName = group.groupName, groupDescription = group.description ?: "",
                saveError = null)
    }

    /**
     * The typed name and description are kept here; the next showAddSheet or showEditSheet call
     * overwrites them.
     */
    fun hideGroupSheet() = _uiState.update { it.copy(showGroupSheet = false, editingGroup = null) }

    fun onGroupNameChange(v: String) = _uiState.update { it.copy(groupName = v, saveError = null) }
    fun onGroupDescriptionChange(v: String) = _uiState.update { it.copy(groupDescription = v) }

    fun saveGroup() {
        val state = _uiState.value
        // The blank check runs before any coroutine starts, so a name of "  " sets the error and
        // never reaches the repository; valid values are trimmed before sending.
        if (state.groupName.isBlank()) {
            _uiState.update { it.copy(saveError = "Group name is required") }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(isSaving = true, saveError = null) }
            // The request uses the state captured at call time, so text typed while the save is in
            // flight is not sent.
            val result = if (state.editingGroup != null)
                groupRepository.updateGroup(state.editingGroup.id, state.groupName.trim(), state.groupDescription.trim())
            else
                groupRepository.createGroup(state.groupName.trim(), state.groupDescription.trim())

            // On success, hideGroupSheet also clears editingGroup, and loadGroups launches a
            // separate fetch of the list.
            when (result) {
                is ApiResult.Success -> { _uiState.update { it.copy(isSaving = false) }; hideGroupSheet(); loadGroups() }
                is ApiResult.Error   -> _uiState.update { it.copy(isSaving = false, saveError = result.message) }
                is ApiResult.Loading -> Unit
            }
        }
    }

    // ── Delete ───────────────────────────────────────────────────────────────

    fun confirmDelete(group: Group) = _uiState.update { it.copy(groupToDelete = group) }
    fun cancelDelete() = _uiState.update { it.copy(groupToDelete = null) }

    fun deleteGroup() {
        // With no pending group there is nothing to delete. The dialog is cleared before the
        // request, so it closes whether or not the delete succeeds.
        val group = _uiState.value.groupToDelete ?: return
        viewModelScope.launch {
            _uiState.update { it.copy(groupToDelete = null) }
            when (groupRepository.deleteGroup(group.id)) {
                is ApiResult.Success -> loadGroups()
                is ApiResult.Error   -> _uiState.update { it.copy(errorMessage = "Failed to delete group") }
                is ApiResult.Loading -> Unit
            }
        }
    }

    // ── Manage Screens ───────────────────────────────────────────────────────

    fun openManageScreens(group: Group) {
        _uiState.update { it.copy(managingGroup = group) }
        loadManageScreens(group.id)
    }

    fun closeManageScreens() {
        // The lists are emptied so that opening another group does not briefly show this group's
        // screens.
        _uiState.update { it.copy(managingGroup = null, groupScreens = emptyList(), availableScreens = emptyList()) }
    }

    fun loadManageScreens(groupId: Int) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingScreens = true) }
            // The two requests run one after the other, and a failed result falls back to an empty
            // list without setting any error.
            val screensResult   = groupRepository.getGroupScreens(groupId)
            val availableResult = groupRepository.getAvailableScreens()
            _uiState.update {
                it.copy(
                    isLoadingScreens = false,
                    groupScreens     = if (screensResult is ApiResult.Success) screensResult.data else emptyList(),
                    availableScreens = if (availableResult is ApiResult.Success) availableResult.data else emptyList()
                )
            }
        }
    }

    fun loadGroupForManage(groupId: Int) {
        viewModelScope.launch {
            // groups may already be loaded; if not, load them first
            if (_uiState.value.groups.isEmpty()) {
                val result = groupRepository.getGroups()
                if (result is ApiResult.Success) {
                    _uiState.update { it.copy(groups = result.data) }
                }
            }
            val group = _uiState.value.groups.find { it.id == groupId }
            if (group != null) {
                openManageScreens(group)
            } else {
                // Groups not found yet, load directly
                val tempGroup = Group(groupId, "Group", null, 0, null, "")
                _uiState.update { it.copy(managingGroup = tempGroup) }
                loadManageScreens(groupId)
            }
        }
    }

    fun addScreenToGroup(screenId: Int) {
        val group = _uiState.value.managingGroup ?: return
        viewModelScope.launch {
            // The add result is not checked; both screen lists and the groups are reloaded
            // whatever the outcome.
            groupRepository.addScreenToGroup(group.id, screenId)
            loadManageScreens(group.id)
            loadGroups()
        }
    }

    fun removeScreenFromGroup(screenId: Int) {
        val group = _uiState.value.managingGroup ?: return
        viewModelScope.launch {
            // The removal call takes only the screen id; the group id is used just for the
            // reloads.
            groupRepository.removeScreenFromGroup(screenId)
            loadManageScreens(group.id)
            loadGroups()
        }
    }

    /**
     * One call serves both tabs: a screen in the available list is added to the managed group, one
     * in the group's list is removed from it.
     */
    fun toggleScreen(screen: Screen) {
        val state = _uiState.value
        // The available list is checked first, and a screen whose id is in neither list is
        // ignored.
        if (state.availableScreens.any { it.id == screen.id }) addScreenToGroup(screen.id)
        else if (state.groupScreens.any { it.id == screen.id }) removeScreenFromGroup(screen.id)
    }
}
