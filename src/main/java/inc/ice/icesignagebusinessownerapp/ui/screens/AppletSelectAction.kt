/*
 * Binds one applet to a selection callback, giving a no-argument function that hands that applet
 * over when called.
 */
package inc.ice.icesignagebusinessownerapp.ui.screens

import inc.ice.icesignagebusinessownerapp.data.model.AppletInstance

internal class AppletSelectAction(
    private val onSelectApplet: (AppletInstance) -> Unit,
    private val applet: AppletInstance
) : () -> Unit {
    override fun invoke() =
        onSelectApplet(applet)
}
