/*
 * Renders the nickname dialog's error message in the theme error color.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// 昵称编辑对话框中的错误提示
@Composable
internal fun EditNicknameErrorText(
    error: MutableState<String?>,
) {
    // error.value must be non-null here; the !! throws otherwise.
    Text(
        text = error.value!!,
        color = MaterialTheme.colorScheme.error
    )
}
