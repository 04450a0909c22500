/*
 * Draws the screens page: a header, status filter chips, location folder cards and screen cards in
 * a pull-to-refresh list, plus the sheets and dialogs that open from it. All state comes from
 * ScreensViewModel's uiState, and each tap only calls a viewModel method, so the next emitted
 * state decides what is drawn. Each sheet or dialog is driven by a boolean or nullable state field
 * (showAddSheet, assignSheetScreen, showNewLocationDialog, locationToRename, locationToDelete,
 * screenToDelete) and closed through its own viewModel call. The add sheet switches from a create
 * form to a pairing view as soon as a pairing code is present. Both card types share one options
 * menu, and screen cards show the public StatusBadge.
 */
package inc.ice.icesignagebusinessownerapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import inc.ice.icesignagebusinessownerapp.data.model.Screen
import inc.ice.icesignagebusinessownerapp.ui.components.BusyButton
import inc.ice.icesignagebusinessownerapp.ui.components.ConfirmDeleteDialog
import inc.ice.icesignagebusinessownerapp.ui.components.EmptyState
import inc.ice.icesignagebusinessownerapp.ui.components.ErrorBox
import inc.ice.icesignagebusinessownerapp.ui.components.NameDialog
import inc.ice.icesignagebusinessownerapp.ui.components.fieldColors
import inc.ice.icesignagebusinessownerapp.ui.theme.Background
import inc.ice.icesignagebusinessownerapp.ui.theme.BorderColor
import inc.ice.icesignagebusinessownerapp.ui.theme.BorderColorHi
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlue
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlueHi
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlueTint
import inc.ice.icesignagebusinessownerapp.ui.theme.PlusJakartaSans
import inc.ice.icesignagebusinessownerapp.ui.theme.StatusOffline
import inc.ice.icesignagebusinessownerapp.ui.theme.StatusOnline
import inc.ice.icesignagebusinessownerapp.ui.theme.StatusPending
import inc.ice.icesignagebusinessownerapp.ui.theme.SurfaceL1
import inc.ice.icesignagebusinessownerapp.ui.theme.SurfaceL2
import inc.ice.icesignagebusinessownerapp.ui.theme.SurfaceL3
import inc.ice.icesignagebusinessownerapp.ui.theme.TextDisabled
import inc.ice.icesignagebusinessownerapp.ui.theme.TextMuted
import inc.ice.icesignagebusinessownerapp.ui.theme.TextPrimary
import inc.ice.icesignagebusinessownerapp.ui.theme.TextSecondary

/** Filter chips in display order; the null status is "All". */
private val statusFilters = listOf(null to "All", "online" to "Online", "offline" to "Offline", "pending" to "Pending")

/** Rotations offered by the add-screen sheet, in degrees as the API takes them. */
private val rotations = listOf("0", "90", "180", "270")

// ─────────────────────────────────────────────────────────────────────────────
// MAIN SCREEN  — filter chips, location folders, screen cards + FAB
// ─────────────────────────────────────────────────────────────────────────────
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScreensScreen(
    onScreenClick: (Int) -> Unit,
    viewModel: ScreensViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes after that, so a hidden page does not recompose.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Both lists are derived from the collected state, so they are read again on every change.
    val visible   = viewModel.visibleScreens()
    // Folders are listed only at the top level. Inside a location this list is empty, so no folder
    // cards are drawn and the empty-state check below depends only on the visible screens.
    val locations = if (uiState.currentLocation == null) viewModel.locationNames() else emptyList()

    // The list area below takes weight(1f), so it gets whatever height is left after the header,
    // the chips and an optional error box.
    Column(Modifier.fillMaxSize().background(Background)) {
        // ── Header: all screens or the open location ──────────────────────
        Row(
            Modifier.fillMaxWidth().padding(start = 8.dp, end = 8.dp, top = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Copying to a local val allows a smart cast to non-null inside the if, which the
            // delegated uiState property does not allow, and it gives one consistent value for the
            // arrow, the title and the padding.
            val location = uiState.currentLocation
            // The back arrow appears only inside a location. It calls goToAllScreens rather than a
            // navigation pop, so leaving a folder is a state change on this same page.
            if (location != null) {
                IconButton(onClick = { viewModel.goToAllScreens() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "All Screens", tint = TextPrimary)
                }
            }
            // weight(1f) gives the title the leftover width and ellipsizes long location names, so
            // the New Location button on the right is never pushed off. The 8dp start padding at
            // the top level takes the place of the missing back arrow.
            Text(
                location ?: "Screens",
                color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold,
                fontFamily = PlusJakartaSans, maxLines = 1, overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f).padding(start = if (location == null) 8.dp else 0.dp)
            )
            // New locations are made from the top level only, where the folders are listed.
            if (location == null) {
                // Only sets a flag in the view model; the dialog itself is drawn further down,
                // when showNewLocationDialog is true.
                TextButton(onClick = { viewModel.showNewLocationDialog() }) {
                    Icon(Icons.Default.CreateNewFolder, null, Modifier.size(16.dp), tint = IceBlueHi)
                    Spacer(Modifier.width(6.dp))
                    Text("New Location", color = IceBlueHi, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, fontFamily = PlusJakartaSans)
                }
            }
        }

        // ── Status filter chips ──────────────────────────────────────────
        Row(
            Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each entry is a status-label pair. A chip is selected by comparing filterStatus with
            // its status, so a null filter selects "All", and tapping "All" calls setFilter(null).
            statusFilters.forEach { (status, label) ->
                FilterChip(
                    selected = uiState.filterStatus == status,
                    onClick  = { viewModel.setFilter(status) },
                    label    = { Text(label, fontFamily = PlusJakartaSans, fontSize = 12.sp) },
                    colors   = FilterChipDefaults.filterChipColors(
                        containerColor         = SurfaceL2,
                        labelColor             = TextMuted,
                        selectedContainerColor = IceBlueTint,
                        selectedLabelColor     = IceBlueHi
                    )
                )
            }
        }

        // ── Error ────────────────────────────────────────────────────────
        uiState.errorMessage?.let { err ->
            ErrorBox(err, Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
        }

        // isRefreshing is tied to the same isLoading flag as the centred spinner, so both the pull
        // gesture and any other load show the refresh indicator.
        PullToRefreshBox(
            isRefreshing = uiState.isLoading,
            onRefresh    = { viewModel.loadScreens() },
            modifier     = Modifier.fillMaxWidth().weight(1f)
        ) {
            // The branches are checked in order and the first match wins, so a load with no data
            // shows the spinner even though the lists are also empty.
            when {
                // The full-page spinner shows only while there are no screens at all. A refresh
                // with screens already loaded keeps the list and shows only the pull indicator.
                uiState.isLoading && uiState.screens.isEmpty() -> {
                    CircularProgressIndicator(Modifier.align(Alignment.Center), color = IceBlue)
                }
                // The list is empty only when there are no screens and no folders. At the top
                // level with no filter the title is "No Screens Yet". With the "online" filter and
                // nothing matching, or inside a location, it is "No screens match here".
                visible.isEmpty() && locations.isEmpty() -> {
                    EmptyScreensState(if (uiState.currentLocation != null || uiState.filterStatus != null)
                        "No screens match here" else "No Screens Yet")
                }
                else -> {
                    // Folder cards and screen cards share one LazyColumn, so they scroll together
                    // with 10dp spacing. The prefixed folder keys above keep them apart from the
                    // screen keys below.
                    LazyColumn(
                        modifier            = Modifier.fillMaxSize(),
                        contentPadding      = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // Folders come first; a location and a screen may share a name, so keys
                        // carry a prefix.
                        items(locations, key = { "loc:$it" }) { name ->
                            LocationFolderCard(
                                name     = name,
                                count    = viewModel.locationCount(name),
                                onOpen   = { viewModel.openLocation(name) },
                                onRename = { viewModel.requestRenameLocation(name) },
                                onDelete = { viewModel.requestDeleteLocation(name) }
                            )
                        }
                        // Lazy list keys must be unique, so a repeated screen id in visible, or a
                        // repeated location name above, would make the list throw when it lays
                        // out.
                        items(visible, key = { it.id }) { screen ->
                            ScreenCard(
                                screen   = screen,
                                onClick  = { onScreenClick(screen.id) },
                                onAssign = { viewModel.openAssignSheet(screen) },
                                onDelete = { viewModel.confirmDelete(screen) }
                            )
                        }
                        // Room for the floating button (56dp + 16dp padding).
                        item { Spacer(Modifier.height(72.dp)) }
                    }
                }
            }

            // The button sits inside the refresh box, aligned to its bottom end, so it floats over
            // the list, the spinner and the empty state alike.
            FloatingActionButton(
                onClick        = { viewModel.showAddSheet() },
                modifier       = Modifier.align(Alignment.BottomEnd).padding(16.dp),
                containerColor = IceBlue,
                shape          = RoundedCornerShape(15.dp)
            ) { Icon(Icons.Default.Add, contentDescription = "Add Screen", tint = Color.Black) }
        }
    }

    // The sheet is called outside the Column, so it overlays the whole page and not just the list
    // area.
    if (uiState.showAddSheet) AddScreenSheet(uiState, viewModel)

    // ── Assign-to-location sheet ─────────────────────────────────────────
    uiState.assignSheetScreen?.let { screen ->
        ModalBottomSheet(
            onDismissRequest = { viewModel.closeAssignSheet() },
            containerColor   = SurfaceL1,
            scrimColor       = Background.copy(alpha = 0.7f)
        ) {
            // Shown while assignSheetScreen is non-null. The screen captured here is the one every
            // row assigns to.
            Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(
                    "Set Location for ${screen.screenName}",
                    color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = PlusJakartaSans
                )
                // Names are read again from the view model on each recomposition. With none, only
                // the hint is shown and there are no rows to tap.
                val names = viewModel.locationNames()
                if (names.isEmpty()) {
                    Text("Create a location first with New Location.", color = TextMuted, fontSize = 13.sp, fontFamily = PlusJakartaSans)
                }
                // current marks the screen's present location with the tint colour. Tapping that
                // row still calls assignLocation with the same name.
                names.forEach { name ->
                    val current = screen.location == name
                    // clip comes before background and clickable, so both the tint and the ripple
                    // follow the rounded corners. padding comes after clickable, so the whole
                    // padded row responds to taps.
                    Row(
                        Modifier.fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(if (current) IceBlueTint else SurfaceL2)
                            .clickable { viewModel.assignLocation(screen.id, name) }
                            .padding(horizontal = 14.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // The pin icon takes the highlight colour only on the row of the current
                        // location.
                        Icon(Icons.Default.Place, null, Modifier.size(18.dp), tint = if (current) IceBlueHi else TextMuted)
                        Text(name, color = TextPrimary, fontSize = 14.sp, fontFamily = PlusJakartaSans)
                    }
                }
                // Leaves room below the last row before the bottom edge of the sheet.
                Spacer(Modifier.height(24.dp))
            }
        }
    }

    // ── New location dialog ──────────────────────────────────────────────
    if (uiState.showNewLocationDialog) {
        // The dialog starts with empty text and passes whatever is entered to createLocation.
        // Whether it closes after confirming depends on the state the view model emits next.
        NameDialog(
            title     = "New Location",
            initial   = "",
            confirm   = "Create",
            placeholder = "Location name",
            onConfirm = { viewModel.createLocation(it) },
            onDismiss = { viewModel.hideNewLocationDialog() }
        )
    }

    // ── Rename location dialog ───────────────────────────────────────────
    uiState.locationToRename?.let { old ->
        NameDialog(
            title     = "Rename Location",
            initial   = old,
            confirm   = "Rename",
            placeholder = "Location name",
            onConfirm = { viewModel.renameLocation(old, it) },
            onDismiss = { viewModel.cancelRenameLocation() }
        )
    }

    // ── Delete location confirmation ─────────────────────────────────────
    uiState.locationToDelete?.let { name ->
        ConfirmDeleteDialog(
            title     = "Delete Location",
            message   = "Screens in \"$name\" will be moved out of it but not deleted.",
            onConfirm = { viewModel.deleteLocation(name) },
            onDismiss = { viewModel.cancelDeleteLocation() }
        )
    }

    // ── Delete screen confirmation ───────────────────────────────────────
    uiState.screenToDelete?.let { screen ->
        ConfirmDeleteDialog(
            title     = "Delete Screen",
            message   = "\"${screen.screenName}\" will be removed from your account. This cannot be undone.",
            onConfirm = { viewModel.deleteScreen() },
            onDismiss = { viewModel.cancelDelete() }
        )
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// ADD SCREEN SHEET  — name + rotation, then the pairing code and its status
// ─────────────────────────────────────────────────────────────────────────────
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AddScreenSheet(uiState: ScreensUiState, viewModel: ScreensViewModel) {
    // A swipe down or a tap on the scrim calls hideAddSheet, in the form step and in the pairing
    // step alike.
    ModalBottomSheet(
        onDismissRequest = { viewModel.hideAddSheet() },
        containerColor   = SurfaceL1,
        scrimColor       = Background.copy(alpha = 0.7f)
    ) {
        // verticalScroll lets the form scroll when it is taller than the sheet, for example while
        // the keyboard takes up part of the screen.
        Column(
            Modifier.fillMaxWidth().padding(24.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // A local copy lets code be smart-cast to non-null in the else branch. A null code
            // shows the create form, and any code switches the sheet to the pairing view.
            val code = uiState.pairingCode
            // This form step shows while no pairing code has arrived yet.
            if (code == null) {
                // Heading of the create form.
                Text("Add Screen", fontSize = 20.sp, fontWeight = FontWeight.Bold, color = TextPrimary, fontFamily = PlusJakartaSans)
                // The inner Column keeps the label and field together, so FieldLabel's own spacer
                // sets their gap rather than the outer 16dp spacing.
                Column {
                    // Caption drawn just above the name field.
                    FieldLabel("SCREEN NAME")
                    // The red outline follows createError whatever the error was, not only when
                    // there is a problem with the name itself.
                    OutlinedTextField(
                        value         = uiState.newScreenName,
                        onValueChange = viewModel::onNameChange,
                        modifier      = Modifier.fillMaxWidth(),
                        placeholder   = { Text("Enter screen name", color = TextDisabled, fontFamily = PlusJakartaSans) },
                        isError       = uiState.createError != null,
                        singleLine    = true,
                        shape         = RoundedCornerShape(12.dp),
                        colors        = fieldColors()
                    )
                }
                // Groups the rotation label and its chips.
                Column {
                    // Caption drawn just above the rotation chips.
                    FieldLabel("ROTATION")
                    // Selection compares strings, so a newScreenRotation of "90" highlights the
                    // "90°" chip. A value outside the list leaves no chip selected.
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Each chip calls onRotationChange with the plain degree string, not the
                        // label that has the ° sign.
                        rotations.forEach { r ->
                            FilterChip(
                                selected = uiState.newScreenRotation == r,
                                onClick  = { viewModel.onRotationChange(r) },
                                label    = { Text("$r°", fontFamily = PlusJakartaSans) },
                                colors   = FilterChipDefaults.filterChipColors(
                                    containerColor         = SurfaceL2,
                                    labelColor             = TextMuted,
                                    selectedContainerColor = IceBlueTint,
                                    selectedLabelColor     = IceBlueHi
                                )
                            )
                        }
                    }
                }
                // The same createError that turns the field red is also shown here as text.
                uiState.createError?.let {
                    Text(it, color = StatusOffline, fontSize = 13.sp, fontFamily = PlusJakartaSans)
                }
                // isCreating is passed twice, once as is and once negated, so the button's busy
                // and enabled states always flip together.
                BusyButton("Create Screen", uiState.isCreating, !uiState.isCreating,
                    viewModel::createScreen, Modifier.fillMaxWidth().height(52.dp))
            } else {
                // This pairing step shows once a code is in the state.
                Text("Pair Your Screen", fontSize = 20.sp, fontWeight = FontWeight.Bold, color = TextPrimary, fontFamily = PlusJakartaSans)
                // Tells the user where the code below has to be entered.
                Text(
                    "Enter this code on the signage player:",
                    color = TextSecondary, fontSize = 13.sp, fontFamily = PlusJakartaSans
                )
                // The code is drawn large and centred with 6sp letter spacing, so each character
                // stays easy to tell apart when it is copied onto the player.
                Text(
                    code,
                    modifier = Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .background(SurfaceL2)
                        .border(1.dp, BorderColorHi, RoundedCornerShape(14.dp))
                        .padding(vertical = 18.dp),
                    color = IceBlueHi, fontSize = 34.sp, fontWeight = FontWeight.ExtraBold,
                    fontFamily = PlusJakartaSans, letterSpacing = 6.sp, textAlign = TextAlign.Center
                )
                // Retry goes to the view model through a method reference. The row shows a retry
                // button only for the failure states.
                PairingStatusRow(uiState.pairingStatus, onRetry = viewModel::retryPairing)
                // align(Alignment.End) is the ColumnScope modifier, so the button sits at the
                // right edge while the other children fill the width.
                TextButton(onClick = { viewModel.hideAddSheet() }, modifier = Modifier.align(Alignment.End)) {
                    // Both labels call hideAddSheet; only the wording changes once pairing has
                    // succeeded.
                    Text(if (uiState.pairingStatus == PairingStatus.SUCCESS) "Done" else "Close", color = TextMuted)
                }
            }
            // Leaves room below the last item of either step.
            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * Shows the pairing status as an icon and a message: success in the online colour, timeout or
 * error in the offline colour with a Retry button, and a small spinner with a waiting message for
 * every other PairingStatus value.
 */
@Composable
private fun PairingStatusRow(status: PairingStatus, onRetry: () -> Unit) {
    // The 10dp spacing separates the icon, the message and, on failure, the Retry button.
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // TIMEOUT and ERROR share one branch, and the else branch catches every other status, so
        // adding a new value to PairingStatus shows the waiting view.
        when (status) {
            // Success shows a check icon and message and no button.
            PairingStatus.SUCCESS -> {
                // The check icon uses the same colour as the online status badge.
                Icon(Icons.Default.CheckCircle, null, Modifier.size(20.dp), tint = StatusOnline)
                Text("Screen paired successfully!", color = StatusOnline, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, fontFamily = PlusJakartaSans)
            }
            // The two failure states look the same apart from the message text.
            PairingStatus.TIMEOUT, PairingStatus.ERROR -> {
                // An outline error icon in the offline colour.
                Icon(Icons.Default.ErrorOutline, null, Modifier.size(20.dp), tint = StatusOffline)
                // weight(1f) lets the message take the free width and pushes Retry to the far
                // right.
                Text(
                    if (status == PairingStatus.TIMEOUT) "Pairing timed out" else "Pairing failed",
                    color = StatusOffline, fontSize = 14.sp, fontFamily = PlusJakartaSans, modifier = Modifier.weight(1f)
                )
                // The button calls back through onRetry.
                TextButton(onClick = onRetry) { Text("Retry", color = IceBlueHi, fontWeight = FontWeight.Bold) }
            }
            // IDLE only shows briefly before the first poll starts.
            else -> {
                // The spinner is 18dp with a thin 2dp stroke, so it fits next to a line of text.
                CircularProgressIndicator(Modifier.size(18.dp), color = IceBlue, strokeWidth = 2.dp)
                // Shown for every state that is neither success nor failure.
                Text("Waiting for the player to pair…", color = TextMuted, fontSize = 14.sp, fontFamily = PlusJakartaSans)
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// CARDS
// ─────────────────────────────────────────────────────────────────────────────
@Composable
private fun LocationFolderCard(
    name: String,
    count: Int,
    onOpen: () -> Unit,
    onRename: () -> Unit,
    onDelete: () -> Unit
) {
    // The whole card is clickable to open the folder; the options button inside it handles its own
    // taps for rename and delete.
    Row(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(SurfaceL2)
            .border(1.dp, BorderColor, RoundedCornerShape(14.dp))
            .clickable(onClick = onOpen)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment     = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // A tinted square holds the folder icon, so folders stand apart from screen cards, which
        // use a grey square.
        Box(
            Modifier.size(38.dp).clip(RoundedCornerShape(10.dp)).background(IceBlueTint),
            contentAlignment = Alignment.Center
        ) { Icon(Icons.Default.Folder, null, Modifier.size(18.dp), tint = IceBlueHi) }
        // weight(1f) lets the name take the free width and ellipsize, keeping the options button
        // visible.
        Column(Modifier.weight(1f)) {
            // A long folder name is cut to one line with an ellipsis.
            Text(name, color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
                fontFamily = PlusJakartaSans, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // Plural unless the count is exactly one: 1 gives "1 screen", 0 gives "0 screens", 3
            // gives "3 screens".
            Text("$count screen${if (count != 1) "s" else ""}", color = TextMuted, fontSize = 11.sp, fontFamily = PlusJakartaSans)
        }
        // The folder name also labels the menu button for accessibility, as "<name> options".
        OptionsMenu(name, "Rename", Icons.Default.Edit, onRename, onDelete)
    }
}

/**
 * Card for one screen: an icon, the name, a status badge, an optional device line and a menu to
 * set the location or delete it.
 */
@Composable
private fun ScreenCard(
    screen: Screen,
    onClick: () -> Unit,
    onAssign: () -> Unit,
    onDelete: () -> Unit
) {
    // Same layout and clip order as the folder card, so ripple and border follow the rounded
    // corners. A tap here opens the screen's detail page.
    Row(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(SurfaceL2)
            .border(1.dp, BorderColor, RoundedCornerShape(14.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment     = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The grey square with a muted TV icon sets screen cards apart from the tinted folder
        // cards.
        Box(
            Modifier.size(38.dp).clip(RoundedCornerShape(10.dp)).background(SurfaceL3),
            contentAlignment = Alignment.Center
        ) { Icon(Icons.Default.Tv, null, Modifier.size(18.dp), tint = TextMuted) }
        // weight(1f) makes the text column take the width between the icon and the options button.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
            // A long screen name is cut to one line with an ellipsis.
            Text(screen.screenName, color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
                fontFamily = PlusJakartaSans, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The raw status string goes to the badge, which handles the case and picks the
            // colour.
            StatusBadge(status = screen.status)
            // Device line only once a player has reported in.
            listOfNotNull(screen.deviceModel, screen.androidVersion?.let { "Android $it" })
                .takeIf { it.isNotEmpty() }
                ?.let { Text(it.joinToString(" · "), color = TextDisabled, fontSize = 10.sp, fontFamily = PlusJakartaSans) }
        }
        // The screen name labels the menu button, and the menu's action opens the assign sheet for
        // this screen.
        OptionsMenu(screen.screenName, "Set Location", Icons.Default.Place, onAssign, onDelete)
    }
}

/** A card's "⋮" menu: one action, then Delete. */
@Composable
private fun OptionsMenu(name: String, action: String, actionIcon: ImageVector, onAction: () -> Unit, onDelete: () -> Unit) {
    // Menu visibility lives only in this composition. In the keyed LazyColumn it stays with its
    // card when the list reorders.
    var showMenu by remember { mutableStateOf(false) }
    // The Box anchors the dropdown to the options button, so the menu opens next to it.
    Box {
        // 28dp keeps the button small enough not to widen the card row.
        IconButton(onClick = { showMenu = true }, modifier = Modifier.size(28.dp)) {
            Icon(Icons.Default.MoreVert, contentDescription = "$name options", tint = TextMuted, modifier = Modifier.size(18.dp))
        }
        // Tapping outside the menu or pressing back only hides it and calls neither callback.
        DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }, containerColor = SurfaceL1) {
            // The menu closes before the callback runs, so it is not left open behind the sheet or
            // dialog that the action shows.
            DropdownMenuItem(
                text        = { Text(action) },
                onClick     = { showMenu = false; onAction() },
                leadingIcon = { Icon(actionIcon, null, tint = TextMuted) }
            )
            // Delete closes the menu the same way and leaves the confirmation to the caller's
            // dialog.
            DropdownMenuItem(
                text        = { Text("Delete", color = StatusOffline) },
                onClick     = { showMenu = false; onDelete() },
                leadingIcon = { Icon(Icons.Default.Delete, null, tint = StatusOffline) }
            )
        }
    }
}

/**
 * Small pill with a dot for a screen's status: online, offline and pending have their own colour,
 * anything else is muted. The label is the status upper-cased.
 */
@Composable
fun StatusBadge(status: String) {
    // Matching on the lowercased status makes "Online" and "ONLINE" look the same. For example
    // "Pending" gives StatusPending, while an unknown value such as "error" falls back to
    // TextMuted.
    val color = when (status.lowercase()) {
        "online"  -> StatusOnline
        "offline" -> StatusOffline
        "pending" -> StatusPending
        else      -> TextMuted
    }
    // The pill background is the status colour at 12% alpha, so its tint matches the dot and the
    // text.
    Row(
        Modifier.clip(RoundedCornerShape(6.dp))
            .background(color.copy(alpha = 0.12f))
            .padding(horizontal = 7.dp, vertical = 2.dp),
        verticalAlignment     = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        // A 6dp dot in the full status colour.
        Box(Modifier.size(6.dp).clip(CircleShape).background(color))
        // The label is always upper-cased, so "pending" reads "PENDING" whatever case the data
        // has.
        Text(status.uppercase(), color = color, fontSize = 9.sp, fontWeight = FontWeight.Bold,
            fontFamily = PlusJakartaSans, letterSpacing = 0.8.sp)
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// Shared UI helpers
// ─────────────────────────────────────────────────────────────────────────────
@Composable
private fun EmptyScreensState(title: String) =
    EmptyState(Icons.Default.Tv, title, "Tap + to add a screen and pair a player")

/**
 * Uppercase caption placed above a form field in the add sheet.
 */
@Composable
private fun FieldLabel(text: String) {
    // Wide letter spacing and a small muted font make it read as a caption, not as input text.
    Text(
        text, color = TextMuted, fontSize = 10.sp, fontWeight = FontWeight.SemiBold,
        fontFamily = PlusJakartaSans, letterSpacing = 1.2.sp
    )
    // The spacer is emitted into the caller's layout, so inside the caller's inner Column it sets
    // the 7dp gap between the label and the field.
    Spacer(Modifier.height(7.dp))
}
