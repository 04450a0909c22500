package inc.ice.icesignagebusinessownerapp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.unit.dp
import inc.ice.icesignagebusinessownerapp.ui.theme.PlusJakartaSans
import inc.ice.icesignagebusinessownerapp.ui.theme.TextDisabled
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ScratchDialogTest {
    @get:Rule val compose = createComposeRule()

    private fun check(content: @androidx.compose.runtime.Composable () -> Unit) {
        compose.setContent { content() }
        compose.waitUntil(5000) { compose.onAllNodesWithText("Create").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun plain() = check {
        var name by remember { mutableStateOf("") }
        AlertDialog(onDismissRequest = {}, confirmButton = { TextButton(onClick = {}) { Text("Create") } },
            text = { OutlinedTextField(value = name, onValueChange = { name = it }, singleLine = true) })
    }
    @Test fun withPlaceholderFont() = check {
        var name by remember { mutableStateOf("") }
        AlertDialog(onDismissRequest = {}, confirmButton = { TextButton(onClick = {}) { Text("Create") } },
            text = { OutlinedTextField(value = name, onValueChange = { name = it }, singleLine = true,
                placeholder = { Text("Folder name", color = TextDisabled, fontFamily = PlusJakartaSans) }) })
    }
    @Test fun withColumnFill() = check {
        var name by remember { mutableStateOf("") }
        AlertDialog(onDismissRequest = {}, confirmButton = { TextButton(onClick = {}) { Text("Create") } },
            text = { Column(verticalArrangement = Arrangement.spacedBy(8.dp)) { OutlinedTextField(value = name, onValueChange = { name = it }, singleLine = true,
                modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), isError = true) } })
    }
}
