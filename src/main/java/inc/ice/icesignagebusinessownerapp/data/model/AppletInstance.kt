package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Represents an applet instance from the server.
 */
data class AppletInstance(
    @SerializedName("id")
    val id: Int,
    
    @SerializedName("applet_id")
    val appletId: String,
    
    @SerializedName("instance_name")
    val instanceName: String,
    
    @SerializedName("applet_name")
    val appletName: String,
    
    @SerializedName("applet_icon")
    val appletIcon: String?,
    
    @SerializedName("applet_category")
    val appletCategory: String?,
    
    @SerializedName("thumbnail_url")
    val thumbnailUrl: String?,
    
    @SerializedName("config_hash")
    val configHash: String? = null,
    
    @SerializedName("created_at")
    val createdAt: String? = null
) {
    /** True for persistent display applets (ticker, clock, google_reviews) */
    val isPersistent: Boolean
        get() = appletId in listOf("ticker", "clock", "google_reviews")
    
    /** Default display duration: 0 for persistent applets, 15 otherwise */
    val defaultDuration: Int
        get() = if (isPersistent) 0 else 15
}
