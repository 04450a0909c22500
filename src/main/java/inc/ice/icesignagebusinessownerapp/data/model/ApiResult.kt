package inc.ice.icesignagebusinessownerapp.data.model

/**
 * API result wrapper for handling loading states and errors
 */
sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    /**
     * Code defaults to -1 when the failure carries no numeric code.
     */
    data class Error(val message: String, val code: Int = -1) : ApiResult<Nothing>()
    object Loading : ApiResult<Nothing>()
}
