package inc.ice.icesignagebusinessownerapp.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlueHi
import inc.ice.icesignagebusinessownerapp.ui.theme.PlusJakartaSans
import inc.ice.icesignagebusinessownerapp.ui.theme.StatusOffline
import inc.ice.icesignagebusinessownerapp.ui.theme.StatusPending
import inc.ice.icesignagebusinessownerapp.ui.theme.TextPrimary

/**
 * A strip shown only while the device has no internet connection.
 */
@Composable
fun NoInternetBanner(isOnline: Boolean) {
    AnimatedVisibility(visible = !isOnline) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(StatusOffline.copy(alpha = 0.15f))
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Icon(Icons.Filled.WifiOff, contentDescription = null, tint = StatusOffline, modifier = Modifier.size(16.dp))
            Text(
                "No internet connection",
                color = TextPrimary, fontSize = 13.sp, fontFamily = PlusJakartaSans
            )
        }
    }
}

/**
 * A strip shown on the tabs that stay usable while the plan is expired, with a way to reactivate.
 */
@Composable
fun PlanExpiredBanner(
    planIsExpiredUnpaid: Boolean,
    planName: String?,
    onReactivate: () -> Unit
) {
    if (!planIsExpiredUnpaid) return
    // The same wording rule as PlanLockScreen: only "trial" reads as a trial.
    val text = if (planName == "trial") "Your trial has ended" else "Your plan has expired"
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(StatusPending.copy(alpha = 0.15f))
            .padding(start = 16.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Icon(Icons.Filled.Lock, contentDescription = null, tint = StatusPending, modifier = Modifier.size(16.dp))
        Text(
            text, color = TextPrimary, fontSize = 13.sp, fontFamily = PlusJakartaSans,
            modifier = Modifier.weight(1f)
        )
        TextButton(onClick = onReactivate) {
            Text("Reactivate", color = IceBlueHi, fontWeight = FontWeight.Bold, fontFamily = PlusJakartaSans)
        }
    }
}
