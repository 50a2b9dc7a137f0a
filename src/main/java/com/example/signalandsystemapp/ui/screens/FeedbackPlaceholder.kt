/*
 * Supplies placeholder hint text asking the user to describe their feedback in detail.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val FeedbackPlaceholder: @Composable () -> Unit = {
    Text("请详细描述您的意见或建议，我们会认真考虑您的反馈...")
}
