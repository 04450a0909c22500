/*
 * One request shape for several folder operations: action names the operation, and the name,
 * parent, folder and file ids default to null.
 */
package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

data class FolderActionRequest(
    @SerializedName("action") val action: String,
    @SerializedName("name") val name: String? = null,
    @SerializedName("parent_id") val parentId: Int? = null,
    @SerializedName("folder_id") val folderId: Int? = null,
    @SerializedName("file_id") val fileId: Int? = null
)
