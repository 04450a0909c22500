/*
 * Gson decodes an upload reply made of a success flag, an uploaded count and a nullable message.
 */
package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

data class UploadResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("uploaded") val uploaded: Int,
    @SerializedName("message") val message: String?
)
