/*
 * Shows one screen's header and lets the user edit its playlist: reorder, remove, set each item's
 * seconds and schedule, add content files or applets, then save. State lives in
 * ScreenDetailViewModel's uiState. The composables here read it and forward each action to a view
 * model method, passing the row's index where a row is concerned. Which overlay is open is also
 * state: showContentPicker opens the picker, scheduleEditIndex picks the row being scheduled, and
 * youtubeWarning raises the dialog, so closing each goes back through the view model. Only the
 * schedule editor keeps edits of its own, in local state, until Apply or Clear hands an
 * ItemSchedule or null back.
 */
package inc.ice.icesignagebusinessownerapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.Widgets
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import inc.ice.icesignagebusinessownerapp.data.model.ItemSchedule
import inc.ice.icesignagebusinessownerapp.data.model.PlaylistItem
import inc.ice.icesignagebusinessownerapp.data.model.ScheduleDateRange
import inc.ice.icesignagebusinessownerapp.data.model.ScheduleWindow
import inc.ice.icesignagebusinessownerapp.ui.components.BusyButton
import inc.ice.icesignagebusinessownerapp.ui.components.ErrorBox
import inc.ice.icesignagebusinessownerapp.ui.components.PickerRow
import inc.ice.icesignagebusinessownerapp.ui.components.fieldColors
import inc.ice.icesignagebusinessownerapp.ui.theme.Background
import inc.ice.icesignagebusinessownerapp.ui.theme.BorderColor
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

/** Schedule day numbers are indices into this list: 0 is Sunday, 6 is Saturday. */
private val dayNames = listOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")

// ─────────────────────────────────────────────────────────────────────────────
// SCREEN DETAIL  — screen header, playlist editor, save bar
// ─────────────────────────────────────────────────────────────────────────────
/**
 * Shown for the route screen_detail/{screenId}. The id is read from the back stack entry that
 * owns this destination, which is also where [viewModel] lives.
 */
@Composable
fun ScreenDetailScreen(viewModel: ScreenDetailViewModel = hiltViewModel()) {
    // A missing or non-numeric route argument falls back to screen 0.
    val entry    = LocalViewModelStoreOwner.current as? NavBackStackEntry
    // For example, the route screen_detail/12 yields 12; a non-numeric id, or an owner that is not
    // a NavBackStackEntry, leaves 0.
    val screenId = entry?.arguments?.getString("screenId")?.toIntOrNull() ?: 0
    // Keyed on screenId, the load runs when the screen enters composition and again only if the id
    // changes, not on every recomposition.
    LaunchedEffect(screenId) { viewModel.loadScreenDetail(screenId) }

    // The delegated read recomposes the whole screen on each state change.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // screen stays null until loaded; the add button, the empty hint and the save button all check
    // it.
    val screen = uiState.screen

    Column(Modifier.fillMaxSize().background(Background)) {
        LazyColumn(
            modifier            = Modifier.fillMaxWidth().weight(1f),
            contentPadding      = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // ── Screen header ────────────────────────────────────────────
            item(key = "header") {
                if (screen == null) {
                    // With no screen and no load in progress, the header item renders nothing,
                    // leaving any message to the error item below.
                    if (uiState.isLoading) {
                        Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(color = IceBlue)
                        }
                    }
                } else {
                    Column(
                        Modifier.fillMaxWidth()
                            .clip(RoundedCornerShape(14.dp))
                            .background(SurfaceL2)
                            .border(1.dp, BorderColor, RoundedCornerShape(14.dp))
                            .padding(14.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        Text(screen.screenName, color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = PlusJakartaSans)
                        StatusBadge(status = screen.status)
                        // Missing model and version drop out, a blank location is filtered by
                        // takeIf, and rotation is always present. Model X1, version 11, a blank
                        // location and rotation 90 give "X1 · Android 11 · 90°".
                        val info = listOfNotNull(
                            screen.deviceModel,
                            screen.androidVersion?.let { "Android $it" },
                            screen.location?.takeIf { it.isNotBlank() },
                            "${screen.rotation}°"
                        )
                        Text(info.joinToString(" · "), color = TextMuted, fontSize = 11.sp, fontFamily = PlusJakartaSans)
                    }
                }
            }

            // The error item exists only while errorMessage is non-null, and its fixed key keeps
            // it distinct from the playlist rows that follow.
            uiState.errorMessage?.let { err ->
                item(key = "error") {
                    ErrorBox(err)
                }
            }

            // ── Playlist title + add ─────────────────────────────────────
            item(key = "playlist_title") {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // The count follows uiState.playlist, so it changes with each add or remove
                    // before saving.
                    Text(
                        "PLAYLIST (${uiState.playlist.size})",
                        color = TextMuted, fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
                        fontFamily = PlusJakartaSans, letterSpacing = 1.2.sp, modifier = Modifier.weight(1f)
                    )
                    // The button is disabled while screen is null, so the picker cannot be opened
                    // for a screen that has not loaded.
                    TextButton(onClick = { viewModel.showContentPicker() }, enabled = screen != null) {
                        Icon(Icons.Default.Add, null, Modifier.size(16.dp), tint = IceBlueHi)
                        Spacer(Modifier.width(4.dp))
                        Text("Add Content", color = IceBlueHi, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, fontFamily = PlusJakartaSans)
                    }
                }
            }

            // The empty hint also needs a loaded screen, so it does not appear during the initial
            // load.
            if (screen != null && uiState.playlist.isEmpty()) {
                item(key = "empty") {
                    Text(
                        "The playlist is empty. Add content or applets to show on this screen.",
                        color = TextDisabled, fontSize = 13.sp, fontFamily = PlusJakartaSans,
                        modifier = Modifier.padding(vertical = 16.dp)
                    )
                }
            }

            // Items are keyed by position: moving one swaps the contents of two rows.
            itemsIndexed(uiState.playlist) { index, item ->
                PlaylistRow(
                    index      = index,
                    item       = item,
                    isFirst    = index == 0,
                    isLast     = index == uiState.playlist.lastIndex,
                    onUp       = { viewModel.moveUp(index) },
                    onDown     = { viewModel.moveDown(index) },
                    onRemove   = { viewModel.removeFromPlaylist(index) },
                    onDuration = { viewModel.updateDuration(index, it) },
                    onSchedule = { viewModel.openScheduleEditor(index) }
                )
            }
        }

        // ── Save bar ─────────────────────────────────────────────────────
        Column(
            Modifier.fillMaxWidth().background(SurfaceL1).padding(horizontal = 16.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // The success note holds only until the next edit marks the playlist dirty again.
            if (uiState.saveSuccess && !uiState.isDirty) {
                Text("Playlist saved", color = StatusOnline, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, fontFamily = PlusJakartaSans)
            } else if (uiState.isDirty) {
                // With neither flag set, no status line is shown above the button.
                Text("Unsaved changes", color = StatusPending, fontSize = 12.sp, fontFamily = PlusJakartaSans)
            }
            // The button gets isSaving for its busy display and is enabled only when a screen is
            // loaded and no save is running. It does not require isDirty, so an unchanged playlist
            // can be saved again.
            BusyButton("Save Playlist", uiState.isSaving, screen != null && !uiState.isSaving,
                viewModel::savePlaylist, Modifier.fillMaxWidth().height(48.dp))
        }
    }

    // The picker is drawn outside the Column as a modal sheet whenever showContentPicker is set,
    // and closes only through hideContentPicker.
    if (uiState.showContentPicker) ContentPickerSheet(uiState, viewModel)

    // getOrNull skips the editor when the index no longer points into the playlist, for example
    // index 3 after the list shrank to three items.
    uiState.scheduleEditIndex?.let { index ->
        uiState.playlist.getOrNull(index)?.let { item ->
            ScheduleEditorSheet(
                item      = item,
                onApply   = { viewModel.updateSchedule(index, it) },
                onDismiss = { viewModel.closeScheduleEditor() }
            )
        }
    }

    // YouTube-on-old-Android and duplicate-applet refusals share this warning.
    uiState.youtubeWarning?.let { warning ->
        AlertDialog(
            onDismissRequest = { viewModel.clearYoutubeWarning() },
            confirmButton    = { TextButton(onClick = { viewModel.clearYoutubeWarning() }) { Text("OK", color = IceBlueHi) } },
            title            = { Text("Cannot Add Applet", color = TextPrimary, fontWeight = FontWeight.Bold, fontFamily = PlusJakartaSans) },
            text             = { Text(warning, color = TextSecondary, fontFamily = PlusJakartaSans) },
            containerColor   = SurfaceL1
        )
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// PLAYLIST ROW  — name, type, duration, schedule, move/remove
// ─────────────────────────────────────────────────────────────────────────────
@Composable
private fun PlaylistRow(
    index: Int,
    item: PlaylistItem,
    isFirst: Boolean,
    isLast: Boolean,
    onUp: () -> Unit,
    onDown: () -> Unit,
    onRemove: () -> Unit,
    onDuration: (Int) -> Unit,
    onSchedule: () -> Unit
) {
    // Keyed on the stored duration, so the field follows the view model (which keeps at least 1)
    // while a blank field is left as typed.
    var durationText by remember(index, item.duration) { mutableStateOf(item.duration.toString()) }
    // Each row is a card: its top line identifies the item and offers move and remove, and its
    // second line edits duration and schedule.
    Column(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(SurfaceL2)
            .border(1.dp, BorderColor, RoundedCornerShape(14.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // The tile is tinted blue only for applets, matching the icon tint below.
            Box(
                Modifier.size(34.dp).clip(RoundedCornerShape(9.dp)).background(if (item.isApplet) IceBlueTint else SurfaceL3),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    when {
                        // Applet is tested first, so an applet never gets the video icon even if
                        // its fileType were "video"; any other fileType, or none, gets the image
                        // icon.
                        item.isApplet            -> Icons.Default.Widgets
                        item.fileType == "video" -> Icons.Default.Videocam
                        else                     -> Icons.Default.Image
                    },
                    null, Modifier.size(17.dp), tint = if (item.isApplet) IceBlueHi else TextMuted
                )
            }
            Column(Modifier.weight(1f)) {
                // index is zero-based, so the first row reads "1. name".
                Text("${index + 1}. ${item.displayName}", color = TextPrimary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                    fontFamily = PlusJakartaSans, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // The subtitle falls back in order. For applets it is appletName, else "Applet";
                // for files it is fileType, then type, then an empty string.
                Text(
                    if (item.isApplet) item.appletName ?: "Applet" else item.fileType ?: item.type ?: "",
                    color = TextMuted, fontSize = 10.sp, fontFamily = PlusJakartaSans
                )
            }
            // Up is disabled on the first row and down on the last, so moveUp(0) and
            // moveDown(lastIndex) are never sent from here; the tints mirror that.
            IconButton(onClick = onUp, enabled = !isFirst, modifier = Modifier.size(28.dp)) {
                Icon(Icons.Default.KeyboardArrowUp, contentDescription = "Move up", tint = if (isFirst) TextDisabled else TextSecondary)
            }
            IconButton(onClick = onDown, enabled = !isLast, modifier = Modifier.size(28.dp)) {
                Icon(Icons.Default.KeyboardArrowDown, contentDescription = "Move down", tint = if (isLast) TextDisabled else TextSecondary)
            }
            // Removal has no confirmation step.
            IconButton(onClick = onRemove, modifier = Modifier.size(28.dp)) {
                Icon(Icons.Default.Delete, contentDescription = "Remove", tint = StatusOffline, modifier = Modifier.size(18.dp))
            }
        }
        // The second line pairs the fixed-width duration field with the schedule button, which
        // takes the remaining width.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Non-digits are stripped as typed, so "12a" becomes "12" and calls onDuration(12). An
            // empty field, or digits beyond Int range such as 99999999999, give null from
            // toIntOrNull and send nothing.
            OutlinedTextField(
                value           = durationText,
                onValueChange   = { v ->
                    durationText = v.filter { it.isDigit() }
                    durationText.toIntOrNull()?.let(onDuration)
                },
                modifier        = Modifier.width(110.dp),
                label           = { Text("Seconds", fontFamily = PlusJakartaSans, fontSize = 11.sp) },
                singleLine      = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                shape           = RoundedCornerShape(10.dp),
                colors          = fieldColors()
            )
            // Read once so the icon tint, the text colour and the summary all test the same value.
            val schedule = item.schedule
            TextButton(onClick = onSchedule, modifier = Modifier.weight(1f)) {
                Icon(Icons.Default.Schedule, null, Modifier.size(16.dp), tint = if (schedule != null) IceBlueHi else TextMuted)
                Spacer(Modifier.width(6.dp))
                // Days print as names by index, with "?" for a number outside 0–6, so days 1 and 5
                // read "Mon, Fri". Empty parts are dropped and the rest are joined with " · ". A
                // date range with only a start shows the start, an arrow and nothing after.
                Text(
                    if (schedule != null) scheduleSummary(schedule) else "Always",
                    color = if (schedule != null) IceBlueHi else TextMuted, fontSize = 11.sp,
                    fontFamily = PlusJakartaSans, maxLines = 2, overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/** Short text for a schedule, e.g. "Mon, Fri · 09:00–12:00 · 2025-01-01 → 2025-02-01". */
private fun scheduleSummary(s: ItemSchedule): String = listOfNotNull(
    s.days?.takeIf { it.isNotEmpty() }?.joinToString(", ") { dayNames.getOrElse(it) { "?" } },
    s.windows?.takeIf { it.isNotEmpty() }?.joinToString(", ") { "${it.start}–${it.end}" },
    s.dateRange?.takeIf { !it.from.isNullOrBlank() || !it.to.isNullOrBlank() }
        ?.let { "${it.from.orEmpty()} → ${it.to.orEmpty()}" }
).joinToString(" · ")

// ─────────────────────────────────────────────────────────────────────────────
// CONTENT PICKER  — Content | Applets tabs
// ─────────────────────────────────────────────────────────────────────────────
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ContentPickerSheet(uiState: ScreenDetailUiState, viewModel: ScreenDetailViewModel) {
    // The tab index is remembered inside the sheet, which leaves composition when hidden, so each
    // opening starts on the Content tab.
    val selectedTab = remember { mutableIntStateOf(0) }
    // Both lists come from the same uiState as the rest of the screen and are indexed by position
    // in the lazy items below.
    val content = uiState.availableContent
    val applets = uiState.availableApplets
    // Dismissing only calls hideContentPicker; the sheet disappears when the view model clears
    // showContentPicker.
    ModalBottomSheet(
        onDismissRequest = { viewModel.hideContentPicker() },
        containerColor   = SurfaceL1,
        scrimColor       = Background.copy(alpha = 0.7f)
    ) {
        Text(
            "Add to Playlist", modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
            fontSize = 18.sp, fontWeight = FontWeight.Bold, color = TextPrimary, fontFamily = PlusJakartaSans
        )
        // The indicator and the tabs share the selectedTab state that the list below branches on.
        TabRow(
            selectedTabIndex = selectedTab.intValue,
            containerColor   = SurfaceL1,
            contentColor     = IceBlueHi,
            indicator        = { tabPositions -> ContentPickerTabIndicator(tabPositions, selectedTab) }
        ) { ContentPickerTabs(selectedTab, applets) }

        // heightIn caps the list at 420dp, so a long library scrolls inside the sheet rather than
        // growing it.
        LazyColumn(
            modifier            = Modifier.fillMaxWidth().heightIn(max = 420.dp),
            contentPadding      = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Tab 0 lists content files; any other index lists applets.
            if (selectedTab.intValue == 0) {
                // When the list is empty, the hint item is the only entry, since items with a size
                // of 0 adds nothing.
                if (content.isEmpty()) item { PickerEmpty("No content files yet. Upload some in the Content tab.") }
                // Rows are declared by count and read their entry by index; the key is built from
                // an id selector over the same list.
                items(content.size, ContentPickerItemsKey({ it.id }, content), ContentPickerItemsNullKey) { i ->
                    val file = content[i]
                    // detail joins fileType and dimensions with nulls dropped, so a file with no
                    // dimensions shows its type alone. Only the exact fileType "video" marks a
                    // file as video.
                    PickerRow(
                        title   = file.fileName,
                        detail  = listOfNotNull(file.fileType, file.dimensions).joinToString(" · "),
                        isVideo = file.fileType == "video",
                        onClick = ContentFileSelectAction(viewModel::addContentToPlaylist, file)
                    )
                }
            } else {
                if (applets.isEmpty()) item { PickerEmpty("No applets yet.") }
                items(applets.size, ContentPickerItemsKey({ it.id }, applets), ContentPickerItemsNullKey) { i ->
                    val applet = applets[i]
                    // Applets show their instance name as the title and the applet name as the
                    // detail.
                    PickerRow(
                        title    = applet.instanceName,
                        detail   = applet.appletName,
                        isApplet = true,
                        // A refused applet closes the picker and raises the warning instead.
                        onClick  = AppletSelectAction({ viewModel.addAppletToPlaylist(it) }, applet)
                    )
                }
            }
        }
        Spacer(Modifier.height(24.dp))
    }
}

@Composable
private fun PickerEmpty(text: String) {
    // Shared hint for an empty tab, styled like the playlist's empty text.
    Text(text, color = TextDisabled, fontSize = 13.sp, fontFamily = PlusJakartaSans, modifier = Modifier.padding(vertical = 16.dp))
}

// ─────────────────────────────────────────────────────────────────────────────
// SCHEDULE EDITOR  — days, time windows, date range
// ─────────────────────────────────────────────────────────────────────────────
@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
private fun ScheduleEditorSheet(
    item: PlaylistItem,
    onApply: (ItemSchedule?) -> Unit,
    onDismiss: () -> Unit
) {
    // Edits are local until Apply; Clear removes the schedule altogether.
    val days    = remember { mutableStateListOf<Int>().apply { addAll(item.schedule?.days.orEmpty()) } }
    // remember has no key, so the editor copies item.schedule once on opening, and later changes
    // to item do not reset the local edits.
    val windows = remember { mutableStateListOf<ScheduleWindow>().apply { addAll(item.schedule?.windows.orEmpty()) } }
    // start and end only stage the next window and always open blank, even when windows already
    // exist.
    var start by remember { mutableStateOf("") }
    var end   by remember { mutableStateOf("") }
    // A missing date range, or a missing side of one, prefills as an empty field.
    var from  by remember { mutableStateOf(item.schedule?.dateRange?.from.orEmpty()) }
    var to    by remember { mutableStateOf(item.schedule?.dateRange?.to.orEmpty()) }

    // Dismissing discards every local edit, since the edits live only in this sheet's remembered
    // state.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor   = SurfaceL1,
        scrimColor       = Background.copy(alpha = 0.7f)
    ) {
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 24.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text("Schedule", fontSize = 20.sp, fontWeight = FontWeight.Bold, color = TextPrimary, fontFamily = PlusJakartaSans)
            Text(item.displayName, color = TextMuted, fontSize = 12.sp, fontFamily = PlusJakartaSans, maxLines = 1, overflow = TextOverflow.Ellipsis)

            SectionLabel("DAYS")
            // FlowRow wraps the seven chips onto further lines on narrow sheets.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // The chip's index is the stored day number. A tap toggles it, so with days [1, 3]
                // tapping Mon leaves [3], and a day is never added twice.
                dayNames.forEachIndexed { d, name ->
                    FilterChip(
                        selected = d in days,
                        onClick  = { if (d in days) days.remove(d) else days.add(d) },
                        label    = { Text(name, fontSize = 11.sp, fontFamily = PlusJakartaSans) },
                        colors   = FilterChipDefaults.filterChipColors(
                            containerColor         = SurfaceL2,
                            labelColor             = TextMuted,
                            selectedContainerColor = IceBlueTint,
                            selectedLabelColor     = IceBlueHi
                        )
                    )
                }
            }

            SectionLabel("TIME WINDOWS")
            // Each staged window gets its own row with a remove button.
            windows.forEachIndexed { i, w ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("${w.start} – ${w.end}", color = TextPrimary, fontSize = 13.sp, fontFamily = PlusJakartaSans, modifier = Modifier.weight(1f))
                    // removeAt uses the row index from forEachIndexed, so it removes exactly the
                    // window shown on that row.
                    IconButton(onClick = { windows.removeAt(i) }, modifier = Modifier.size(28.dp)) {
                        Icon(Icons.Default.Close, contentDescription = "Remove window", tint = TextMuted, modifier = Modifier.size(16.dp))
                    }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // The times are free text; the HH:mm in the label is only a hint, and nothing here
                // parses it.
                OutlinedTextField(start, { start = it }, Modifier.weight(1f), singleLine = true,
                    label = { Text("Start HH:mm", fontSize = 10.sp) }, colors = fieldColors())
                OutlinedTextField(end, { end = it }, Modifier.weight(1f), singleLine = true,
                    label = { Text("End HH:mm", fontSize = 10.sp) }, colors = fieldColors())
                // Add is enabled only when both fields are non-blank. The values are trimmed, so "
                // 09:00 " is stored as "09:00", and both fields clear for the next window.
                IconButton(
                    onClick = {
                        windows.add(ScheduleWindow(start.trim(), end.trim()))
                        start = ""; end = ""
                    },
                    enabled = start.isNotBlank() && end.isNotBlank()
                ) { Icon(Icons.Default.Add, contentDescription = "Add window", tint = IceBlueHi) }
            }

            SectionLabel("DATE RANGE")
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Dates are free text too; a side left blank is stored as null on Apply.
                OutlinedTextField(from, { from = it }, Modifier.weight(1f), singleLine = true,
                    label = { Text("From YYYY-MM-DD", fontSize = 10.sp) }, colors = fieldColors())
                OutlinedTextField(to, { to = it }, Modifier.weight(1f), singleLine = true,
                    label = { Text("To YYYY-MM-DD", fontSize = 10.sp) }, colors = fieldColors())
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                // Clear hands null to onApply, removing the schedule whatever was edited.
                TextButton(onClick = { onApply(null) }) { Text("Clear", color = StatusOffline) }
                Spacer(Modifier.weight(1f))
                // Cancel only dismisses, so nothing reaches onApply.
                TextButton(onClick = onDismiss) { Text("Cancel", color = TextMuted) }
                // Apply sorts the days, so picking Fri then Mon sends [1, 5], and empty days or
                // windows become null. The range is null only when both fields are blank;
                // otherwise each blank side is null on its own. With nothing set it still sends an
                // ItemSchedule with every part null, not null itself.
                Button(
                    onClick = {
                        onApply(
                            ItemSchedule(
                                days      = days.sorted().ifEmpty { null },
                                windows   = windows.toList().ifEmpty { null },
                                dateRange = if (from.isBlank() && to.isBlank()) null
                                            else ScheduleDateRange(from.trim().ifBlank { null }, to.trim().ifBlank { null })
                            )
                        )
                    },
                    shape     = RoundedCornerShape(12.dp),
                    colors    = ButtonDefaults.buttonColors(containerColor = IceBlue),
                    elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp)
                ) { Text("Apply", fontWeight = FontWeight.Bold, color = Color.Black) }
            }
            Spacer(Modifier.height(24.dp))
        }
    }
}

@Composable
private fun SectionLabel(text: String) {
    // Uses the same small spaced capitals style as the PLAYLIST title.
    Text(text, color = TextMuted, fontSize = 10.sp, fontWeight = FontWeight.SemiBold, fontFamily = PlusJakartaSans, letterSpacing = 1.2.sp)
}
