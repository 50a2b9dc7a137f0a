/*
 * Shows the current download result message beside an OK button that clears it, sharing one
 * nullable MutableState with the code that writes the message. Both reads use !!, so the row must
 * only be composed while the message is non-null.
 */
package com.example.signalandsystemapp.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.signalandsystemapp.R

/**
 * Displays download success/error messages with a dismiss button.
 */
@Composable
fun ColumnScope.DownloadStatusRow(downloadMessage: MutableState<String?>) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The colour comes from a substring match: a message containing the localized
        // download_success text gets the secondary-container colour, and any other message, such
        // as an error, gets the error-container colour.
        Text(
            text = downloadMessage.value!!,
            modifier = Modifier.weight(1f),
            color = if (downloadMessage.value!!.contains(stringResource(R.string.download_success))) {
                MaterialTheme.colorScheme.onSecondaryContainer
            } else {
                MaterialTheme.colorScheme.onErrorContainer
            },
            fontSize = 12.sp
        )
        // Setting the state to null is what makes the caller stop showing this row.
        TextButton(onClick = { downloadMessage.value = null }) {
            Text("OK")
        }
    }
}
