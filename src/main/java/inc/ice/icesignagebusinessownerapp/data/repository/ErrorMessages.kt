package inc.ice.icesignagebusinessownerapp.data.repository

import com.google.gson.JsonParser

import retrofit2.HttpException

/**
 * The text a user sees for a failed call: the "message" of an HTTP error's JSON body when the
 * server sent one, else [fallback].
 */
fun Exception.toUserMessage(fallback: String): String {
    val body = (this as? HttpException)?.response()?.errorBody() ?: return fallback
    val message = try {
        JsonParser.parseString(body.string()).asJsonObject.get("message")?.asString
    } catch (e: Exception) {
        null
    }
    return if (message.isNullOrBlank()) fallback else message
}
