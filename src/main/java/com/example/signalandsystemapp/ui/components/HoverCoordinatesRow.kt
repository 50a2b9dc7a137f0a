/*
 * Renders the x and y of the currently hovered chart point, each after its caller-supplied axis
 * label, spaced evenly across a full-width row. The pair lives in shared nullable state read with
 * !!, so the row must only be composed while a point is hovered.
 */
package com.example.signalandsystemapp.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Displays the hovered chart coordinates.
 */
@Composable
fun ColumnScope.HoverCoordinatesRow(
    xLabel: String,
    yLabel: String,
    hoverCoordinates: MutableState<Pair<Double, Double>?>
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // Values are rounded to three decimals using the default locale, so an x of 1.23456 shows
        // as 1.235, or 1,235 where a comma is the decimal separator.
        Text(
            text = "$xLabel: ${"%.3f".format(hoverCoordinates.value!!.first)}",
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        Text(
            text = "$yLabel: ${"%.3f".format(hoverCoordinates.value!!.second)}",
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
