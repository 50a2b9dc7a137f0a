/*
 * Shows a small spinner while a chart download runs and a primary-tinted download icon otherwise,
 * switching whenever the shared isDownloading state changes.
 */
package com.example.signalandsystemapp.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.signalandsystemapp.R

@Composable
fun DownloadIndicator(isDownloading: MutableState<Boolean>) {
    // Reading the MutableState here makes the indicator recompose when the flag flips, so callers
    // toggle it instead of passing a new value.
    if (isDownloading.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            strokeWidth = 2.dp
        )
    } else {
        Icon(
            imageVector = Icons.Default.Download,
            contentDescription = stringResource(R.string.download_chart),
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
