/*
 * Holds the files and folders lists that Gson reads from a content JSON body.
 */
package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

data class ContentResponse(
    @SerializedName("files") val files: List<ContentFile>,
    @SerializedName("folders") val folders: List<Folder> = emptyList()
)
