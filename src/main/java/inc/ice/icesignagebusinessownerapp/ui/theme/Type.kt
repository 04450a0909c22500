/*
 * Builds the app's Material 3 type scale from the library's default Typography, changing only each
 * style's font family to PlusJakartaSans, so sizes, weights, line heights and letter spacing stay
 * as Material defines them. PlusJakartaSans ties four weights to bundled font resources. Each
 * style's own weight then selects one of them.
 */
package inc.ice.icesignagebusinessownerapp.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import inc.ice.icesignagebusinessownerapp.R

// ── Font family ───────────────────────────────────────────────────────────────

val PlusJakartaSans = FontFamily(
    Font(R.font.plusjakartasans_regular,  FontWeight.Normal),
    Font(R.font.plusjakartasans_medium,   FontWeight.Medium),
    Font(R.font.plusjakartasans_semibold, FontWeight.SemiBold),
    Font(R.font.plusjakartasans_bold,     FontWeight.Bold),
)

// ── Typography ────────────────────────────────────────────────────────────────

/**
 * Material's default scale with every style set in PlusJakartaSans.
 */
private val defaultTypography = Typography()

/**
 * All fifteen slots are listed explicitly. A slot left out would take the Typography constructor's
 * default style, which keeps the default font family rather than PlusJakartaSans.
 */
val appTypography = Typography(
    displayLarge   = defaultTypography.displayLarge.withAppFont(),
    displayMedium  = defaultTypography.displayMedium.withAppFont(),
    displaySmall   = defaultTypography.displaySmall.withAppFont(),
    headlineLarge  = defaultTypography.headlineLarge.withAppFont(),
    headlineMedium = defaultTypography.headlineMedium.withAppFont(),
    headlineSmall  = defaultTypography.headlineSmall.withAppFont(),
    titleLarge     = defaultTypography.titleLarge.withAppFont(),
    titleMedium    = defaultTypography.titleMedium.withAppFont(),
    titleSmall     = defaultTypography.titleSmall.withAppFont(),
    bodyLarge      = defaultTypography.bodyLarge.withAppFont(),
    bodyMedium     = defaultTypography.bodyMedium.withAppFont(),
    bodySmall      = defaultTypography.bodySmall.withAppFont(),
    labelLarge     = defaultTypography.labelLarge.withAppFont(),
    labelMedium    = defaultTypography.labelMedium.withAppFont(),
    labelSmall     = defaultTypography.labelSmall.withAppFont(),
)

/**
 * copy changes only fontFamily, so the Material weight is kept: titleMedium, for example, keeps
 * FontWeight.Medium and resolves to the plusjakartasans_medium resource.
 */
private fun TextStyle.withAppFont() = copy(fontFamily = PlusJakartaSans)
