/*
 * Wraps app content in MaterialTheme, with primary, secondary and their on-colours taken from
 * colour resources.
 */
package com.example.signalandsystemapp.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.example.signalandsystemapp.R

/**
 * 应用主题
 * Material 3 light colour scheme built from the colours in res/values/colors.xml; every role not
 * set here keeps the Material default.
 */
@Composable
fun SignalandsystemappTheme(content: @Composable () -> Unit) {
    // Only a light scheme is built and there is no dark-mode check, so the same colours apply
    // under any system setting. colorResource resolves each colour against the current
    // configuration during composition.
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = colorResource(R.color.purple_500),
            onPrimary = colorResource(R.color.white),
            secondary = colorResource(R.color.teal_200),
            onSecondary = colorResource(R.color.black)
        ),
        content = content
    )
}
