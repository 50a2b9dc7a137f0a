/*
 * Builds the scrollable body of a bank-card recharge sheet, with a header, card fields, an amount
 * picker, order info and a confirm button, plus a floating button that toggles order details. The
 * caller owns all state through MutableState objects. The picker writes to them, and this function
 * reads them back to work out the amount to charge.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.BankCardRechargeContent(
    onDismiss: () -> Unit,
    cardNumber: MutableState<String>,
    cardHolderName: MutableState<String>,
    rechargeAmounts: List<Int>,
    selectedAmount: MutableState<Int?>,
    customAmount: MutableState<String>,
    orderNumber: String,
    orderTime: String,
    onRechargeSuccess: () -> Unit,
    showOrderDetails: MutableState<Boolean>
) {
    // Box lets the floating button sit over the top-end corner of the list instead of taking a row
    // in it.
    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item { RechargeHeader(onDismiss) }
            // The same MutableState objects are passed down, so edits made in these children are
            // seen here on the next recomposition.
            item { CardInfoFields(cardNumber, cardHolderName) }
            item { AmountPicker(rechargeAmounts, selectedAmount, customAmount) }

            // 订单信息卡片
            item {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
                    )
                ) {
                    // Order number and time are passed as plain strings, so this card only
                    // displays them.
                    OrderInfo(orderNumber, orderTime)
                }
            }

            // 确认按钮
            item {
                // Non-empty custom text wins over a preset. For example, custom "abc" with preset
                // 50 gives null, while custom "" with preset 50 gives 50.
                val actualAmount = if (customAmount.value.isNotEmpty()) {
                    customAmount.value.toIntOrNull()
                } else {
                    selectedAmount.value
                }

                // The button is enabled when a preset is chosen or the custom text parses as an
                // Int. For example, "-5" enables it.
                Button(
                    onClick = {
                        if (actualAmount ?: 0 > 0) {
                            // Called only when the amount is greater than 0, because `?:` binds
                            // before `>`. A null, 0 or "-5" amount makes the click do nothing.
                            onRechargeSuccess()
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    enabled = selectedAmount.value != null || customAmount.value.toIntOrNull() != null,
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF6200EE)
                    )
                ) {
                    // The label shows the resolved amount, or a prompt when it is null.
                    Text(
                        text = if (actualAmount != null) "确认充值 ¥$actualAmount" else "请选择充值金额",
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium
                    )
                }

                // Adds 16dp of space after the button inside the last item, on top of the list's
                // 24dp padding.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }

        // 订单详情开关按钮
        FloatingActionButton(
            onClick = { showOrderDetails.value = !showOrderDetails.value },
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(16.dp),
            containerColor = Color(0xFF6200EE)
        ) {
            // Shows Clear while the details are open and Info while they are closed.
            Icon(
                imageVector = if (showOrderDetails.value) Icons.Default.Clear else Icons.Default.Info,
                contentDescription = "订单详情"
            )
        }
    }
}
