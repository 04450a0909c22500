/*
 * Draws the label for the Available tab, with a count badge. The label is highlighted while the
 * shared tab index is 0, and a circular badge shows how many available screens there are. It only
 * reads its two parameters and never changes them.
 */
package inc.ice.icesignagebusinessownerapp.ui.groups

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlue
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlueHi
import inc.ice.icesignagebusinessownerapp.ui.theme.PlusJakartaSans
import inc.ice.icesignagebusinessownerapp.ui.theme.TextMuted

/**
 * Reading selectedTab.value here makes the row recompose whenever the tab index changes.
 */
@Composable
internal fun AvailableScreensRow(selectedTab: MutableState<Int>, uiState: GroupsUiState) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Index 0 counts as this tab, so any other value, such as 1, shows the muted color.
        Text("Available", color = if (selectedTab.value == 0) IceBlueHi else TextMuted, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, fontFamily = PlusJakartaSans)
        // An empty list draws no badge, so a "0" count is never shown.
        if (uiState.availableScreens.isNotEmpty()) {
            // The clip comes before the background, so the IceBlue fill is painted as a 20dp
            // circle.
            Box(Modifier.size(20.dp).clip(CircleShape).background(IceBlue), contentAlignment = Alignment.Center) {
                // The full list size is printed with no cap, so seven screens shows "7".
                Text("${uiState.availableScreens.size}", color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold, fontFamily = PlusJakartaSans)
            }
        }
    }
}
