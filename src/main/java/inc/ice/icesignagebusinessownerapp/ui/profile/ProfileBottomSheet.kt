/*
 * Shows the account sheet: identity lines, storage use, app version with an update flow, and a
 * logout button, all drawn from ProfileViewModel's uiState. Until the profile arrives, the name,
 * email and account code fall back to session values on the view model, and storage stays hidden.
 * UpdateSection turns uiState.updateState into one message and at most one action per step. Each
 * action calls the view model, and the state it emits redraws the sheet into the next step.
 * SheetSection and SheetButton give those blocks a common card and button look.
 */
package inc.ice.icesignagebusinessownerapp.ui.profile

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import inc.ice.icesignagebusinessownerapp.ui.theme.Background
import inc.ice.icesignagebusinessownerapp.ui.theme.BorderColor
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlue
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlueHi
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlueTint
import inc.ice.icesignagebusinessownerapp.ui.theme.PlusJakartaSans
import inc.ice.icesignagebusinessownerapp.ui.theme.StatusOffline
import inc.ice.icesignagebusinessownerapp.ui.theme.StatusOnline
import inc.ice.icesignagebusinessownerapp.ui.theme.SurfaceL1
import inc.ice.icesignagebusinessownerapp.ui.theme.SurfaceL2
import inc.ice.icesignagebusinessownerapp.ui.theme.SurfaceL3
import inc.ice.icesignagebusinessownerapp.ui.theme.TextDisabled
import inc.ice.icesignagebusinessownerapp.ui.theme.TextMuted
import inc.ice.icesignagebusinessownerapp.ui.theme.TextPrimary
import inc.ice.icesignagebusinessownerapp.ui.theme.TextSecondary

// ─────────────────────────────────────────────────────────────────────────────
// PROFILE SHEET  — account, storage, app updates, logout
// ─────────────────────────────────────────────────────────────────────────────
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileBottomSheet(
    onDismiss: () -> Unit,
    onUnlinkSuccess: () -> Unit,
    viewModel: ProfileViewModel
) {
    // Kept as State: the logout button content reads it itself.
    val uiStateHolder = viewModel.uiState.collectAsStateWithLifecycle()
    // Reading value here subscribes the whole sheet to every state change, so uiState and profile
    // below are the snapshot for this composition.
    val uiState       = uiStateHolder.value
    // profile is null until the profile call answers; each use below either falls back to a
    // session value on the view model or hides its block.
    val profile       = uiState.profile

    // Each opening refreshes the profile, so storage figures follow uploads made meanwhile.
    LaunchedEffect(Unit) { viewModel.loadProfile() }

    // skipPartiallyExpanded opens the sheet at full height at once. A swipe or scrim tap only
    // calls onDismiss, so the sheet stays until the caller stops composing it.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState       = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor   = SurfaceL1,
        scrimColor       = Background.copy(alpha = 0.7f)
    ) {
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 24.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // ── Account ──────────────────────────────────────────────────
            // The stored session fills in until the profile call answers.
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                // The avatar always uses viewModel.initials, even after the profile loads, unlike
                // the name and email beside it.
                Box(
                    Modifier.size(56.dp).clip(CircleShape).background(IceBlueTint),
                    contentAlignment = Alignment.Center
                ) {
                    Text(viewModel.initials, color = IceBlueHi, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = PlusJakartaSans)
                }
                // weight(1f) gives the text column the width left after the avatar, which is what
                // lets the name ellipsize on one line.
                Column(Modifier.weight(1f)) {
                    Text(
                        profile?.fullName ?: viewModel.fullName, color = TextPrimary, fontSize = 18.sp,
                        fontWeight = FontWeight.Bold, fontFamily = PlusJakartaSans,
                        maxLines = 1, overflow = TextOverflow.Ellipsis
                    )
                    Text(profile?.email ?: viewModel.email, color = TextMuted, fontSize = 13.sp, fontFamily = PlusJakartaSans)
                    val code = profile?.accountCode ?: viewModel.accountCode
                    // An empty code hides the line rather than showing a bare "Account"; a code
                    // such as A12 shows "Account A12".
                    if (code.isNotEmpty()) {
                        Text("Account $code", color = TextDisabled, fontSize = 11.sp, fontFamily = PlusJakartaSans)
                    }
                    // Company and phone come only from the profile call.
                    listOfNotNull(profile?.company, profile?.phone).forEach {
                        // listOfNotNull drops whichever is null, so a profile with only a phone
                        // shows one line; with both, the company comes first.
                        Text(it, color = TextDisabled, fontSize = 11.sp, fontFamily = PlusJakartaSans)
                    }
                }
            }

            // ── Storage ──────────────────────────────────────────────────
            if (profile != null) {
                // The whole storage card waits for the profile, since the session has no storage
                // figures to fall back on.
                SheetSection("STORAGE") {
                    // Both figures pass through formatStorage on the view model before being
                    // joined as "used of limit".
                    Text(
                        "${viewModel.formatStorage(profile.storageUsed)} of ${viewModel.formatStorage(profile.storageLimit)} used",
                        color = TextSecondary, fontSize = 13.sp, fontFamily = PlusJakartaSans
                    )
                    // The plural depends on the count: 1 gives "1 screen", while 0 and 3 give "0
                    // screens" and "3 screens".
                    Text(
                        "${profile.screenCount} screen${if (profile.screenCount != 1) "s" else ""}",
                        color = TextMuted, fontSize = 11.sp, fontFamily = PlusJakartaSans
                    )
                    // No bar without a limit, which would divide by zero.
                    if (profile.storageLimit > 0) {
                        Spacer(Modifier.height(8.dp))
                        // toFloat makes this a float division; in whole numbers, 750 used of 1000
                        // would give 0 instead of 0.75. coerceIn keeps the bar in range, so 1200
                        // of 1000 draws full rather than past the end.
                        LinearProgressIndicator(
                            progress   = { (profile.storageUsed.toFloat() / profile.storageLimit).coerceIn(0f, 1f) },
                            modifier   = Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)),
                            color      = IceBlue,
                            trackColor = SurfaceL3
                        )
                    }
                }
            }

            // ── App version and updates ──────────────────────────────────
            SheetSection("APP VERSION") {
                // The version name and code come from the view model directly, not from uiState.
                Text(
                    "Version ${viewModel.currentVersionName} (${viewModel.currentVersionCode})",
                    color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, fontFamily = PlusJakartaSans
                )
                // Both dates are shown exactly as held in uiState; nothing here formats them.
                Text("Last checked: ${uiState.lastChecked}", color = TextMuted, fontSize = 11.sp, fontFamily = PlusJakartaSans)
                Text("Last updated: ${uiState.lastUpdateDate}", color = TextMuted, fontSize = 11.sp, fontFamily = PlusJakartaSans)
                Spacer(Modifier.height(10.dp))
                // UpdateSection draws from the same snapshot. Each of its buttons calls the view
                // model, whose new updateState recomposes this block into the next step.
                UpdateSection(uiState, viewModel)
            }

            // ── Logout ───────────────────────────────────────────────────
            // The session is dropped by the view model before onUnlinkSuccess runs.
            OutlinedButton(
                onClick  = { viewModel.logout { onUnlinkSuccess() } },
                enabled  = !uiState.isLoggingOut,
                modifier = Modifier.fillMaxWidth().height(50.dp),
                shape    = RoundedCornerShape(12.dp),
                colors   = ButtonDefaults.outlinedButtonColors(contentColor = StatusOffline),
                border   = BorderStroke(1.dp, StatusOffline.copy(alpha = 0.4f))
            ) {
                // While uiState.isLoggingOut is true the button is disabled, so a second tap
                // cannot start another logout.
                ProfileLogoutButtonContent(uiStateHolder)
            }
            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * The line and action for each step of the update flow.
 */
@Composable
private fun UpdateSection(uiState: ProfileUiState, viewModel: ProfileViewModel) {
    // Binding the subject as state lets the UpdateAvailable and Error branches read their own
    // serverVersion and message through a smart cast.
    when (val state = uiState.updateState) {
        // Idle offers the first check; UpToDate and Error offer the same call under other labels.
        UpdateCheckState.Idle -> SheetButton("Check for Updates") { viewModel.checkForUpdate() }
        // There is no button while checking, so a second check cannot be started from the sheet
        // until the state moves on.
        UpdateCheckState.Checking -> Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            CircularProgressIndicator(Modifier.size(16.dp), color = IceBlue, strokeWidth = 2.dp)
            Text("Checking for updates…", color = TextSecondary, fontSize = 13.sp, fontFamily = PlusJakartaSans)
        }
        is UpdateCheckState.UpdateAvailable -> {
            Text("Update available (version ${state.serverVersion})", color = StatusOnline, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, fontFamily = PlusJakartaSans)
            Spacer(Modifier.height(8.dp))
            // The download can only be started from this step; the serverVersion above is shown as
            // given.
            SheetButton("Download Update") { viewModel.startDownload() }
        }
        UpdateCheckState.UpToDate -> {
            Text("You're up to date", color = StatusOnline, fontSize = 13.sp, fontFamily = PlusJakartaSans)
            Spacer(Modifier.height(8.dp))
            SheetButton("Check Again") { viewModel.checkForUpdate() }
        }
        UpdateCheckState.Downloading -> {
            // downloadProgress is read as a percentage: 42 shows "Downloading… 42%" and fills the
            // bar to 0.42. No action is offered while downloading.
            Text("Downloading… ${uiState.downloadProgress}%", color = TextSecondary, fontSize = 13.sp, fontFamily = PlusJakartaSans)
            Spacer(Modifier.height(8.dp))
            LinearProgressIndicator(
                progress   = { uiState.downloadProgress / 100f },
                modifier   = Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)),
                color      = IceBlue,
                trackColor = SurfaceL3
            )
        }
        UpdateCheckState.ReadyToInstall -> {
            Text("Download complete", color = StatusOnline, fontSize = 13.sp, fontFamily = PlusJakartaSans)
            Spacer(Modifier.height(8.dp))
            // Install is offered only in the ReadyToInstall step.
            SheetButton("Install Update") { viewModel.installUpdate() }
        }
        // A failed check or download both retry from the check.
        is UpdateCheckState.Error -> {
            // The error message is printed as given, in the same offline colour as the logout
            // button.
            Text(state.message, color = StatusOffline, fontSize = 13.sp, fontFamily = PlusJakartaSans)
            Spacer(Modifier.height(8.dp))
            SheetButton("Try Again") { viewModel.checkForUpdate() }
        }
    }
}

/**
 * SheetSection draws the rounded card used for storage and version: a small spaced title, then the
 * caller's content stacked in a Column.
 */
@Composable
private fun SheetSection(title: String, content: @Composable () -> Unit) {
    // clip comes before background so the fill follows the rounded corners, and the border uses
    // the same 14dp shape to match. Padding comes last, so it insets the content inside the
    // border.
    Column(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(SurfaceL2)
            .border(1.dp, BorderColor, RoundedCornerShape(14.dp))
            .padding(14.dp)
    ) {
        Text(
            title, color = TextMuted, fontSize = 10.sp, fontWeight = FontWeight.SemiBold,
            fontFamily = PlusJakartaSans, letterSpacing = 1.2.sp
        )
        Spacer(Modifier.height(8.dp))
        // content has no ColumnScope receiver, yet its children still stack vertically because it
        // runs inside this Column.
        content()
    }
}

/**
 * SheetButton is the one full-width filled button used for every update action: flat, with a black
 * label on IceBlue.
 */
@Composable
private fun SheetButton(label: String, onClick: () -> Unit) {
    Button(
        onClick   = onClick,
        modifier  = Modifier.fillMaxWidth().height(44.dp),
        shape     = RoundedCornerShape(10.dp),
        colors    = ButtonDefaults.buttonColors(containerColor = IceBlue),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp)
    ) {
        Text(label, color = Color.Black, fontWeight = FontWeight.Bold, fontFamily = PlusJakartaSans)
    }
}
