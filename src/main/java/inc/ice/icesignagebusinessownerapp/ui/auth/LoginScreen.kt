package inc.ice.icesignagebusinessownerapp.ui.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import inc.ice.icesignagebusinessownerapp.R
import inc.ice.icesignagebusinessownerapp.ui.components.fieldColors
import inc.ice.icesignagebusinessownerapp.ui.theme.Background
import inc.ice.icesignagebusinessownerapp.ui.theme.BorderColor
import inc.ice.icesignagebusinessownerapp.ui.theme.IceBlue
import inc.ice.icesignagebusinessownerapp.ui.theme.PlusJakartaSans
import inc.ice.icesignagebusinessownerapp.ui.theme.StatusOffline
import inc.ice.icesignagebusinessownerapp.ui.theme.SurfaceL2
import inc.ice.icesignagebusinessownerapp.ui.theme.TextMuted
import inc.ice.icesignagebusinessownerapp.ui.theme.TextPrimary

/**
 * Email and password sign-in. Navigation is left to the caller through [onLoginSuccess].
 */
@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    viewModel: LoginViewModel = hiltViewModel()
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on the flag, so the callback runs once when the login succeeds.
    LaunchedEffect(state.loginSuccess) {
        if (state.loginSuccess) onLoginSuccess()
    }

    Box(
        modifier = Modifier.fillMaxSize().background(Background),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(24.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(SurfaceL2)
                .border(1.dp, BorderColor, RoundedCornerShape(18.dp))
                .padding(28.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.logo_ice_signage),
                contentDescription = "ICE Signage",
                modifier = Modifier.width(160.dp).height(64.dp),
                contentScale = ContentScale.Fit
            )
            Text(
                "Sign in to your account",
                color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold,
                fontFamily = PlusJakartaSans
            )
            OutlinedTextField(
                value = state.email,
                onValueChange = viewModel::onEmailChange,
                label = { Text("Email") },
                singleLine = true,
                enabled = !state.isLoading,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                colors = fieldColors(),
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = state.password,
                onValueChange = viewModel::onPasswordChange,
                label = { Text("Password") },
                singleLine = true,
                enabled = !state.isLoading,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                colors = fieldColors(),
                modifier = Modifier.fillMaxWidth()
            )
            state.errorMessage?.let { err ->
                Text(err, color = StatusOffline, fontSize = 13.sp, fontFamily = PlusJakartaSans)
            }
            Button(
                onClick = viewModel::login,
                enabled = !state.isLoading,
                modifier = Modifier.fillMaxWidth().height(48.dp),
                colors = ButtonDefaults.buttonColors(containerColor = IceBlue),
                shape = RoundedCornerShape(10.dp)
            ) {
                if (state.isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp), color = TextPrimary, strokeWidth = 2.dp
                    )
                } else {
                    Text("SIGN IN", fontWeight = FontWeight.Bold, fontFamily = PlusJakartaSans)
                }
            }
            Text(
                "Manage your screens, groups and content.",
                color = TextMuted, fontSize = 12.sp, fontFamily = PlusJakartaSans
            )
        }
    }
}
