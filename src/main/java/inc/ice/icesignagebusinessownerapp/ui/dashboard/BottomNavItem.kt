/*
 * Defines the fixed set of bottom navigation destinations, each pairing a route string with a
 * visible label and a Material icon. Because the class is sealed, these five objects are the only
 * possible items, so a `when` over them can be exhaustive.
 */
package inc.ice.icesignagebusinessownerapp.ui.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.PermMedia
import androidx.compose.material.icons.filled.Tv
import androidx.compose.ui.graphics.vector.ImageVector

sealed class BottomNavItem(
    val route: String,
    val label: String,
    val icon: ImageVector,
) {
    object Dashboard : BottomNavItem("dashboard", "Dashboard", Icons.Default.Dashboard)
    object Screens : BottomNavItem("screens", "Screens", Icons.Default.Tv)
    object Groups : BottomNavItem("groups", "Groups", Icons.Default.Layers)
    object Content : BottomNavItem("content", "Content", Icons.Default.PermMedia)
    object Applets : BottomNavItem("applets", "Applets", Icons.Default.Extension)
}
