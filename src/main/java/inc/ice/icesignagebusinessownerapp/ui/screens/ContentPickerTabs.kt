/*
 * Emits two tabs, Content at index 0 and Applets at index 1, that share one MutableIntState:
 * clicking a tab writes its index into that state, and each tab reads the state to decide whether
 * it is selected. The Applets label adds a count of the applets list only when that list is not
 * empty. The tabs are emitted with no container of their own, so they take the layout of whatever
 * scope calls this function.
 */
package inc.ice.icesignagebusinessownerapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import inc.ice.icesignagebusinessownerapp.data.model.AppletInstance
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlue
import inc.ice.icesignagebusinessownerapp.ui.theme.PlusJakartaSans
import inc.ice.icesignagebusinessownerapp.ui.theme.TextDisabled

@Composable
internal fun ContentPickerTabs(
    selectedTab: MutableIntState,
    applets: List<AppletInstance>
) {
    // Selected only while the shared state holds 0; any other value, such as 1, leaves this tab
    // unselected.
    Tab(
        selected = selectedTab.intValue == 0,
        onClick = { selectedTab.intValue = 0 },
        text = {
            Text(
                text = "Content",
                fontFamily = PlusJakartaSans,
                fontWeight = FontWeight.SemiBold,
                fontSize = 13.sp
            )
        }
    )
    // Writing 1 here recomposes both tabs, since both read selectedTab.intValue to set selected.
    Tab(
        selected = selectedTab.intValue == 1,
        onClick = { selectedTab.intValue = 1 },
        text = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                Text(
                    text = "Applets",
                    fontFamily = PlusJakartaSans,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 13.sp
                )
                // Count badge, shown only when there are applets
                if (applets.isNotEmpty()) {
                    // The badge background follows selection: IceBlue when intValue is 1,
                    // TextDisabled for 0 or any other value.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(if (selectedTab.intValue == 1) IceBlue else TextDisabled)
                            .padding(horizontal = 6.dp, vertical = 1.dp)
                    ) {
                        // Shows the raw list size, so three applets give "3", with no cap on large
                        // counts.
                        Text(
                            text = applets.size.toString(),
                            fontFamily = PlusJakartaSans,
                            fontWeight = FontWeight.Bold,
                            fontSize = 10.sp,
                            color = Color.White
                        )
                    }
                }
            }
        }
    )
}
