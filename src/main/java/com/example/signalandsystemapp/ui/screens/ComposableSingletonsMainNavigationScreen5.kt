package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.signalandsystemapp.R

/**
 * Uses stringResource, so the label changes with the device locale.
 */
internal val ComposableSingletonsMainNavigationScreen5: @Composable () -> Unit = {
    Text(
        stringResource(R.string.home)
    )
}
