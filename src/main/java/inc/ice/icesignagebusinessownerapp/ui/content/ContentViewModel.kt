/*
 * Holds the content tab's state as one ContentUiState in a StateFlow and changes it only through
 * update with copy, so the screen always reads a whole snapshot. Loading fetches every file and
 * folder in one repository call, and deletes, folder actions and uploads all end by reloading that
 * listing. Uploads run in two steps: onFilesPicked turns picked Uris into SelectedFile entries and
 * opens the sheet, then uploadSelected reads and sends them one at a time. Each action that works
 * on a chosen item returns early unless the matching start or confirm call has set that item in
 * the state first.
 */
package inc.ice.icesignagebusinessownerapp.ui.content

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import inc.ice.icesignagebusinessownerapp.data.model.ApiResult
import inc.ice.icesignagebusinessownerapp.data.model.ContentFile
import inc.ice.icesignagebusinessownerapp.data.model.Folder
import inc.ice.icesignagebusinessownerapp.data.repository.ContentRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

@HiltViewModel
class ContentViewModel @Inject constructor(
    private val contentRepository: ContentRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Every write goes through update, which retries on conflict, so coroutines that finish at the
     * same time do not drop each other's fields.
     */
    private val _uiState = MutableStateFlow(ContentUiState())
    /**
     * This is the same flow object, typed as StateFlow so the screen can read it but cannot emit
     * to it.
     */
    val uiState: StateFlow<ContentUiState> = _uiState

    /**
     * The listing is requested as soon as the view model is created, so the screen needs no first
     * call.
     */
    init { loadContent() }

    /**
     * One call brings every file and folder; the current folder is picked out of them by
     * ContentUiState, so navigating needs no further request.
     */
    fun loadContent() {
        // Each call starts its own coroutine and nothing cancels an earlier one, so when two loads
        // overlap, the one that finishes last decides the listing.
        viewModelScope.launch {
            // A failed load keeps the last listing and only sets the error.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            when (val result = contentRepository.getContentWithFolders()) {
                is ApiResult.Success -> _uiState.update {
                    // A current folder deleted elsewhere sends the view back to the root.
                    val current = it.currentFolderId?.takeIf { id -> result.data.folders.any { f -> f.id == id } }
                    // Example: the user is viewing folder 7 and the reload returns only folders 3
                    // and 5, so current becomes null and the view shows the root.
                    it.copy(isLoading = false, files = result.data.files, folders = result.data.folders,
                            currentFolderId = current)
                }
                is ApiResult.Error   -> _uiState.update { it.copy(isLoading = false, errorMessage = result.message) }
                is ApiResult.Loading -> Unit
            }
        }
    }

    /** Opens [folderId]; null is the root. Used by folder rows, the breadcrumb and back. */
    fun openFolder(folderId: Int?) = _uiState.update { it.copy(currentFolderId = folderId) }

    // ── Upload ───────────────────────────────────────────────────────────────

    /**
     * Reads each picked Uri's name, size and type through the ContentResolver. A Uri that cannot
     * be read is left out and named in resolutionErrors; the sheet opens if anything was picked.
     */
    fun onFilesPicked(uris: List<Uri>) {
        // A cancelled pick gives an empty list, which leaves the sheet and the current selection
        // untouched.
        if (uris.isEmpty()) return
        viewModelScope.launch {
            // Each Uri keeps its own result, so one unreadable Uri does not stop the others; the
            // pairing keeps the Uri for the error text.
            val resolved = withContext(Dispatchers.IO) { uris.map { uri -> uri to runCatching { resolve(uri) } } }
            _uiState.update {
                // A new pick replaces the earlier selection and resets progress and result rather
                // than adding to them.
                it.copy(
                    showUploadSheet  = true,
                    selectedFiles    = resolved.mapNotNull { (_, r) -> r.getOrNull() },
                    resolutionErrors = resolved.filter { (_, r) -> r.isFailure }
                        .map { (uri, _) -> "Could not read ${uri.lastPathSegment ?: uri}" },
                    uploadProgress   = 0f, uploadSuccess = false, uploadError = null
                )
            }
        }
    }

    /**
     * Runs blocking provider queries and is called only from the IO block in onFilesPicked.
     */
    private fun resolve(uri: Uri): SelectedFile {
        val resolver = context.contentResolver
        var name: String? = null
        // -1 stands for an unknown size when the provider has no SIZE column or leaves it null.
        var size = -1L
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { c ->
            if (c.moveToFirst()) {
                val n = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val s = c.getColumnIndex(OpenableColumns.SIZE)
                // getColumnIndex returns -1 for a column the provider lacks, so each read is
                // guarded by both the index and the null check.
                if (n >= 0 && !c.isNull(n)) name = c.getString(n)
                if (s >= 0 && !c.isNull(s)) size = c.getLong(s)
            }
        }
        // Without a provider row (e.g. a file Uri) the last path segment names the file.
        val fileName = name ?: uri.lastPathSegment?.substringAfterLast('/') ?: "file"
        // The type is chosen in order: the provider's type, then a lookup by extension, then
        // generic binary. Example: "clip.MP4" with no provider type looks up "mp4", while a name
        // with no dot looks up "" and ends at octet-stream.
        val type = resolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substringAfterLast('.', "").lowercase())
            ?: "application/octet-stream"
        return SelectedFile(uri, fileName, size, type)
    }

    /**
     * List minus removes only the first entry equal to file, so equality on SelectedFile decides
     * which entry goes.
     */
    fun removeSelectedFile(file: SelectedFile) =
        _uiState.update { it.copy(selectedFiles = it.selectedFiles - file) }

    /** Closing does not stop a running upload: it finishes unseen and the listing reloads. */
    fun hideUploadSheet() {
        _uiState.update {
            it.copy(showUploadSheet = false, selectedFiles = emptyList(), resolutionErrors = emptyList(),
                    uploadProgress = 0f, uploadSuccess = false, uploadError = null)
        }
    }

    /**
     * Sends the selected files one request each, as multipart parts under "files[]" with the
     * current folder as "folder_id", so uploadProgress moves file by file. The first failure
     * stops the rest and becomes uploadError; files sent before it stay uploaded.
     */
    fun uploadSelected() {
        // The state is read once here, so the loop sends this list to this folder even if the user
        // opens another folder while it runs.
        val state = _uiState.value
        // A second tap while uploading, or a tap with nothing selected, does nothing.
        if (state.isUploading || state.selectedFiles.isEmpty()) return
        viewModelScope.launch {
            _uiState.update { it.copy(isUploading = true, uploadProgress = 0f, uploadSuccess = false, uploadError = null) }
            var error: String? = null
            for ((i, file) in state.selectedFiles.withIndex()) {
                val bytes = withContext(Dispatchers.IO) {
                    // The whole file is read into memory before it is sent; a null stream and a
                    // read exception both end as null, which stops the loop.
                    runCatching { context.contentResolver.openInputStream(file.uri)?.use { it.readBytes() } }.getOrNull()
                }
                if (bytes == null) {
                    error = "Could not read ${file.name}"
                    break
                }
                // At the root currentFolderId is null, so listOfNotNull drops the folder_id part
                // and only the file part is sent.
                val parts = listOfNotNull(
                    MultipartBody.Part.createFormData("files[]", file.name, bytes.toRequestBody(file.mimeType.toMediaTypeOrNull())),
                    state.currentFolderId?.let { MultipartBody.Part.createFormData("folder_id", it.toString()) }
                )
                val result = contentRepository.uploadFiles(parts)
                if (result is ApiResult.Error) {
                    error = "${file.name}: ${result.message}"
                    break
                }
                // A sent file leaves the selection, so a retry after a failure sends only the rest.
                _uiState.update {
                    // Progress uses the size of the snapshot, not the shrinking selection.
                    // Example: with 3 files, progress is 1/3 after the first and 2/3 after the
                    // second.
                    it.copy(uploadProgress = (i + 1f) / state.selectedFiles.size, selectedFiles = it.selectedFiles - file)
                }
            }
            // uploadSuccess is true only if the loop never broke, which means every file went
            // through.
            _uiState.update { it.copy(isUploading = false, uploadSuccess = error == null, uploadError = error) }
            // The reload runs after a failure too, so files sent before it appear in the listing.
            loadContent()
        }
    }

    // ── Delete file ──────────────────────────────────────────────────────────

    fun confirmDeleteFile(file: ContentFile) = _uiState.update { it.copy(fileToDelete = file) }
    fun cancelDeleteFile() = _uiState.update { it.copy(fileToDelete = null) }

    fun deleteFile() {
        // Nothing happens unless confirmDeleteFile has set a file first.
        val file = _uiState.value.fileToDelete ?: return
        viewModelScope.launch {
            // The confirmation closes whether or not the delete succeeds.
            _uiState.update { it.copy(fileToDelete = null) }
            // A failed delete shows on the screen-level errorMessage, because the dialog is
            // already closed.
            when (val result = contentRepository.deleteContent(file.id)) {
                is ApiResult.Success -> loadContent()
                is ApiResult.Error   -> _uiState.update { it.copy(errorMessage = result.message) }
                is ApiResult.Loading -> Unit
            }
        }
    }

    // ── Folders ──────────────────────────────────────────────────────────────

    fun showCreateFolderDialog() = _uiState.update { it.copy(showCreateFolderDialog = true, folderActionError = null) }
    /**
     * Each of these opening calls clears folderActionError, so an error from the last dialog never
     * shows in a new one.
     */
    fun startRenameFolder(folder: Folder) = _uiState.update { it.copy(folderToRename = folder, folderActionError = null) }
    fun confirmDeleteFolder(folder: Folder) = _uiState.update { it.copy(folderToDelete = folder, folderActionError = null) }
    fun startMoveFile(file: ContentFile) = _uiState.update { it.copy(fileToMove = file, folderActionError = null) }

    /** Closes every folder dialog and the move sheet. */
    fun dismissFolderAction() = _uiState.update {
        it.copy(showCreateFolderDialog = false, folderToRename = null, folderToDelete = null,
                fileToMove = null, folderActionError = null)
    }

    /** New folders go under the folder being viewed. A blank name is refused before any call. */
    fun createFolder(name: String) {
        if (name.isBlank()) {
            _uiState.update { it.copy(folderActionError = "Folder name is required") }
            return
        }
        // The folder is read when the call is made, and null creates the folder at the root. The
        // name is trimmed, so "  Ads " is sent as "Ads".
        folderAction { contentRepository.createFolder(name.trim(), _uiState.value.currentFolderId) }
    }

    fun renameFolder(name: String) {
        // Requires startRenameFolder to have set the folder; otherwise the call does nothing.
        val folder = _uiState.value.folderToRename ?: return
        if (name.isBlank()) {
            _uiState.update { it.copy(folderActionError = "Folder name is required") }
            return
        }
        folderAction { contentRepository.renameFolder(folder.id, name.trim()) }
    }

    fun deleteFolder() {
        val folder = _uiState.value.folderToDelete ?: return
        // Requires confirmDeleteFolder to have set the folder; otherwise the call does nothing.
        folderAction { contentRepository.deleteFolder(folder.id) }
    }

    /** [folderId] null moves the file to the root. */
    fun moveFile(folderId: Int?) {
        val file = _uiState.value.fileToMove ?: return
        // Requires startMoveFile to have set the file; otherwise the call does nothing.
        folderAction { contentRepository.moveFile(file.id, folderId) }
    }

    /**
     * Success closes the open dialog and reloads; an error stays in the dialog as
     * folderActionError.
     */
    private fun folderAction(call: suspend () -> ApiResult<Unit>) {
        // On success, dismissFolderAction clears every dialog field at once, so it does not matter
        // which dialog started the call.
        viewModelScope.launch {
            when (val result = call()) {
                is ApiResult.Success -> { dismissFolderAction(); loadContent() }
                is ApiResult.Error   -> _uiState.update { it.copy(folderActionError = result.message) }
                is ApiResult.Loading -> Unit
            }
        }
    }
}
