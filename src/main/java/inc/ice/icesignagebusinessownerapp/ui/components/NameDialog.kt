package inc.ice.icesignagebusinessownerapp.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlueHi
import inc.ice.icesignagebusinessownerapp.ui.theme.PlusJakartaSans
import inc.ice.icesignagebusinessownerapp.ui.theme.StatusOffline
import inc.ice.icesignagebusinessownerapp.ui.theme.SurfaceL1
import inc.ice.icesignagebusinessownerapp.ui.theme.TextDisabled
import inc.ice.icesignagebusinessownerapp.ui.theme.TextPrimary

/** One-field dialog for a name; the text starts at [initial] and [error] shows under the field. */
@Composable
internal fun NameDialog(
    title: String,
    initial: String,
    confirm: String,
    placeholder: String,
    error: String? = null,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // The typed name lives here; the view model only sees it on confirm.
    var name by remember(initial) { mutableStateOf(initial) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton    = {
            TextButton(onClick = { onConfirm(name) }) { Text(confirm, color = IceBlueHi, fontWeight = FontWeight.Bold) }
        },
        dismissButton    = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title            = { Text(title, color = TextPrimary, fontWeight = FontWeight.Bold, fontFamily = PlusJakartaSans) },
        text             = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value         = name,
                    onValueChange = { name = it },
                    modifier      = Modifier.fillMaxWidth(),
                    placeholder   = { Text(placeholder, color = TextDisabled, fontFamily = PlusJakartaSans) },
                    isError       = error != null,
                    singleLine    = true,
                    shape         = RoundedCornerShape(12.dp),
                    colors        = fieldColors()
                )
                error?.let { Text(it, color = StatusOffline, fontSize = 13.sp, fontFamily = PlusJakartaSans) }
            }
        },
        containerColor   = SurfaceL1
    )
}
