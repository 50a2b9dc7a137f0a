package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * It has a RowScope receiver because it is the content of a button in FeedbackDialogContent.
 */
internal val FeedbackSubmitLabel: @Composable RowScope.() -> Unit = {
    Text("提交")
}
