/*
 * Describes one display as Gson decodes it from JSON, with each field read from the snake_case key
 * named in its annotation.
 */
package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id, screenName, status, rotation and createdAt are non-null; the pairing code, group,
 * location, device and network details, and the last seen and paired times may be null. Rotation
 * and every timestamp stay as strings, not parsed values.
 */
data class Screen(
    @SerializedName("id") val id: Int,
    @SerializedName("screen_name") val screenName: String,
    @SerializedName("status") val status: String,
    @SerializedName("pairing_code") val pairingCode: String?,
    @SerializedName("group_id") val groupId: Int?,
    @SerializedName("location") val location: String?,
    @SerializedName("rotation") val rotation: String,
    @SerializedName("device_model") val deviceModel: String?,
    @SerializedName("manufacturer") val manufacturer: String?,
    @SerializedName("android_version") val androidVersion: String?,
    @SerializedName("sdk_int") val sdkInt: Int?,
    @SerializedName("network_name") val networkName: String?,
    @SerializedName("network_type") val networkType: String?,
    @SerializedName("ip_address") val ipAddress: String?,
    @SerializedName("last_seen") val lastSeen: String?,
    @SerializedName("paired_at") val pairedAt: String?,
    @SerializedName("created_at") val createdAt: String
)
