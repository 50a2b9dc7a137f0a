@file:Suppress("UNCHECKED_CAST")

package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Cached composable lambdas shared by the settings screen, keyed by their group ids.
internal object ComposableSingletonsSettingsScreenKt {
    /**
     * Each value is built once, on first access to this object, so every use shares one instance
     * instead of allocating a lambda per recomposition.
     */
    internal val lambda_1: Function3<LazyItemScope, Composer?, Int, Unit> =
        composableLambdaInstance(
            -674232650,
            false,
            ComposableSingletonsSettingsScreenKt1
        ) as Function3<LazyItemScope, Composer?, Int, Unit>

    /**
     * A RowScope lambda takes three parameters: the receiver, the composer and the changed flags.
     * The cast's type arguments are unchecked, so the receiver must match the wrapped block.
     */
    internal val lambda_2: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(1838544810, false, ComposableSingletonsSettingsScreenKt10) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_3: Function3<LazyItemScope, Composer?, Int, Unit> =
        composableLambdaInstance(
            1955260591,
            false,
            ComposableSingletonsSettingsScreenKt11
        ) as Function3<LazyItemScope, Composer?, Int, Unit>

    internal val lambda_4: Function3<LazyItemScope, Composer?, Int, Unit> =
        composableLambdaInstance(
            -533865549,
            false,
            ComposableSingletonsSettingsScreenKt12
        ) as Function3<LazyItemScope, Composer?, Int, Unit>

    internal val lambda_5: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-588779935, false, ComposableSingletonsSettingsScreenKt13) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_6: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(
            -1129209441,
            false,
            ComposableSingletonsSettingsScreenKt14
        ) as Function3<RowScope, Composer?, Int, Unit>

    /**
     * Blocks without a receiver become Function2 values that take only the composer and the
     * changed flags.
     */
    internal val lambda_7: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(-764492486, false, ComposableSingletonsSettingsScreenKt15) as Function2<Composer?, Int, Unit>

    internal val lambda_8: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(
            -1841765815,
            false,
            ComposableSingletonsSettingsScreenKt16
        ) as Function2<Composer?, Int, Unit>

    internal val lambda_9: Function3<ColumnScope, Composer?, Int, Unit> =
        composableLambdaInstance(
            -881493640,
            false,
            ComposableSingletonsSettingsScreenKt17
        ) as Function3<ColumnScope, Composer?, Int, Unit>

    internal val lambda_10: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(1252498826, false, ComposableSingletonsSettingsScreenKt2) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_11: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-294119397, false, ComposableSingletonsSettingsScreenKt3) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_12: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(
            -278538506,
            false,
            ComposableSingletonsSettingsScreenKt4
        ) as Function2<Composer?, Int, Unit>

    internal val lambda_13: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(
            943155781,
            false,
            ComposableSingletonsSettingsScreenKt5
        ) as Function2<Composer?, Int, Unit>

    internal val lambda_14: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(
            1409197166,
            false,
            ComposableSingletonsSettingsScreenKt6
        ) as Function2<Composer?, Int, Unit>

    internal val lambda_15: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(
            -1124358014,
            false,
            ComposableSingletonsSettingsScreenKt7
        ) as Function2<Composer?, Int, Unit>

    internal val lambda_16: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(
            -1977885350,
            false,
            ComposableSingletonsSettingsScreenKt8
        ) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_17: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(
            527079751,
            false,
            ComposableSingletonsSettingsScreenKt9
        ) as Function3<RowScope, Composer?, Int, Unit>
}
