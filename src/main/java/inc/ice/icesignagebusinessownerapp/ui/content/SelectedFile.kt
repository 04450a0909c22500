/*
 * Describes a picked file's URI, name, size and MIME type.
 */
package inc.ice.icesignagebusinessownerapp.ui.content

import android.net.Uri

data class SelectedFile(
    val uri: Uri,
    val name: String,
    val size: Long,
    val mimeType: String
)
