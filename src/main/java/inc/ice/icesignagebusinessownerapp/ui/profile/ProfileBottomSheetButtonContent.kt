/*
 * Draws the inside of the logout button as a Row child, switching between a progress spinner and
 * an icon with a label. The switch reads ProfileUiState.isLoggingOut from a Compose State, so
 * changing that flag redraws the button.
 */
package inc.ice.icesignagebusinessownerapp.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import inc.ice.icesignagebusinessownerapp.ui.theme.PlusJakartaSans
import inc.ice.icesignagebusinessownerapp.ui.theme.StatusOffline

// Content of the logout button: a spinner while logging out, otherwise icon and label.
@Composable
internal fun RowScope.ProfileLogoutButtonContent(uiState: State<ProfileUiState>) {
    // Reading uiState.value during composition subscribes this function to the State, so changing
    // isLoggingOut recomposes only this content.
    if (uiState.value.isLoggingOut) {
        // At 20dp the spinner is slightly larger than the 18dp icon it replaces.
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = StatusOffline,
            strokeWidth = 2.dp
        )
    } else {
        // The content description is null because the LOGOUT text beside it already names the
        // action.
        Icon(
            imageVector = Icons.Default.Logout,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        // The 8dp gap exists only in this branch; the spinner stands alone.
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "LOGOUT",
            fontWeight = FontWeight.Bold,
            fontFamily = PlusJakartaSans
        )
    }
}
