/*
 * Draws the tab row's secondary indicator in IceBlue, offset under the tab whose position sits at
 * the shared selected index.
 */
package inc.ice.icesignagebusinessownerapp.ui.screens

import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier

import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlue

@Composable
internal fun ContentPickerTabIndicator(
    tabPositions: List<TabPosition>,
    selectedTab: MutableIntState
) {
    // tabPositions needs an entry for selectedTab.intValue, or the lookup throws.
    TabRowDefaults.SecondaryIndicator(
        modifier = with(TabRowDefaults) { Modifier.tabIndicatorOffset(tabPositions[selectedTab.intValue]) },
        color = IceBlue
    )
}
