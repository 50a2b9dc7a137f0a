/*
 * Renders one selectable payment-method row inside a Column, with a circular icon badge and the
 * method name on the left and a radio button on the right. The badge fill, icon tint and name
 * weight are all chosen from isSelected alone, not from the value held in selectedPaymentMethod.
 * Clicking the radio button writes the method into the shared MutableState first and only then
 * calls onPaymentMethodSelected, so the parent sees the updated state when its callback runs. Only
 * the RadioButton handles clicks; the badge and name have no click handler of their own.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.signalandsystemapp.model.PaymentMethod

/**
 * 支付方式单行：图标容器 + 文本 + 单选框。
 * 图标容器使用半透明蓝色或白色的圆形背景，随选中状态变化。
 */
@Composable
internal fun ColumnScope.PaymentMethodRow(
    method: PaymentMethod,
    isSelected: Boolean,
    onPaymentMethodSelected: (PaymentMethod) -> Unit,
    selectedPaymentMethod: MutableState<PaymentMethod?>
) {
    // Because the row fills the width and uses SpaceBetween, the icon-and-name group is pushed to
    // the start and the radio button to the end, with the free space between them. The 16 dp
    // padding applies on every side of the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Grouping the badge and name in this inner row makes them a single child of the outer
        // SpaceBetween row, so they stay together and vertically centred. The name's 12 dp start
        // padding then sets the gap after the 40 dp badge.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // 图标容器：圆形背景颜色根据选中状态变化（白色或半透明蓝）
            Surface(
                shape = CircleShape,
                color = if (isSelected) MembershipColors.PrimaryBlue.copy(alpha = 0.15f) else Color.White,
                modifier = Modifier.size(40.dp)
            ) {
                // The icon is matched on the exact displayName; any other name falls back to the
                // generic Payment icon. The 8 dp padding inside the 40 dp circle
                // leaves 24 dp for the glyph.
                Icon(
                    imageVector = when (method.displayName) {
                        "\u5fae\u4fe1\u652f\u4ed8" -> Icons.Default.Chat
                        "\u652f\u4ed8\u5b9d" -> Icons.Default.AccountBalance
                        "\u94f6\u8054\u652f\u4ed8" -> Icons.Default.CreditCard
                        else -> Icons.Default.Payment
                    },
                    contentDescription = null,
                    modifier = Modifier.padding(8.dp),
                    // 图标颜色：选中时蓝色，未选中时主题中性色
                    tint = if (isSelected) MembershipColors.PrimaryBlue else MaterialTheme.colorScheme.onSurfaceVariant
                )
            }

            // 支付方式名称：选中时加粗
            Text(
                text = method.displayName,
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.padding(start = 12.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
            )
        }

        // 单选按钮：点击时更新选中状态并通知父组件
        RadioButton(
            selected = isSelected,
            onClick = {
                selectedPaymentMethod.value = method
                onPaymentMethodSelected(method)
            }
        )
    }
}
