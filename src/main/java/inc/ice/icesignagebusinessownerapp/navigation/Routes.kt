/*
 * Holds the string keys that identify the launch, login and main navigation destinations.
 */
package inc.ice.icesignagebusinessownerapp.navigation

object Routes {
    const val LAUNCH = "launch"
    const val LOGIN  = "login"
    const val MAIN   = "main"
}
