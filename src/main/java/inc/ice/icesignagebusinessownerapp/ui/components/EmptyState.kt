package inc.ice.icesignagebusinessownerapp.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import inc.ice.icesignagebusinessownerapp.ui.theme.PlusJakartaSans
import inc.ice.icesignagebusinessownerapp.ui.theme.TextDisabled
import inc.ice.icesignagebusinessownerapp.ui.theme.TextMuted

/** A list's empty state: a large icon, a title and a hint, centred; [modifier] follows fillMaxSize. */
@Composable
internal fun EmptyState(icon: ImageVector, title: String, hint: String, modifier: Modifier = Modifier) {
    Box(Modifier.fillMaxSize().then(modifier), contentAlignment = Alignment.Center) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier            = Modifier.padding(32.dp)
        ) {
            Icon(icon, null, modifier = Modifier.size(64.dp), tint = TextDisabled)
            Text(title, color = TextMuted, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = PlusJakartaSans)
            Text(hint, color = TextDisabled, fontSize = 14.sp, fontFamily = PlusJakartaSans, textAlign = TextAlign.Center)
        }
    }
}
