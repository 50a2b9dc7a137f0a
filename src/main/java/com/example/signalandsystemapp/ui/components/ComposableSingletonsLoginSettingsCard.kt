package com.example.signalandsystemapp.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Holds content lambdas that capture nothing, so each is one shared instance rather than rebuilt
 * on every recomposition.
 */
internal object ComposableSingletonsLoginSettingsCardKt {
  /**
   * The hint says settings apply only on the next app launch; keep that wording if settings ever
   * apply immediately.
   */
  internal val lambda_1: @Composable ColumnScope.() -> Unit = {
    Text("\uD83D\uDCA1 提示：设置将在下次启动应用时生效", Modifier.padding(12.dp),
        MaterialTheme.colorScheme.onSurfaceVariant,
        style=MaterialTheme.typography.bodySmall)
  }
}
