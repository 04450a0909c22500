/*
 * Reports whether the device has internet as a cold Flow of booleans backed by ConnectivityManager
 * callbacks. Each collector registers its own callback and unregisters it when collection ends.
 * Values come from an initial check of the active network and from later available and lost
 * events, and distinctUntilChanged drops repeated values.
 */
package inc.ice.icesignagebusinessownerapp.data.local

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

@Singleton
class NetworkMonitor @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Because the flow is cold, every collector runs this block again, so two collectors register
     * two callbacks.
     */
    val isOnline: Flow<Boolean> = callbackFlow {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Networks with internet seen by the callback; the device is offline only when none is left.
        val networks = mutableSetOf<Network>()
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) { networks += network; trySend(true) }
            // If Wi-Fi and cellular are both available and Wi-Fi drops, cellular stays in the set
            // and the flow still emits true.
            override fun onLost(network: Network) { networks -= network; trySend(networks.isNotEmpty()) }
        }

        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        cm.registerNetworkCallback(request, callback)

        // Emit initial state
        val active = cm.activeNetwork
        val caps = cm.getNetworkCapabilities(active)
        // With no active network, the capabilities lookup is null and the initial value is false.
        trySend(caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true)

        // This keeps the producer suspended until the collector cancels, then releases the
        // callback.
        awaitClose { cm.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}
