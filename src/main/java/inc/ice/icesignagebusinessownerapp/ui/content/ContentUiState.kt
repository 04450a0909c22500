/*
 * Holds one immutable snapshot of the content screen: all files and folders, the open folder,
 * loading and upload status, and pending dialog targets. The helpers recompute from the full lists
 * on each call, so copying with a new currentFolderId changes all three results.
 */
package inc.ice.icesignagebusinessownerapp.ui.content

import inc.ice.icesignagebusinessownerapp.data.model.ContentFile
import inc.ice.icesignagebusinessownerapp.data.model.Folder

data class ContentUiState(
    val files: List<ContentFile> = emptyList(),
    val folders: List<Folder> = emptyList(),
    val currentFolderId: Int? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val showUploadSheet: Boolean = false,
    val selectedFiles: List<SelectedFile> = emptyList(),
    val isUploading: Boolean = false,
    val uploadProgress: Float = 0f,
    val uploadSuccess: Boolean = false,
    val uploadError: String? = null,
    val fileToDelete: ContentFile? = null,
    val resolutionErrors: List<String> = emptyList(),
    // Folder dialogs
    val showCreateFolderDialog: Boolean = false,
    val folderToRename: Folder? = null,
    val folderToDelete: Folder? = null,
    val fileToMove: ContentFile? = null,
    val folderActionError: String? = null
) {
    /** Folders that are direct children of [currentFolderId], sorted by name. */
    fun getFoldersInCurrent(): List<Folder> =
        folders.filter { it.parentId == currentFolderId }.sortedBy { it.name.lowercase() }

    /** Files that are in [currentFolderId] (NULL = root). */
    fun getFilesInCurrent(): List<ContentFile> =
        files.filter { it.folderId == currentFolderId }

    /** Breadcrumb from root → currentFolderId. Empty when current is root. */
    fun getBreadcrumb(): List<Folder> {
        // Indexing by id makes each parent lookup a map hit instead of a list scan.
        val byId = folders.associateBy { it.id }
        val out = mutableListOf<Folder>()
        var cur: Int? = currentFolderId
        var guard = 0
        // The guard stops after 10 steps, so a parent cycle cannot loop forever; deeper chains
        // keep only the 10 nearest ancestors.
        while (cur != null && guard < 10) {
            // An unknown id ends the walk, keeping the ancestors already found.
            val f = byId[cur] ?: break
            // Prepending yields root-first order: current 5 whose parent is 2, a root folder,
            // gives [2, 5].
            out.add(0, f)
            cur = f.parentId
            guard++
        }
        return out
    }
}
