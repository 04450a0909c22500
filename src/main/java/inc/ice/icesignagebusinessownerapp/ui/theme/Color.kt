/*
 * Declares the app's fixed palette as Compose colors in 0xAARRGGBB form, where the first byte is
 * alpha; Theme.kt maps many of them into the Material color scheme.
 */
package inc.ice.icesignagebusinessownerapp.ui.theme

import androidx.compose.ui.graphics.Color

// ── Backgrounds / Surfaces ────────────────────────────────────────────────────
val Background       = Color(0xFF05080F)
val SurfaceL1        = Color(0xFF0A0F1C)
val SurfaceL2        = Color(0xFF0F1726)
val SurfaceL3        = Color(0xFF18243A)
val Surface          = SurfaceL2   // alias
/**
 * Alpha 0x12 is 18/255, about 7% white over whatever lies beneath; BorderColorHi's 0x1F is about
 * 12%.
 */
val BorderColor      = Color(0x12FFFFFF)
val BorderColorHi    = Color(0x1FFFFFFF)

// ── Brand (ICE Blue) ─────────────────────────────────────────────────────────
val IceBlue          = Color(0xFF2563EB)
val IceBlueDark      = Color(0xFF1D4ED8)
val IceBlueHi        = Color(0xFF3B82F6)
val IceDeepBlue      = Color(0xFF1E40AF)
val IceCyan          = Color(0xFF22D3EE)

// ── Text ──────────────────────────────────────────────────────────────────────
val TextPrimary      = Color(0xFFEDF2F7)
val TextSecondary    = Color(0xFFCDD5E0)
val TextMuted        = Color(0xFF8E9DB0)
val TextDisabled     = Color(0xFF546070)

// ── Status / Alerts ───────────────────────────────────────────────────────────
val StatusOnline     = Color(0xFF10D9A0)
val StatusOffline    = Color(0xFFF43F5E)
val StatusPending    = Color(0xFFFB923C)
/**
 * The Stat* names alias Status* values, so recoloring a Status* constant also recolors its Stat*
 * partner.
 */
val StatBlue         = IceBlueHi
val StatGreen        = StatusOnline
val StatRed          = StatusOffline
val StatAmber        = StatusPending
val StatPurple       = Color(0xFFA78BFA)
val AlertPink        = Color(0xFFFF6B9D)
/**
 * Holds the same value as StatusOffline but is not an alias, so it does not follow changes to it.
 */
val AlertRed         = Color(0xFFF43F5E)
/**
 * IceBlue's RGB at alpha 0x29, roughly 16% opacity.
 */
val IceBlueTint      = Color(0x292563EB)
