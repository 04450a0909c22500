/*
 * Draws a full-screen lockout card for an ended trial or an expired plan. The only decision it
 * makes is which title to show, based on the plan string. Both buttons pass taps straight to
 * caller-supplied lambdas, so the caller decides what reactivating or logging out does. It holds
 * no state of its own, so recomposing with a different plan recomputes the title.
 */
package inc.ice.icesignagebusinessownerapp.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import inc.ice.icesignagebusinessownerapp.ui.theme.Background
import inc.ice.icesignagebusinessownerapp.ui.theme.BorderColor
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlue
import inc.ice.icesignagebusinessownerapp.ui.theme.PlusJakartaSans
import inc.ice.icesignagebusinessownerapp.ui.theme.StatusOffline
import inc.ice.icesignagebusinessownerapp.ui.theme.SurfaceL2
import inc.ice.icesignagebusinessownerapp.ui.theme.TextMuted
import inc.ice.icesignagebusinessownerapp.ui.theme.TextPrimary

/**
 * Full access lockout shown when the trial has ended or the plan has expired.
 *
 * Offers reactivating the plan or logging out.
 */
@Composable
fun PlanLockScreen(
    plan: String?,
    onReactivate: () -> Unit,
    onLogout: () -> Unit
) {
    // This is an exact, case-sensitive match: null, "Trial" or any other value such as "pro" gets
    // the expired-plan wording instead.
    val isTrial = plan == "trial"
    val title = if (isTrial) "Your trial has ended" else "Your plan has expired"

    // The outer Box fills the screen with the Background color and centers the card both ways, so
    // the card floats in the middle whatever the screen size.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Background),
        contentAlignment = Alignment.Center
    ) {
        // Modifier order matters here. The first 24dp padding is an outer margin that keeps the
        // card off the screen edges. Clip and background then fill the rounded shape, the border
        // follows the same 18dp corners, and the last 32dp padding insets the content inside that
        // border. Swapping the two padding calls would move the margin inside the card.
        Column(
            modifier = Modifier
                .padding(24.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(SurfaceL2)
                .border(1.dp, BorderColor, RoundedCornerShape(18.dp))
                .padding(32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Lock badge
            Box(
                modifier = Modifier
                    .size(74.dp)
                    .clip(CircleShape)
                    .background(StatusOffline.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center
            ) {
                // A null contentDescription leaves the icon out of accessibility announcements, so
                // the title text below has to carry the message.
                Icon(
                    imageVector = Icons.Filled.Lock,
                    contentDescription = null,
                    modifier = Modifier.size(30.dp),
                    tint = StatusOffline
                )
            }

            // Arrangement.Top adds no gaps of its own, so these spacers (22, 12, 26 and 10dp) set
            // all the vertical spacing between items.
            Spacer(modifier = Modifier.height(22.dp))

            Text(
                text = title,
                color = TextPrimary,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = PlusJakartaSans,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(12.dp))

            // This body text is identical for the trial and plan cases; only the title changes. A
            // 21sp line height is 1.5 times the 14sp font size.
            Text(
                text = "Screen management is locked and your displays are paused. " +
                    "Reactivate your plan to manage screens, upload content, and bring " +
                    "your displays back online.",
                color = TextMuted,
                fontSize = 14.sp,
                fontFamily = PlusJakartaSans,
                textAlign = TextAlign.Center,
                lineHeight = 21.sp
            )

            Spacer(modifier = Modifier.height(26.dp))

            // A tap calls onReactivate directly. The button spans the card's inner width and has a
            // fixed 48dp height.
            Button(
                onClick = onReactivate,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                colors = ButtonDefaults.buttonColors(containerColor = IceBlue),
                shape = RoundedCornerShape(10.dp)
            ) {
                Text(
                    text = "Reactivate plan (coming soon)",
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 14.sp,
                    fontFamily = PlusJakartaSans
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            // The lower-emphasis text button calls onLogout directly, with no confirmation step in
            // this composable.
            TextButton(onClick = onLogout) {
                Text(
                    text = "Log out",
                    color = TextMuted,
                    fontSize = 13.sp,
                    fontFamily = PlusJakartaSans
                )
            }
        }
    }
}
