/*
 * Supplies close-button content as a RowScope lambda whose text is looked up from resources each
 * time it composes.
 */
package com.example.signalandsystemapp.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.example.signalandsystemapp.R

/**
 * No colour is set here, so the text takes the content colour of whatever button hosts it.
 */
internal object SignalChartButtonLabels {
  /**
   * The label comes from a string resource so it follows the locale; 10sp keeps it small.
   */
  internal val CloseLabel: @Composable RowScope.() -> Unit = {
    Text(text=stringResource(R.string.close),
	    fontSize=10.sp)
  }
}
