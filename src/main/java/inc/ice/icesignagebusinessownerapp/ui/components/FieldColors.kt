package inc.ice.icesignagebusinessownerapp.ui.components

import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import inc.ice.icesignagebusinessownerapp.ui.theme.BorderColorHi
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlue
import inc.ice.icesignagebusinessownerapp.ui.theme.SurfaceL2
import inc.ice.icesignagebusinessownerapp.ui.theme.TextMuted
import inc.ice.icesignagebusinessownerapp.ui.theme.TextPrimary

/** Colours of the app's outlined text fields. */
@Composable
internal fun fieldColors() = OutlinedTextFieldDefaults.colors(
    focusedTextColor        = TextPrimary,
    unfocusedTextColor      = TextPrimary,
    focusedContainerColor   = SurfaceL2,
    unfocusedContainerColor = SurfaceL2,
    cursorColor             = IceBlue,
    focusedBorderColor      = IceBlue,
    unfocusedBorderColor    = BorderColorHi,
    focusedLabelColor       = IceBlue,
    unfocusedLabelColor     = TextMuted
)
