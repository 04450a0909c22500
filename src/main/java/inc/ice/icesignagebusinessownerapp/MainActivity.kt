package inc.ice.icesignagebusinessownerapp

import android.os.Bundle

import androidx.activity.compose.setContent

import dagger.hilt.android.AndroidEntryPoint

import inc.ice.icesignagebusinessownerapp.data.local.NetworkMonitor
import inc.ice.icesignagebusinessownerapp.data.local.TokenStore
import inc.ice.icesignagebusinessownerapp.data.repository.AuthRepository
import inc.ice.icesignagebusinessownerapp.navigation.AppNavGraph
import inc.ice.icesignagebusinessownerapp.ui.theme.IceSignageTheme

import javax.inject.Inject

/**
 * The launcher activity. Its fields are assigned by MainActivity_MembersInjector.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject lateinit var tokenStore: TokenStore
    @Inject lateinit var authRepository: AuthRepository
    @Inject lateinit var networkMonitor: NetworkMonitor

    override fun onCreate(savedInstanceState: Bundle?) {
        // The manifest starts the activity on the splash theme; the app's own theme replaces it.
        setTheme(R.style.Theme_ICESignageBusinessOwnerApp)
        super.onCreate(savedInstanceState)
        setContent {
            IceSignageTheme {
                AppNavGraph(tokenStore, authRepository, networkMonitor)
            }
        }
    }
}
