/*
 * Fixed-text composable lambdas with a RowScope receiver, ready to pass as a button's content
 * slot.
 */
package com.example.signalandsystemapp.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Button labels for the privacy dialog; the order of the lambdas follows no rule.
 */
internal object PrivacyPolicyDialogButtonLabels {
  /**
   * All four are created once with the object. Only DisagreeAndExitLabel reads the theme, and it
   * does so when it composes.
   */
  internal val ViewUserAgreementLabel: @Composable RowScope.() -> Unit = {
    Text("查看用户协议")
  }

  internal val ViewPrivacyPolicyLabel: @Composable RowScope.() -> Unit = {
    Text("查看隐私政策")
  }

  internal val AgreeLabel: @Composable RowScope.() -> Unit = {
    Text("同意")
  }

  /**
   * Declining exits the app, so this label is drawn in the muted colour, less prominent than the
   * agree button.
   */
  internal val DisagreeAndExitLabel: @Composable RowScope.() -> Unit = {
    Text("不同意并退出APP",
	    color=MaterialTheme.colorScheme.onSurfaceVariant)
  }
}
