/*
 * Builds one dark Material 3 color scheme from the palette colors and wraps content in a
 * MaterialTheme that uses it together with appTypography. Screens read colors through
 * MaterialTheme.colorScheme, so the roles set here decide how standard components look. There is
 * no light scheme, so the theme stays dark whatever the system setting.
 */
package inc.ice.icesignagebusinessownerapp.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

// ── Color Scheme ──────────────────────────────────────────────────────────────

private val IceDarkColorScheme = darkColorScheme(
    // Primary — ICE Blue
    primary               = IceBlue,
    onPrimary             = TextPrimary,
    primaryContainer      = IceBlueDark,
    onPrimaryContainer    = TextPrimary,
    inversePrimary        = IceBlueHi,

    // Secondary — Cyan accent
    secondary             = IceCyan,
    onSecondary           = Background,

    // Backgrounds / Surfaces
    background            = Background,
    onBackground          = TextPrimary,
    surface               = SurfaceL2,
    onSurface             = TextPrimary,
    surfaceVariant        = SurfaceL3,
    onSurfaceVariant      = TextSecondary,
    inverseSurface        = TextPrimary,
    inverseOnSurface      = Background,

    // Error
    error                 = StatusOffline,
    onError               = TextPrimary,

    // Outlines / Borders
    outline               = BorderColor,
    outlineVariant        = BorderColorHi,
    scrim                 = Background,
)

// ── Theme composable ──────────────────────────────────────────────────────────

@Composable
fun IceSignageTheme(
    content: @Composable () -> Unit,
) {
    // Roles not set in IceDarkColorScheme, such as tertiary, keep darkColorScheme's default
    // values.
    MaterialTheme(
        colorScheme = IceDarkColorScheme,
        typography  = appTypography,
        content     = content,
    )
}
