/*
 * Lays out the feedback dialog body: a title, a row of chips for picking one feedback type, a
 * multi-line description field, and cancel and submit buttons. The selected type and the text live
 * in MutableState objects owned by the caller, so the caller keeps them across recompositions and
 * can reset them. Submitting hands back one string prefixed with the chosen type.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// 反馈对话框卡片内容
@Composable
internal fun ColumnScope.FeedbackDialogContent(
    feedbackTypes: List<String>,
    feedbackType: MutableState<String>,
    feedbackText: MutableState<String>,
    onDismiss: () -> Unit,
    onSubmit: (String) -> Unit,
) {
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // 标题
        Text(
            text = "意见反馈",
            fontWeight = FontWeight.Bold,
            fontSize = 20.sp,
            color = MaterialTheme.colorScheme.primary
        )

        // 反馈类型
        Text(text = "反馈类型", fontWeight = FontWeight.Medium, fontSize = 16.sp)
        // LazyRow lets the chip list scroll sideways when the types are wider than the dialog.
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Chips are built by index, and selection compares strings, so duplicate type names
            // would all show as selected together.
            items(feedbackTypes.size) { index ->
                val type = feedbackTypes[index]
                FilterChip(
                    selected = feedbackType.value == type,
                    onClick = { feedbackType.value = type },
                    label = { Text(type) }
                )
            }
        }

        // 反馈内容
        Text(text = "详细描述", fontWeight = FontWeight.Medium, fontSize = 16.sp)
        // The field has a fixed 120dp height and shows up to six lines. Each edit is written
        // straight back into feedbackText.
        OutlinedTextField(
            value = feedbackText.value,
            onValueChange = { feedbackText.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp),
            placeholder = FeedbackPlaceholder,
            singleLine = false,
            maxLines = 6
        )

        // 按钮
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Cancel only calls onDismiss. It leaves the typed text and the selected type in their
            // states.
            TextButton(onClick = onDismiss, content = FeedbackCancelLabel)
            Spacer(modifier = Modifier.width(8.dp))
            // The blank check repeats the enabled condition, so text made only of whitespace never
            // reaches onSubmit.
            Button(onClick = {
                if (feedbackText.value.isNotBlank()) {
                    // For example, type "Bug" with text "crash" yields "[Bug] crash". The text is
                    // passed on untrimmed.
                    onSubmit("[${feedbackType.value}] ${feedbackText.value}")
                }
            }, enabled = feedbackText.value.isNotBlank(), content = FeedbackSubmitLabel)
        }
    }
}
