/*
 * Shows the business owner's screen groups and the forms that edit them, with all data and flags
 * read from GroupsViewModel's uiState and every user action sent back to it as a call.
 * GroupsScreen picks between a loading spinner, an empty state and a two-column card grid, and it
 * overlays a floating add button, a create/edit bottom sheet and a delete confirmation dialog,
 * each shown only while its state flag or field is set. Each card sends Edit and Delete to the
 * view model and sends Manage Screens and Group Playlist to the navigation callbacks with the
 * group id. ManageScreensScreen receives the view model and state from its caller and splits
 * screens into two tabbed lists, where every row's button calls toggleScreen.
 */
package inc.ice.icesignagebusinessownerapp.ui.groups

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.RemoveCircleOutline
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import inc.ice.icesignagebusinessownerapp.R
import inc.ice.icesignagebusinessownerapp.data.model.Group
import inc.ice.icesignagebusinessownerapp.data.model.Screen
import inc.ice.icesignagebusinessownerapp.ui.components.fieldColors
import inc.ice.icesignagebusinessownerapp.ui.screens.StatusBadge
import inc.ice.icesignagebusinessownerapp.ui.theme.Background
import inc.ice.icesignagebusinessownerapp.ui.theme.BorderColor
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlue
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlueHi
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
// MAIN SCREEN  — 2-column group cards + FAB + add/edit bottom sheet
// ─────────────────────────────────────────────────────────────────────────────
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupsScreen(
    onNavigateToManage: (groupId: Int) -> Unit  = {},
    onNavigateToGroupPlaylist: (groupId: Int) -> Unit = {},
    viewModel: GroupsViewModel = hiltViewModel()
) {
    // The state is collected in a lifecycle-aware way, so each new emission recomposes the screen
    // and every branch below reads from this same snapshot.
    val uiState       by viewModel.uiState.collectAsStateWithLifecycle()
    // The loading flag also drives the pull-to-refresh indicator, so any load shows that spinner,
    // not only one started by a pull.
    val isRefreshing  = uiState.isLoading

    // The refresh box gives its children a Box scope, so the spinner can be centred and the FAB,
    // drawn after the content, sits above the grid at the bottom end.
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh    = { viewModel.loadGroups() },
        modifier     = Modifier.fillMaxSize().background(Background)
    ) {
        // Branch order matters. Only a first load with nothing to show gets the centred spinner.
        // For example, isLoading true with 3 groups falls through to the grid, and only the
        // refresh indicator shows. isLoading false with 0 groups shows the empty state.
        when {
            uiState.isLoading && uiState.groups.isEmpty() -> {
                CircularProgressIndicator(Modifier.align(Alignment.Center), color = IceBlue)
            }
            uiState.groups.isEmpty() -> {
                // The empty-state button opens the same add sheet as the FAB.
                EmptyGroupsState { viewModel.showAddSheet() }
            }
            else -> {
                LazyVerticalGrid(
                    columns             = GridCells.Fixed(2),
                    modifier            = Modifier.fillMaxSize(),
                    contentPadding      = PaddingValues(12.dp),
                    verticalArrangement   = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Items are keyed by group id, so each card keeps its own remembered menu
                    // state when the list changes. Ids must be unique, because the lazy grid
                    // rejects duplicate keys.
                    items(uiState.groups, key = { it.id }) { group ->
                        GroupCard(
                            group      = group,
                            onEdit     = { viewModel.showEditSheet(group) },
                            onManage = { onNavigateToManage(group.id) },
                            onGroupPlaylist = { onNavigateToGroupPlaylist(group.id) },
                            onDelete   = { viewModel.confirmDelete(group) }
                        )
                    }
                    // This spacer fills one grid cell. With an odd group count it sits beside the
                    // last card, and otherwise it starts a new row. Its 72dp covers the 56dp FAB
                    // plus its 16dp padding, so the last cards can scroll clear of the button.
                    item { Spacer(Modifier.height(72.dp)) }
                }
            }
        }

        // The FAB is aligned to the bottom end of the refresh box and opens the add sheet whether
        // or not groups exist.
        FloatingActionButton(
            onClick          = { viewModel.showAddSheet() },
            modifier         = Modifier.align(Alignment.BottomEnd).padding(16.dp),
            containerColor   = IceBlue,
            shape            = RoundedCornerShape(15.dp)
        ) { Icon(Icons.Default.Add, null, tint = Color.Black) }
    }

    // Sheet visibility lives in the view model, not in local state. Dismissing only calls
    // hideGroupSheet, so the sheet stays composed until the view model clears showGroupSheet.
    if (uiState.showGroupSheet) {
        ModalBottomSheet(
            onDismissRequest = { viewModel.hideGroupSheet() },
            containerColor   = SurfaceL1,
            scrimColor       = Background.copy(alpha = 0.7f)
        ) {
            // The form scrolls so the fields and save button stay reachable when the sheet has
            // less height than its content.
            Column(
                Modifier.fillMaxWidth().padding(24.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // A non-null editingGroup puts the shared form in edit mode. The same check picks
                // the button label below.
                Text(
                    if (uiState.editingGroup != null) "Edit Group" else "Create Group",
                    fontSize   = 20.sp, fontWeight = FontWeight.Bold,
                    color      = TextPrimary, fontFamily = PlusJakartaSans
                )

                Column {
                    Text(
                        "GROUP NAME",
                        color = TextMuted, fontSize = 10.sp, fontWeight = FontWeight.SemiBold,
                        fontFamily = PlusJakartaSans, letterSpacing = 1.2.sp
                    )
                    Spacer(Modifier.height(7.dp))
                    // The field is controlled. It shows uiState.groupName, and each keystroke goes
                    // through onGroupNameChange, so typed text appears only after the view model
                    // writes it back. Any saveError, whatever its cause, outlines this field in
                    // the error colour.
                    OutlinedTextField(
                        value         = uiState.groupName,
                        onValueChange = viewModel::onGroupNameChange,
                        modifier      = Modifier.fillMaxWidth(),
                        placeholder   = { Text("Enter group name", color = TextDisabled, fontFamily = PlusJakartaSans) },
                        isError       = uiState.saveError != null,
                        singleLine    = true,
                        shape         = RoundedCornerShape(12.dp),
                        colors        = fieldColors()
                    )
                }
                Column {
                    Text(
                        "DESCRIPTION",
                        color = TextMuted, fontSize = 10.sp, fontWeight = FontWeight.SemiBold,
                        fontFamily = PlusJakartaSans, letterSpacing = 1.2.sp
                    )
                    Spacer(Modifier.height(7.dp))
                    // The description field is not single-line and starts at two lines tall. It is
                    // not marked on saveError, so only the name field signals an error.
                    OutlinedTextField(
                        value         = uiState.groupDescription,
                        onValueChange = viewModel::onGroupDescriptionChange,
                        modifier      = Modifier.fillMaxWidth(),
                        placeholder   = { Text("Enter description", color = TextDisabled, fontFamily = PlusJakartaSans) },
                        minLines      = 2,
                        shape         = RoundedCornerShape(12.dp),
                        colors        = fieldColors()
                    )
                }

                // The error message is rendered only while saveError is non-null and disappears
                // once the view model clears it.
                uiState.saveError?.let {
                    Text(it, color = StatusOffline, fontSize = 13.sp, fontFamily = PlusJakartaSans)
                }

                // The button is disabled while isSaving is true, so repeated taps cannot start a
                // second save. The save call takes no arguments, so the view model saves from its
                // own groupName, groupDescription and editingGroup.
                Button(
                    onClick   = viewModel::saveGroup,
                    enabled   = !uiState.isSaving,
                    modifier  = Modifier.fillMaxWidth().height(52.dp),
                    shape     = RoundedCornerShape(14.dp),
                    colors    = ButtonDefaults.buttonColors(containerColor = IceBlue),
                    elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp)
                ) {
                    // While saving, the label gives way to a small black spinner, and the button
                    // keeps its 52dp height so the layout does not shift.
                    if (uiState.isSaving) {
                        CircularProgressIndicator(Modifier.size(18.dp), color = Color.Black, strokeWidth = 2.dp)
                    } else {
                        Text(
                            if (uiState.editingGroup != null) "Save Changes" else "Create Group",
                            fontWeight = FontWeight.Bold, color = Color.Black
                        )
                    }
                }
                // Extra space below the button keeps it away from the bottom edge of the sheet.
                Spacer(Modifier.height(32.dp))
            }
        }
    }

    // Delete confirmation
    uiState.groupToDelete?.let { group ->
        AlertDialog(
            onDismissRequest = { viewModel.cancelDelete() },
            confirmButton    = {
                TextButton(onClick = { viewModel.deleteGroup() }) {
                    // deleteGroup takes no group argument, so it acts on the view model's
                    // groupToDelete. That same field keeps this dialog shown while it is non-null,
                    // and cancelDelete is wired to both dismissal paths.
                    Text("Delete", color = StatusOffline, fontWeight = FontWeight.Bold)
                }
            },
            dismissButton  = { TextButton(onClick = { viewModel.cancelDelete() }) { Text("Cancel") } },
            title          = {
                Text("Delete Group", color = TextPrimary, fontWeight = FontWeight.Bold, fontFamily = PlusJakartaSans)
            },
            text           = {
                Text(
                    "Screens in \"${group.groupName}\" will be unassigned but not deleted.",
                    color       = TextSecondary,
                    fontFamily  = PlusJakartaSans
                )
            },
            containerColor = SurfaceL1
        )
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// GROUP CARD  — image on top, info + ⋮ menu below
// ─────────────────────────────────────────────────────────────────────────────
@Composable
fun GroupCard(
    group           : Group,
    onEdit          : () -> Unit,
    onManage        : () -> Unit,
    onGroupPlaylist : () -> Unit = {},
    onDelete        : () -> Unit
) {
    // The menu flag is local to each card and survives recomposition. The id keys in the grid keep
    // it attached to the right group.
    var showMenu by remember { mutableStateOf(false) }

    // Clipping comes before the background so the fill follows the rounded corners, and the border
    // uses the same 14dp shape so the outline matches.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(SurfaceL2)
            .border(1.dp, BorderColor, RoundedCornerShape(14.dp))
    ) {
        Column {
            // ── Image (16:9) ────────────────────────────────────────────────
            Box(
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
            ) {
                // Every card shows the same drawable, cropped to fill the 16:9 box, whatever the
                // group.
                Image(
                    painter            = painterResource(R.drawable.screen_group),
                    contentDescription = null,
                    modifier           = Modifier.fillMaxSize(),
                    contentScale       = ContentScale.Crop
                )
            }

            Column(Modifier.padding(10.dp)) {
                // Group name + ⋮ menu on same row
                Row(
                    modifier              = Modifier.fillMaxWidth(),
                    verticalAlignment     = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Weight 1f gives the name all the width the menu button leaves, and long
                    // names end in an ellipsis instead of pushing the button off the card.
                    Text(
                        group.groupName,
                        color      = TextPrimary,
                        fontSize   = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = PlusJakartaSans,
                        maxLines   = 1,
                        overflow   = TextOverflow.Ellipsis,
                        modifier   = Modifier.weight(1f)
                    )
                    // Wrapping the button and menu in one Box anchors the dropdown to the ⋮ icon.
                    Box {
                        // The 22dp button holding a 14dp icon keeps the row compact. Tapping it
                        // only sets the local flag that opens the menu.
                        IconButton(onClick = { showMenu = true }, modifier = Modifier.size(22.dp)) {
                            Icon(Icons.Default.MoreVert, null, tint = TextMuted, modifier = Modifier.size(14.dp))
                        }
                        DropdownMenu(
                            expanded         = showMenu,
                            onDismissRequest = { showMenu = false },
                            containerColor   = SurfaceL1
                        ) {
                            // Each item closes the menu before running its callback, so the menu
                            // is already dismissed when the callback runs.
                            DropdownMenuItem(
                                text        = { Text("Edit") },
                                onClick     = { showMenu = false; onEdit() },
                                leadingIcon = { Icon(Icons.Default.Edit, null, tint = TextMuted) }
                            )
                            DropdownMenuItem(
                                text        = { Text("Manage Screens") },
                                onClick     = { showMenu = false; onManage() },
                                leadingIcon = { Icon(Icons.Default.Tv, null, tint = TextMuted) }
                            )
                            DropdownMenuItem(
                                text        = { Text("Group Playlist") },
                                onClick     = { showMenu = false; onGroupPlaylist() },
                                leadingIcon = { Icon(Icons.Default.PlayArrow, null, tint = TextMuted) }
                            )
                            DropdownMenuItem(
                                text        = { Text("Delete", color = StatusOffline) },
                                onClick     = { showMenu = false; onDelete() },
                                leadingIcon = { Icon(Icons.Default.Delete, null, tint = StatusOffline) }
                            )
                        }
                    }
                }

                Spacer(Modifier.height(3.dp))
                // Plural rule: 1 gives "1 screen", while 0 gives "0 screens" and 5 gives "5
                // screens", because any count other than 1 gets the "s".
                Text(
                    "${group.screenCount} screen${if (group.screenCount != 1) "s" else ""}",
                    color      = TextMuted,
                    fontSize   = 10.sp,
                    fontFamily = PlusJakartaSans
                )
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// MANAGE SCREENS
// ─────────────────────────────────────────────────────────────────────────────
@Composable
fun ManageScreensScreen(viewModel: GroupsViewModel, uiState: GroupsUiState) {
    // The MutableState object itself is kept so it can be passed to AvailableScreensRow, and
    // selectedTab delegates to it. Index 0 is the add tab and 1 is the remove tab. Plain remember
    // resets the tab to 0 whenever this composable leaves composition or is recreated.
    val selectedTabState = remember { mutableStateOf(0) }
    var selectedTab by selectedTabState

    // The tab row sits above the list, which is weighted to fill the rest of the height. The
    // custom indicator places a 2dp bar at the bottom start, offset by the selected tab's left
    // edge and sized to its width. It indexes tabPositions with selectedTab, so the index must
    // stay 0 or 1 to match the two tabs.
    Column(Modifier.fillMaxSize().background(Background)) {

        // ── Tabs: Add Screens | Remove Screens ───────────────────────────
        TabRow(
            selectedTabIndex = selectedTab,
            modifier         = Modifier.fillMaxWidth(),
            containerColor   = SurfaceL1,
            contentColor     = IceBlueHi,
            indicator        = { tabPositions ->
                Box(
                    Modifier
                        .fillMaxWidth()
                        .wrapContentSize(Alignment.BottomStart)
                        .offset(x = tabPositions[selectedTab].left)
                        .width(tabPositions[selectedTab].width)
                        .height(2.dp)
                        .background(IceBlue)
                )
            }
        ) {
            // The first tab shows a count badge while screens are available, the second its list
            // size. Both update as screens are toggled between the two lists.
            Tab(
                selected = selectedTab == 0,
                onClick  = { selectedTab = 0 },
                text     = { AvailableScreensRow(selectedTabState, uiState) }
            )
            // The remove tab's label counts uiState.groupScreens, so the number changes as soon as
            // the view model updates that list. Its text turns IceBlueHi only while this tab is
            // selected.
            Tab(
                selected = selectedTab == 1,
                onClick  = { selectedTab = 1 },
                text     = {
                    Text(
                        "Remove Screens (${uiState.groupScreens.size})",
                        color      = if (selectedTab == 1) IceBlueHi else TextMuted,
                        fontFamily = PlusJakartaSans
                    )
                }
            )
        }

        // ── Screen list ──────────────────────────────────────────────────
        val screens = if (selectedTab == 0) uiState.availableScreens else uiState.groupScreens

        // The list shows availableScreens on tab 0 and groupScreens on tab 1, and switching tabs
        // swaps the source on the next recomposition.
        LazyColumn(
            modifier            = Modifier.weight(1f),
            contentPadding      = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Whether a row shows Add or Remove comes from the tab index, not from the screen.
            // toggleScreen receives only the screen, so the view model decides which list the
            // screen moves to. Rows are keyed by screen id.
            items(screens, key = { it.id }) { screen ->
                ScreenListItem(
                    screen    = screen,
                    isInGroup = selectedTab == 1,
                    onToggle  = { viewModel.toggleScreen(screen) }
                )
            }
            // A trailing 16dp spacer adds space after the last row beyond the content padding.
            item { Spacer(Modifier.height(16.dp)) }
        }
    }
}

/**
 * Draws one screen row with a TV icon tile, the name and a status badge, and an action button. The
 * isInGroup flag picks the button's icon, spoken label and tint together: red remove for group
 * members, green add otherwise.
 */
@Composable
private fun ScreenListItem(screen: Screen, isInGroup: Boolean, onToggle: () -> Unit) {
    Box(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(SurfaceL2)
            .border(1.dp, BorderColor, RoundedCornerShape(12.dp))
            .padding(horizontal = 14.dp, vertical = 12.dp)
    ) {
        Row(
            verticalAlignment     = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Box(
                Modifier.size(38.dp).clip(RoundedCornerShape(10.dp)).background(SurfaceL3),
                contentAlignment = Alignment.Center
            ) { Icon(Icons.Default.Tv, null, modifier = Modifier.size(18.dp), tint = TextMuted) }

            // Weight 1f pushes the action button to the row's end, and a long screen name is cut
            // to one line with an ellipsis.
            Column(Modifier.weight(1f)) {
                Text(
                    screen.screenName, color = TextPrimary, fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold, fontFamily = PlusJakartaSans,
                    maxLines = 1, overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.height(3.dp))
                // The badge gets the screen's status unchanged, and how it renders is left to
                // StatusBadge.
                StatusBadge(status = screen.status)
            }

            // This is the only icon on the screen with a content description, so accessibility
            // services announce "Add" or "Remove" for the toggle.
            IconButton(onClick = onToggle, modifier = Modifier.size(32.dp)) {
                Icon(
                    if (isInGroup) Icons.Default.RemoveCircleOutline else Icons.Default.AddCircleOutline,
                    contentDescription = if (isInGroup) "Remove" else "Add",
                    modifier = Modifier.size(22.dp),
                    tint = if (isInGroup) StatusOffline else StatusOnline
                )
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// Shared UI helpers
// ─────────────────────────────────────────────────────────────────────────────
@Composable
private fun EmptyGroupsState(onAdd: () -> Unit) {
    // The empty state fills the whole refresh box and centres its content both ways.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            horizontalAlignment   = Alignment.CenterHorizontally,
            verticalArrangement   = Arrangement.spacedBy(12.dp),
            modifier              = Modifier.padding(32.dp)
        ) {
            Icon(Icons.Default.Layers, null, modifier = Modifier.size(64.dp), tint = TextDisabled)
            Text("No Groups Yet", color = TextMuted, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = PlusJakartaSans)
            Text("Create a group to manage screens together", color = TextDisabled, fontSize = 14.sp, fontFamily = PlusJakartaSans, textAlign = TextAlign.Center)
            // The button runs the onAdd callback, which in GroupsScreen opens the same add sheet
            // as the FAB.
            Button(
                onClick   = onAdd,
                shape     = RoundedCornerShape(10.dp),
                colors    = ButtonDefaults.buttonColors(containerColor = IceBlue),
                elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp)
            ) {
                Icon(Icons.Default.Add, null, modifier = Modifier.size(16.dp), tint = Color.Black)
                Spacer(Modifier.width(6.dp))
                Text("Create Group", color = Color.Black, fontWeight = FontWeight.Bold)
            }
        }
    }
}
