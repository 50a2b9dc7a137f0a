/*
 * Draws the content of the payment button, showing a small spinner and a processing label while
 * isProcessing is true and the success label otherwise. It is a RowScope extension, so the caller
 * must place it inside a Row, such as a button's content.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.BankCardPaymentButtonContent(isProcessing: MutableState<Boolean>) {
    if (isProcessing.value) {
        // Drawn in onPrimary, the theme color meant for content on primary surfaces.
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = MaterialTheme.colorScheme.onPrimary,
            strokeWidth = 2.dp
        )
        // The gap exists only when the spinner is shown.
        Spacer(modifier = Modifier.width(8.dp))
    }
    Text(
        text = if (isProcessing.value) {
            "处理中..."
        } else {
            "模拟支付成功"
        }
    )
}
