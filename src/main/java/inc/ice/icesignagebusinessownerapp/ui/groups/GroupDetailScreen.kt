/*
 * Draws one group's playlist editor from GroupDetailViewModel's uiState and sends every edit back
 * to the view model by playlist position, so the screen keeps no copy of the list. The body shows
 * one of three states: the first load, a failed first load, or the editor with a header, the
 * playlist and an action bar. The add-content bottom sheet sits outside that choice and is drawn
 * over whichever state is showing while showContentPicker is set. GroupPlaylistRow draws one entry
 * and keeps only the text being typed for its duration.
 */
package inc.ice.icesignagebusinessownerapp.ui.groups

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import inc.ice.icesignagebusinessownerapp.data.model.PlaylistItem
import inc.ice.icesignagebusinessownerapp.ui.components.BusyButton
import inc.ice.icesignagebusinessownerapp.ui.components.PickerRow
import inc.ice.icesignagebusinessownerapp.ui.components.fieldColors
import inc.ice.icesignagebusinessownerapp.ui.theme.Background
import inc.ice.icesignagebusinessownerapp.ui.theme.BorderColor
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlue
import inc.ice.icesignagebusinessownerapp.ui.theme.PlusJakartaSans
import inc.ice.icesignagebusinessownerapp.ui.theme.StatusOffline
import inc.ice.icesignagebusinessownerapp.ui.theme.StatusOnline
import inc.ice.icesignagebusinessownerapp.ui.theme.SurfaceL1
import inc.ice.icesignagebusinessownerapp.ui.theme.SurfaceL2
import inc.ice.icesignagebusinessownerapp.ui.theme.SurfaceL3
import inc.ice.icesignagebusinessownerapp.ui.theme.TextDisabled
import inc.ice.icesignagebusinessownerapp.ui.theme.TextMuted
import inc.ice.icesignagebusinessownerapp.ui.theme.TextPrimary

// ─────────────────────────────────────────────────────────────────────────────
// GROUP PLAYLIST  — one playlist edited here and saved to every screen of the group
// ─────────────────────────────────────────────────────────────────────────────
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupDetailScreen(groupId: Int, vm: GroupDetailViewModel) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, and each
    // new state recomposes the screen from the top.
    val uiState by vm.uiState.collectAsStateWithLifecycle()

    // The column fills the screen so the list's weight(1f) has a fixed height to divide.
    Column(Modifier.fillMaxSize().background(Background)) {
        // The branches are checked in order: the loading test comes first, so a group that is
        // still null while loading shows the spinner and not the error.
        when {
            // The spinner fills the screen only until the group has loaded once. A reload after
            // that keeps the playlist on screen.
            uiState.isLoading && uiState.group == null -> {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = IceBlue)
                }
            }
            // A failed first load has nothing to edit, so it offers a retry for the route's group.
            uiState.group == null -> {
                Column(
                    Modifier.fillMaxSize().padding(32.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The fallback text covers a load that ended with no group and no message.
                    Text(uiState.errorMessage ?: "Group not found", color = StatusOffline, fontSize = 14.sp, fontFamily = PlusJakartaSans)
                    // Retry passes the route's groupId, because uiState has no group to take an id
                    // from.
                    OutlinedButton(onClick = { vm.loadGroupDetail(groupId) }, shape = RoundedCornerShape(10.dp)) {
                        Text("Retry", color = IceBlue, fontFamily = PlusJakartaSans)
                    }
                }
            }
            else -> {
                // The two branches above take every case where the group is null, so this branch
                // only runs with a group.
                val group = uiState.group!!
                // ── Header: name and the screens the save reaches ───────────────
                Column(Modifier.fillMaxWidth().background(SurfaceL1).padding(16.dp)) {
                    Text(
                        group.groupName, color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold,
                        fontFamily = PlusJakartaSans, maxLines = 1, overflow = TextOverflow.Ellipsis
                    )
                    Spacer(Modifier.height(3.dp))
                    // Example: 1 screen and 3 items reads "1 screen · 3 items", and 0 screens
                    // reads "0 screens".
                    Text(
                        "${uiState.screens.size} screen${if (uiState.screens.size != 1) "s" else ""} · " +
                            "${uiState.playlist.size} item${if (uiState.playlist.size != 1) "s" else ""}",
                        color = TextMuted, fontSize = 12.sp, fontFamily = PlusJakartaSans
                    )
                }

                // The list takes the height left between the header and the action bar.
                LazyColumn(
                    modifier            = Modifier.weight(1f),
                    contentPadding      = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The empty message is an extra item placed ahead of the indexed rows; an
                    // empty playlist adds no rows, so only the message shows.
                    if (uiState.playlist.isEmpty()) {
                        item {
                            Text(
                                "No content yet. Add files to build the group playlist.",
                                color = TextDisabled, fontSize = 13.sp, fontFamily = PlusJakartaSans,
                                modifier = Modifier.padding(vertical = 24.dp)
                            )
                        }
                    }
                    // Rows are addressed by position, as the view model's edits are. The same file
                    // may appear twice, so no key is taken from the item.
                    itemsIndexed(uiState.playlist) { index, item ->
                        GroupPlaylistRow(
                            index      = index,
                            item       = item,
                            isFirst    = index == 0,
                            isLast     = index == uiState.playlist.lastIndex,
                            onMoveUp   = { vm.moveUp(index) },
                            onMoveDown = { vm.moveDown(index) },
                            onRemove   = { vm.removeFromPlaylist(index) },
                            onDuration = { vm.updateDuration(index, it) }
                        )
                    }
                }

                // ── Result message and actions ──────────────────────────────────
                Column(
                    Modifier.fillMaxWidth().background(SurfaceL1).padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // An error wins over an earlier success, since a failed save clears errorMessage
                    // only when the next save starts.
                    when {
                        uiState.errorMessage != null ->
                            Text(uiState.errorMessage!!, color = StatusOffline, fontSize = 13.sp, fontFamily = PlusJakartaSans)
                        uiState.saveSuccess ->
                            Text(uiState.saveMessage ?: "Playlist saved", color = StatusOnline, fontSize = 13.sp, fontFamily = PlusJakartaSans)
                    }
                    // Both buttons take weight 1f, so they split the row's width equally.
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        // This only sets the picker flag in the view model; the sheet at the
                        // bottom of this function reads that flag.
                        OutlinedButton(
                            onClick  = { vm.showContentPicker() },
                            modifier = Modifier.weight(1f).height(48.dp),
                            shape    = RoundedCornerShape(14.dp)
                        ) {
                            Icon(Icons.Default.Add, null, modifier = Modifier.size(16.dp), tint = IceBlue)
                            Spacer(Modifier.width(6.dp))
                            Text("Add Content", color = IceBlue, fontWeight = FontWeight.SemiBold, fontFamily = PlusJakartaSans)
                        }
                        // Disabled while a save is in flight, so one tap sends one request.
                        BusyButton("Save to All Screens", uiState.isSaving, !uiState.isSaving,
                            { vm.saveGroupPlaylist() }, Modifier.weight(1f).height(48.dp))
                    }
                }
            }
        }
    }

    // The picker offers the group's available content; choosing a file adds it and closes the
    // sheet in the view model.
    if (uiState.showContentPicker) {
        // A swipe down or a tap on the scrim calls hideContentPicker, and the sheet stays open for
        // as long as showContentPicker is true.
        ModalBottomSheet(
            onDismissRequest = { vm.hideContentPicker() },
            containerColor   = SurfaceL1,
            scrimColor       = Background.copy(alpha = 0.7f)
        ) {
            Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                Text(
                    "Add Content", fontSize = 20.sp, fontWeight = FontWeight.Bold,
                    color = TextPrimary, fontFamily = PlusJakartaSans
                )
                Spacer(Modifier.height(12.dp))
                // The hint is drawn above an empty list rather than in its place, so the bottom
                // spacer still shows.
                if (uiState.availableContent.isEmpty()) {
                    Text("No content files. Upload files in the Content tab first.", color = TextMuted, fontSize = 13.sp, fontFamily = PlusJakartaSans)
                }
                LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Unlike the playlist, these rows are keyed by file id, which must be unique
                    // within availableContent because LazyColumn rejects duplicate keys. The
                    // subtitle skips null parts, so a file with only a type shows that type with
                    // no separator.
                    items(uiState.availableContent, key = { it.id }) { file ->
                        PickerRow(file.fileName, listOfNotNull(file.fileType, file.dimensions).joinToString(" · "), isVideo = file.fileType == "video") {
                            vm.addContentToPlaylist(file)
                        }
                    }
                    // The trailing spacer keeps the last row clear of the sheet's bottom edge.
                    item { Spacer(Modifier.height(32.dp)) }
                }
            }
        }
    }
}

/**
 * Draws one playlist entry, and every change leaves through the callbacks. The duration field
 * keeps only digits, so typing "1a5" leaves "15" and stores 15. Clearing the field leaves "",
 * which toIntOrNull turns into null, so the stored value stays until a digit is typed. Typing "05"
 * stores 5, and once the item's duration changes to 5 the remembered text is reset to "5".
 */
@Composable
private fun GroupPlaylistRow(
    index      : Int,
    item       : PlaylistItem,
    isFirst    : Boolean,
    isLast     : Boolean,
    onMoveUp   : () -> Unit,
    onMoveDown : () -> Unit,
    onRemove   : () -> Unit,
    onDuration : (Int) -> Unit
) {
    // The typed text is kept here so the field can be cleared while typing; it is reset from the
    // item whenever the stored duration changes.
    var durationText by remember(item.duration) { mutableStateOf(item.duration.toString()) }

    // clip comes before background so the fill stays inside the rounded corners, and border draws
    // the same shape on top.
    Row(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(SurfaceL2)
            .border(1.dp, BorderColor, RoundedCornerShape(12.dp))
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment     = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Positions are shown counting from 1, while the callbacks use the 0-based index.
        Text("${index + 1}", color = TextMuted, fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = PlusJakartaSans)
        Box(
            Modifier.size(34.dp).clip(RoundedCornerShape(9.dp)).background(SurfaceL3),
            contentAlignment = Alignment.Center
        ) {
            // Only a fileType of exactly "video" gets the camera icon; any other value, or null,
            // gets the image icon.
            Icon(
                if (item.fileType == "video") Icons.Default.Videocam else Icons.Default.Image,
                null, modifier = Modifier.size(16.dp), tint = TextMuted
            )
        }
        // weight(1f) gives the name the width that is left, so a long name is cut with an ellipsis
        // while the fixed-width field and buttons stay in place.
        Column(Modifier.weight(1f)) {
            Text(
                item.displayName, color = TextPrimary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                fontFamily = PlusJakartaSans, maxLines = 1, overflow = TextOverflow.Ellipsis
            )
            // The label falls back from fileType to type, and then to empty text.
            Text(item.fileType ?: item.type ?: "", color = TextMuted, fontSize = 10.sp, fontFamily = PlusJakartaSans)
        }
        // Seconds on screen. Text that is not a number is kept in the field but not stored.
        OutlinedTextField(
            value           = durationText,
            onValueChange   = { v -> durationText = v.filter { it.isDigit() }; durationText.toIntOrNull()?.let(onDuration) },
            modifier        = Modifier.width(64.dp),
            textStyle       = TextStyle(fontSize = 12.sp, fontFamily = PlusJakartaSans),
            suffix          = { Text("s", color = TextMuted, fontSize = 11.sp) },
            singleLine      = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            shape           = RoundedCornerShape(8.dp),
            colors          = fieldColors()
        )
        // The arrows are disabled at the ends, so this row never asks the view model to move the
        // first entry up or the last entry down.
        Column {
            IconButton(onClick = onMoveUp, enabled = !isFirst, modifier = Modifier.size(24.dp)) {
                Icon(Icons.Default.KeyboardArrowUp, contentDescription = "Move up", tint = if (isFirst) TextDisabled else TextMuted)
            }
            IconButton(onClick = onMoveDown, enabled = !isLast, modifier = Modifier.size(24.dp)) {
                Icon(Icons.Default.KeyboardArrowDown, contentDescription = "Move down", tint = if (isLast) TextDisabled else TextMuted)
            }
        }
        // Removal happens straight away with no confirmation; the index comes from the composition
        // that drew this row.
        IconButton(onClick = onRemove, modifier = Modifier.size(32.dp)) {
            Icon(Icons.Default.Delete, contentDescription = "Remove", modifier = Modifier.size(18.dp), tint = StatusOffline)
        }
    }
}
