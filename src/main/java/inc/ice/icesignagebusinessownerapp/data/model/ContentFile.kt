package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Represents a content file from the server.
 */
data class ContentFile(
    @SerializedName("id")
    val id: Int,
    
    @SerializedName("file_name")
    val fileName: String,
    
    @SerializedName("file_path")
    val filePath: String,
    
    @SerializedName("file_url")
    val fileUrl: String,
    
    @SerializedName("file_type")
    val fileType: String,
    
    @SerializedName("file_size")
    val fileSize: Long,
    
    @SerializedName("dimensions")
    val dimensions: String?,
    
    @SerializedName("orientation")
    val orientation: String,
    
    @SerializedName("folder_id")
    val folderId: Int?,
    
    @SerializedName("uploaded_at")
    val uploadedAt: String
)
