package com.example.signalandsystemapp.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Science
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.example.signalandsystemapp.R

/**
 * Holds one shared instance per lambda, so the same object is reused on every composition instead
 * of being rebuilt. Each entry has its own key.
 */
internal object `ComposableSingletons$MainNavigationScreenKt` {
    /**
     * A null content description makes the icon decorative, so screen readers skip it and any
     * meaning must come from the text beside it.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        272345340, false,
        @Composable {
            Icon(
                Icons.Filled.Science, null
            )
        }) as Function2<Composer, Int, Unit>

    /**
     * Passes false as the tracked argument. The body takes no parameters and captures nothing.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1551077825, false,
        ComposableSingletonsMainNavigationScreen5
    ) as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        344070245, false,
        ComposableSingletonsMainNavigationScreen6
    ) as Function2<Composer, Int, Unit>

    internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
        381065448, false,
        ComposableSingletonsMainNavigationScreen7
    ) as Function2<Composer, Int, Unit>

    internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(
        208042948, false,
        ComposableSingletonsMainNavigationScreen8
    ) as Function2<Composer, Int, Unit>

    internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
        245038151, false,
        ComposableSingletonsMainNavigationScreen9
    ) as Function2<Composer, Int, Unit>

    /**
     * Reads R.string.history through stringResource, so the label follows the current locale.
     */
    internal val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(
        72015651, false,
        @Composable {
            Text(
                stringResource(R.string.history)
            )
        }) as Function2<Composer, Int, Unit>

    internal val lambda_8: Function2<Composer, Int, Unit> = composableLambdaInstance(
        109010854, false,
        @Composable {
            Icon(
                Icons.Filled.History, null
            )
        }) as Function2<Composer, Int, Unit>

    /**
     * This label is a literal, unlike the resource-backed ones, so it stays the same in every
     * locale.
     */
    internal val lambda_9: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -135141877, false,
        ComposableSingletonsMainNavigationScreen12
    ) as Function2<Composer, Int, Unit>

    internal val lambda_10: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -271169174, false,
        ComposableSingletonsMainNavigationScreen2
    ) as Function2<Composer, Int, Unit>

    internal val lambda_11: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1180086206, false,
        ComposableSingletonsMainNavigationScreen3
    ) as Function2<Composer, Int, Unit>

    internal val lambda_12: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1241667553, false,
        ComposableSingletonsMainNavigationScreen4
    ) as Function2<Composer, Int, Unit>
}
