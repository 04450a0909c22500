package inc.ice.icesignagebusinessownerapp.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlue

/** The main action of a form or sheet; a spinner replaces [label] while [busy]. */
@Composable
internal fun BusyButton(label: String, busy: Boolean, enabled: Boolean, onClick: () -> Unit, modifier: Modifier) {
    Button(
        onClick   = onClick,
        enabled   = enabled,
        modifier  = modifier,
        shape     = RoundedCornerShape(14.dp),
        colors    = ButtonDefaults.buttonColors(containerColor = IceBlue),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp)
    ) {
        if (busy) {
            CircularProgressIndicator(Modifier.size(18.dp), color = Color.Black, strokeWidth = 2.dp)
        } else {
            Text(label, fontWeight = FontWeight.Bold, color = Color.Black, maxLines = 1)
        }
    }
}
