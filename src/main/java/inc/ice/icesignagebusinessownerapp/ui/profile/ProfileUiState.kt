/*
 * Holds the profile screen's state: the loaded profile, loading and logout flags, and the app
 * update fields that ProfileLogoutButtonContent and other views read.
 */
package inc.ice.icesignagebusinessownerapp.ui.profile

import inc.ice.icesignagebusinessownerapp.data.model.UserProfile

/**
 * lastChecked and lastUpdateDate are plain display strings, not timestamps. downloadId defaults to
 * -1L until a real id is set.
 */
data class ProfileUiState(
    val profile: UserProfile? = null,
    val isLoading: Boolean = false,
    val isLoggingOut: Boolean = false,

    // ── App Update System ──────────────────────────────────────────────────
    val updateState: UpdateCheckState = UpdateCheckState.Idle,
    val lastChecked: String            = "Never",   // Human-readable last check time
    val lastUpdateDate: String         = "Unknown",
    val downloadProgress: Int          = 0,
    val downloadId: Long               = -1L
)
