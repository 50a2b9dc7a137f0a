/*
 * Provides the building blocks of a bank-card recharge form: a header row with a close button, two
 * card-detail fields, an order summary and the text shown inside a preset amount card. None of
 * these keeps state of its own. The two input fields write straight into MutableState holders that
 * the caller creates and owns, so the caller reads the entered values from those holders. The
 * caller also decides what dismissal and amount selection do.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * 银行卡充值标题栏：标题 + 关闭按钮。
 */
@Composable
internal fun RechargeHeader(onDismiss: () -> Unit) {
    // SpaceBetween puts the title at the left edge and the close button at the right. The button
    // only forwards the tap to onDismiss.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "银行卡充值",
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurface
        )
        IconButton(onClick = onDismiss) {
            Icon(Icons.Default.Close, contentDescription = "关闭")
        }
    }
}

/**
 * 银行卡信息输入：卡号（仅数字键盘）和持卡人姓名。
 */
@Composable
internal fun CardInfoFields(
    cardNumber: MutableState<String>,
    cardHolderName: MutableState<String>
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // The number keyboard only chooses which keys are offered. onValueChange stores whatever
        // text arrives, unchanged, as the holder's new value.
        OutlinedTextField(
            value = cardNumber.value,
            onValueChange = { cardNumber.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("银行卡号") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = RoundedCornerShape(12.dp)
        )
        OutlinedTextField(
            value = cardHolderName.value,
            onValueChange = { cardHolderName.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("持卡人姓名") },
            singleLine = true,
            shape = RoundedCornerShape(12.dp)
        )
    }
}

/**
 * 订单信息：订单号和下单时间。
 */
@Composable
internal fun OrderInfo(orderNumber: String, orderTime: String) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(
            text = "订单信息",
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Bold
        )
        // Both values are shown exactly as passed in, because this composable does no formatting
        // of its own.
        Text(text = "订单号: $orderNumber", style = MaterialTheme.typography.bodySmall)
        Text(text = "下单时间: $orderTime", style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * 预设金额卡片内容：选中时白字显示在紫色底上。
 */
@Composable
internal fun AmountCardContent(amount: Int, isSelected: Boolean) {
    // Only the text color reacts to isSelected, since the container around this content supplies
    // the background. For example, amount 50 renders as ¥50, centered across the full width.
    Text(
        text = "¥$amount",
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold,
        color = if (isSelected) Color.White else MaterialTheme.colorScheme.onSurface,
        textAlign = TextAlign.Center
    )
}
