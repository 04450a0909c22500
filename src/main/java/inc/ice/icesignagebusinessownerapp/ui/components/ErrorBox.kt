package inc.ice.icesignagebusinessownerapp.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import inc.ice.icesignagebusinessownerapp.ui.theme.PlusJakartaSans
import inc.ice.icesignagebusinessownerapp.ui.theme.StatusOffline

/** A full-width red-tinted box with an error message; [modifier] goes before its clip. */
@Composable
internal fun ErrorBox(message: String, modifier: Modifier = Modifier) {
    Box(
        Modifier.fillMaxWidth().then(modifier)
            .clip(RoundedCornerShape(12.dp))
            .background(StatusOffline.copy(alpha = 0.08f))
            .border(1.dp, StatusOffline.copy(alpha = 0.20f), RoundedCornerShape(12.dp))
            .padding(12.dp)
    ) { Text(message, color = StatusOffline, fontSize = 13.sp, fontFamily = PlusJakartaSans) }
}
