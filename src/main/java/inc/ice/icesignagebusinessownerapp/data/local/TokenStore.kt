/*
 * Stores the signed-in session in EncryptedSharedPreferences, where both keys and values are
 * encrypted under a Keystore-backed master key. saveSession writes all five fields in one edit,
 * and the getters read them from preferences on every access. clearSession wipes the whole file.
 */
package inc.ice.icesignagebusinessownerapp.data.local

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TokenStore @Inject constructor(@ApplicationContext context: Context) {

    /**
     * Creating the key and opening the file waits until first use, and the lazy delegate
     * synchronises that first initialisation.
     */
    private val prefs: SharedPreferences by lazy {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        EncryptedSharedPreferences.create(
            context,
            "ice_secure_prefs",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    fun saveSession(token: String, accountId: Int, fullName: String, email: String, accountCode: String) {
        prefs.edit().apply {
            putString("auth_token", token)
            putInt("account_id", accountId)
            putString("full_name", fullName)
            putString("email", email)
            putString("account_code", accountCode)
            // apply() writes to disk asynchronously, but the getters see the new values at once.
            apply()
        }
    }

    val token: String? get() = prefs.getString("auth_token", null)
    /**
     * Returns -1 when no session is stored.
     */
    val accountId: Int get() = prefs.getInt("account_id", -1)
    val fullName: String? get() = prefs.getString("full_name", null)
    val email: String? get() = prefs.getString("email", null)
    val accountCode: String? get() = prefs.getString("account_code", null)

    /**
     * The session counts as logged in when a token exists; the other fields are not checked.
     */
    fun isLoggedIn(): Boolean = token != null

    fun clearSession() {
        // clear() removes every key in this preferences file, not only the five session fields.
        prefs.edit().clear().apply()
    }
}
