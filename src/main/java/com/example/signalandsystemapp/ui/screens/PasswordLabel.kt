/*
 * Supplies a label composable that shows the Chinese word for password.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val PasswordLabel: @Composable () -> Unit = {
    Text("密码")
}
