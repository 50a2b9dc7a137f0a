/*
 * Builds the recharge-amount picker: preset amounts shown as tappable cards, three per row, above
 * a free-text custom amount field. Both controls read and write two caller-owned MutableState
 * holders, so the caller keeps the chosen value across recompositions and can read it later.
 * Tapping a card goes through selectAmount, which stores the amount and empties the custom text.
 * Typing non-empty text clears the preset selection instead. Card colors and borders are derived
 * from the selected-amount state on each recomposition.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Recharge-amount section for a lazy list item. The preset grid and
 * the custom field share two state holders and keep at most one of them active.
 */
@Composable
internal fun AmountPicker(
    rechargeAmounts: List<Int>,
    selectedAmountDelegate: MutableState<Int?>,
    customAmountDelegate: MutableState<String>
) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = "充值金额",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.padding(bottom = 12.dp)
            )

            // chunked(3) splits the presets into rows, so seven amounts give rows of 3, 3 and 1,
            // spaced 12.dp apart.
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // 每行3个
                rechargeAmounts.chunked(3).forEach { rowAmounts ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top // 确保顶部对齐
                    ) {
                        // isSelected is true only when the stored value equals this amount, so a
                        // null selection highlights no card.
                        rowAmounts.forEach { amount ->
                            val isSelected = selectedAmountDelegate.value == amount
                            // weight(1f) shares the row width equally among that row's cards, so a
                            // short last row has wider cards than the full rows.
                            Card(
                                modifier = Modifier
                                    .weight(1f)
                                    .clickable {
                                        // Selection goes through selectAmount so the custom field
                                        // is emptied in the same tap.
                                        selectAmount(amount, selectedAmountDelegate, customAmountDelegate)
                                    },
                                shape = RoundedCornerShape(12.dp),
                                colors = CardDefaults.cardColors(
                                    containerColor = if (isSelected) {
                                        // The selected fill uses the same color as the 2.dp border
                                        // below, so a selected card reads as one solid block.
                                        Color(0xFF6200EE)
                                    } else {
                                        MaterialTheme.colorScheme.surfaceVariant
                                    }
                                ),
                                border = if (isSelected) {
                                    BorderStroke(2.dp, Color(0xFF6200EE))
                                } else null
                            ) {
                                AmountCardContent(amount = amount, isSelected = isSelected)
                            }
                        }
                    }
                }
            }

            // 充值金额栏
            Spacer(modifier = Modifier.height(12.dp))
            // The delegated var reads customAmountDelegate, so the field always shows the caller's
            // current text, including the empty string selectAmount writes.
            var amount by customAmountDelegate
            OutlinedTextField(
                value = amount,
                onValueChange = {
                    customAmountDelegate.value = it
                    if (it.isNotEmpty()) {
                        // Only non-empty input drops the preset choice; erasing the field back to
                        // empty does not bring back a previously chosen card.
                        selectedAmountDelegate.value = null
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("自定义金额") },
                placeholder = { Text("请输入金额") },
                leadingIcon = { Text("¥") },
                singleLine = true,
                shape = RoundedCornerShape(12.dp)
            )
        }
}

    // 选中预设金额并清空自定义金额
    private fun selectAmount(
        amount: Int,
        selectedAmount: MutableState<Int?>,
        customAmount: MutableState<String>
    ) {
        // Setting the preset and clearing the custom text together keeps the rule that at most one
        // input holds a value.
        selectedAmount.value = amount
        customAmount.value = ""
    }
