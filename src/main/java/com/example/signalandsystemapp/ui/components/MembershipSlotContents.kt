/*
 * Holds composable lambdas with a RowScope receiver that can be passed straight into a Button's
 * content slot, as MembershipGate does with UpgradeButtonContent.
 */
package com.example.signalandsystemapp.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Upgrade
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shared, capture-free content blocks for the membership UI; none of them reads state, so their
 * text is fixed.
 */
internal object MembershipSlotContents {
  /**
   * The monthly price is a literal in the label, not read from any value, so a price change must
   * edit this string.
   */
  internal val UpgradeButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Upgrade, null)
    Spacer(Modifier.width(8.dp))
    Text("升级到高级会员 (¥20/月)", fontWeight=FontWeight.Medium)
  }

  /**
   * Each lambda is a val, so it is created once with the object rather than on every
   * recomposition, and call sites share the same instance.
   */
  internal val LaterButtonLabel: @Composable RowScope.() -> Unit = {
    Text("稍后再说")
  }

  /**
   * Same slot shape as LaterButtonLabel, so the two can be swapped between buttons without
   * changes.
   */
  internal val UpgradeNowButtonLabel: @Composable RowScope.() -> Unit = {
    Text("立即升级")
  }

  /**
   * White 10sp text for a small badge.
   */
  internal val HotBadgeLabel: @Composable RowScope.() -> Unit = {
    Text("HOT", color=Color.White, fontSize=10.sp)
  }
}
