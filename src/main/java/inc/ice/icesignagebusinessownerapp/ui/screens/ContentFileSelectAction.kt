/*
 * Binds one content file to a selection callback, giving a no-argument function that passes that
 * file on when called.
 */
package inc.ice.icesignagebusinessownerapp.ui.screens

import inc.ice.icesignagebusinessownerapp.data.model.ContentFile

internal class ContentFileSelectAction(
    private val onSelectContent: (ContentFile) -> Unit,
    private val file: ContentFile
) : () -> Unit {
    override fun invoke() =
        onSelectContent(file)
}
