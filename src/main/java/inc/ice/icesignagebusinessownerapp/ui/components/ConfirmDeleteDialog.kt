package inc.ice.icesignagebusinessownerapp.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import inc.ice.icesignagebusinessownerapp.ui.theme.PlusJakartaSans
import inc.ice.icesignagebusinessownerapp.ui.theme.StatusOffline
import inc.ice.icesignagebusinessownerapp.ui.theme.SurfaceL1
import inc.ice.icesignagebusinessownerapp.ui.theme.TextPrimary
import inc.ice.icesignagebusinessownerapp.ui.theme.TextSecondary

/** Asks before deleting; [error] shows under the message when the last try failed. */
@Composable
internal fun ConfirmDeleteDialog(
    title: String,
    message: String,
    error: String? = null,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton    = {
            TextButton(onClick = onConfirm) { Text("Delete", color = StatusOffline, fontWeight = FontWeight.Bold) }
        },
        dismissButton    = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title            = { Text(title, color = TextPrimary, fontWeight = FontWeight.Bold, fontFamily = PlusJakartaSans) },
        text             = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(message, color = TextSecondary, fontFamily = PlusJakartaSans)
                error?.let { Text(it, color = StatusOffline, fontSize = 13.sp, fontFamily = PlusJakartaSans) }
            }
        },
        containerColor   = SurfaceL1
    )
}
