/*
 * Draws one step of a worked solution as a full-width card holding the step text. The card colour
 * comes from the step's index, so consecutive steps alternate between plain and tinted.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Draws one solution step as a card.
 */
@Composable
internal fun solutionStepItem(
    index: Int,
    step: String,
) {
    // Row 0 gets the plain surface colour, so the first row is never tinted.
    Card(
      modifier = Modifier.fillMaxWidth(),
      // Alternate the card background on odd rows
      colors = CardDefaults.cardColors(
        containerColor = if (index % 2 == 0) MaterialTheme.colorScheme.surface
        else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
      ),
    ) {
      // The padding sits on the text inside the card. Card adds no inner padding of its own, so
      // dropping it puts the text against the card edge.
      Text(text = step, modifier = Modifier.padding(12.dp))
    }
}
