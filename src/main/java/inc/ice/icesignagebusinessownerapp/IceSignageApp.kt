/*
 * Application class that has Hilt generate the app-wide dependency container used for injection.
 */
package inc.ice.icesignagebusinessownerapp

import android.app.Application

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class IceSignageApp : Hilt_IceSignageApp()
