package inc.ice.icesignagebusinessownerapp.ui.auth

/**
 * loginSuccess turns true once a session is saved; the screen then leaves for the dashboard.
 */
data class LoginUiState(
    val email: String = "",
    val password: String = "",
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val loginSuccess: Boolean = false
)
