package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.signalandsystemapp.R

/**
 * The label comes from R.string.settings, so translations apply per locale.
 */
internal val ComposableSingletonsMainNavigationScreen9: @Composable () -> Unit = {
    Text(
        stringResource(R.string.settings)
    )
}
