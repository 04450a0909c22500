package inc.ice.icesignagebusinessownerapp.ui.applets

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.RssFeed
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.SmartDisplay
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Widgets
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import inc.ice.icesignagebusinessownerapp.data.model.AppletInstance
import inc.ice.icesignagebusinessownerapp.ui.components.EmptyState
import inc.ice.icesignagebusinessownerapp.ui.components.ErrorBox
import inc.ice.icesignagebusinessownerapp.ui.theme.Background
import inc.ice.icesignagebusinessownerapp.ui.theme.BorderColor
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlue
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlueTint
import inc.ice.icesignagebusinessownerapp.ui.theme.PlusJakartaSans
import inc.ice.icesignagebusinessownerapp.ui.theme.StatusOffline
import inc.ice.icesignagebusinessownerapp.ui.theme.SurfaceL1
import inc.ice.icesignagebusinessownerapp.ui.theme.SurfaceL2
import inc.ice.icesignagebusinessownerapp.ui.theme.TextMuted
import inc.ice.icesignagebusinessownerapp.ui.theme.TextPrimary
import inc.ice.icesignagebusinessownerapp.ui.theme.TextSecondary

// ─────────────────────────────────────────────────────────────────────────────
// APPLETS TAB  — the owner's applet instances, delete with confirmation
// ─────────────────────────────────────────────────────────────────────────────
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlaylistsScreen(viewModel: AppletsViewModel = hiltViewModel()) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // The pull indicator follows the shared loading flag, as on the other tabs.
    PullToRefreshBox(
        isRefreshing = uiState.isLoading,
        onRefresh    = { viewModel.loadApplets() },
        modifier     = Modifier.fillMaxSize().background(Background)
    ) {
        LazyColumn(
            modifier            = Modifier.fillMaxSize(),
            contentPadding      = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // An error shows above the list and does not hide applets already loaded.
            uiState.errorMessage?.let { err ->
                item {
                    ErrorBox(err)
                }
            }
            items(uiState.applets, key = { it.id }) { applet ->
                AppletRow(applet = applet, onDelete = { viewModel.confirmDelete(applet) })
            }
            item { Spacer(Modifier.height(16.dp)) }
        }

        // The full-screen spinner only covers a first load; the empty state only shows once
        // loading has finished without an error.
        if (uiState.applets.isEmpty()) {
            when {
                uiState.isLoading -> CircularProgressIndicator(Modifier.align(Alignment.Center), color = IceBlue)
                uiState.errorMessage == null -> EmptyAppletsState()
            }
        }
    }

    // Delete confirmation
    uiState.appletToDelete?.let { applet ->
        AlertDialog(
            onDismissRequest = { viewModel.cancelDelete() },
            confirmButton    = {
                TextButton(onClick = { viewModel.deleteApplet() }) {
                    Text("Delete", color = StatusOffline, fontWeight = FontWeight.Bold)
                }
            },
            dismissButton  = { TextButton(onClick = { viewModel.cancelDelete() }) { Text("Cancel") } },
            title          = {
                Text("Delete Applet", color = TextPrimary, fontWeight = FontWeight.Bold, fontFamily = PlusJakartaSans)
            },
            text           = {
                Text(
                    "\"${applet.instanceName}\" will be deleted. This cannot be undone.",
                    color      = TextSecondary,
                    fontFamily = PlusJakartaSans
                )
            },
            containerColor = SurfaceL1
        )
    }
}

@Composable
private fun AppletRow(applet: AppletInstance, onDelete: () -> Unit) {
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
            // The server names a Material icon; names not known here show a generic one.
            Box(
                Modifier.size(38.dp).clip(RoundedCornerShape(10.dp)).background(IceBlueTint),
                contentAlignment = Alignment.Center
            ) {
                val icon = when (applet.appletIcon) {
                    "smart_display" -> Icons.Default.SmartDisplay
                    "schedule"      -> Icons.Default.Schedule
                    "cloud"         -> Icons.Default.Cloud
                    "rss_feed"      -> Icons.Default.RssFeed
                    "star"          -> Icons.Default.Star
                    else            -> Icons.Default.Widgets
                }
                Icon(icon, null, modifier = Modifier.size(18.dp), tint = IceBlue)
            }
            Column(Modifier.weight(1f)) {
                Text(
                    applet.instanceName, color = TextPrimary, fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold, fontFamily = PlusJakartaSans,
                    maxLines = 1, overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.height(3.dp))
                Text(
                    listOfNotNull(applet.appletName, applet.appletCategory).joinToString(" · "),
                    color = TextMuted, fontSize = 11.sp, fontFamily = PlusJakartaSans,
                    maxLines = 1, overflow = TextOverflow.Ellipsis
                )
            }
            IconButton(onClick = onDelete, modifier = Modifier.size(32.dp)) {
                Icon(Icons.Default.Delete, contentDescription = "Delete ${applet.instanceName}", modifier = Modifier.size(20.dp), tint = StatusOffline)
            }
        }
    }
}

@Composable
private fun EmptyAppletsState() =
    EmptyState(Icons.Default.Widgets, "No Applets Yet", "Applets you create show up here")
