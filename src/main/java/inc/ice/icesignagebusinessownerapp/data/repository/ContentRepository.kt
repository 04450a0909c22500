/*
 * Wraps the signage API's content and folder calls so callers receive an ApiResult instead of
 * exceptions or raw responses. Each method makes one API call and maps it. A thrown exception
 * becomes an Error built by toUserMessage with a per-call fallback text. For changing calls, a
 * response whose success flag is false becomes an Error with the server's message or a fixed
 * default. Create, rename and move share the folderAction endpoint, told apart only by the action
 * string, and the class keeps no state beyond the injected api.
 */
package inc.ice.icesignagebusinessownerapp.data.repository

import inc.ice.icesignagebusinessownerapp.data.api.IceSignageApi
import inc.ice.icesignagebusinessownerapp.data.model.ApiResult
import inc.ice.icesignagebusinessownerapp.data.model.ContentFile
import inc.ice.icesignagebusinessownerapp.data.model.ContentResponse
import inc.ice.icesignagebusinessownerapp.data.model.FolderActionRequest
import inc.ice.icesignagebusinessownerapp.data.model.UploadResponse
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MultipartBody

@Singleton
class ContentRepository @Inject constructor(
    private val api: IceSignageApi
) {
    /**
     * Returns only the file list from the content response; getContentWithFolders calls the same
     * endpoint and keeps the whole response.
     */
    suspend fun getContent(): ApiResult<List<ContentFile>> = try {
        val response = api.getContent()
        ApiResult.Success(response.files)
    } catch (e: Exception) {
        ApiResult.Error(e.toUserMessage("Failed to load content"))
    }

    suspend fun getContentWithFolders(): ApiResult<ContentResponse> = try {
        val response = api.getContent()
        ApiResult.Success(response)
    } catch (e: Exception) {
        ApiResult.Error(e.toUserMessage("Failed to load content"))
    }

    suspend fun uploadFiles(parts: List<MultipartBody.Part>): ApiResult<UploadResponse> = try {
        val response = api.uploadContent(parts)
        // There are two failure paths: success false yields the server's message or "Upload
        // failed", while a thrown exception yields the "Network error" fallback.
        if (response.success) {
            ApiResult.Success(response)
        } else {
            ApiResult.Error(response.message ?: "Upload failed")
        }
    } catch (e: Exception) {
        ApiResult.Error(e.toUserMessage("Network error"))
    }

    suspend fun deleteContent(fileId: Int): ApiResult<Unit> = try {
        val response = api.deleteContent(fileId)
        if (response.success) {
            ApiResult.Success(Unit)
        } else {
            ApiResult.Error(response.message ?: "Failed to delete file")
        }
    } catch (e: Exception) {
        ApiResult.Error(e.toUserMessage("Network error"))
    }

    suspend fun createFolder(name: String, parentId: Int?): ApiResult<Unit> = try {
        // Named arguments set only the fields this action needs, so the others take their
        // defaults; rename and move below set their own subsets the same way.
        val r = api.folderAction(FolderActionRequest(action = "create", name = name, parentId = parentId))
        if (r.success) ApiResult.Success(Unit) else ApiResult.Error(r.message ?: "Failed to create folder")
    } catch (e: Exception) {
        ApiResult.Error(e.toUserMessage("Network error"))
    }

    suspend fun renameFolder(folderId: Int, name: String): ApiResult<Unit> = try {
        val r = api.folderAction(FolderActionRequest(action = "rename", name = name, folderId = folderId))
        if (r.success) ApiResult.Success(Unit) else ApiResult.Error(r.message ?: "Failed to rename folder")
    } catch (e: Exception) {
        ApiResult.Error(e.toUserMessage("Network error"))
    }

    suspend fun moveFile(fileId: Int, folderId: Int?): ApiResult<Unit> = try {
        val r = api.folderAction(FolderActionRequest(action = "move_file", folderId = folderId, fileId = fileId))
        if (r.success) ApiResult.Success(Unit) else ApiResult.Error(r.message ?: "Failed to move file")
    } catch (e: Exception) {
        ApiResult.Error(e.toUserMessage("Network error"))
    }

    suspend fun deleteFolder(folderId: Int): ApiResult<Unit> = try {
        // Folder deletion uses its own deleteFolder call rather than folderAction.
        val r = api.deleteFolder(folderId)
        if (r.success) ApiResult.Success(Unit) else ApiResult.Error(r.message ?: "Failed to delete folder")
    } catch (e: Exception) {
        ApiResult.Error(e.toUserMessage("Network error"))
    }
}
