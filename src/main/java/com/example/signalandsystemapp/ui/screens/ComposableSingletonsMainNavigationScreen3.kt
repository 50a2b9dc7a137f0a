package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.signalandsystemapp.R

/**
 * The label comes from R.string.advanced_analysis, so it follows the current locale.
 */
internal val ComposableSingletonsMainNavigationScreen3: @Composable () -> Unit = {
    Text(
        stringResource(R.string.advanced_analysis)
    )
}
