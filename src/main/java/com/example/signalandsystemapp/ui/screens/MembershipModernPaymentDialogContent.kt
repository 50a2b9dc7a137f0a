/*
 * Renders the body of a payment dialog: a title row with a close button, an optional plan summary,
 * one selectable card per payment method, and cancel and confirm buttons. The chosen method lives
 * in the caller-owned selectedPaymentMethod state. Tapping a card writes that state and reports
 * the choice through onPaymentMethodSelected. Confirm reports the current choice again, then
 * launches confirmPaymentAfterDelay with onConfirmPayment. Because the state is read during
 * composition, each write recomposes the card highlights and the confirm button's enabled flag.
 */
package com.example.signalandsystemapp.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.signalandsystemapp.model.MembershipPlan
import com.example.signalandsystemapp.model.PaymentMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// 支付对话框内容
@Composable
internal fun ModernPaymentDialogContent(
    plan: MembershipPlan?,
    paymentMethods: List<PaymentMethod>,
    onDismiss: () -> Unit,
    onPaymentMethodSelected: (PaymentMethod) -> Unit,
    selectedPaymentMethod: MutableState<PaymentMethod?>,
    context: Context,
    onConfirmPayment: () -> Unit
) {
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 对话框标题
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "选择支付方式",
                style = MaterialTheme.typography.headlineSmall,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold
            )

            // The close icon and the cancel button both call onDismiss, so dismissing behaves the
            // same from either place.
            IconButton(onClick = onDismiss) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "关闭",
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }

        Spacer(modifier = Modifier.height(20.dp))

        // 套餐信息卡片
        if (plan != null) {
            // When plan is null this block is skipped but both 20dp spacers still render, giving a
            // 40dp gap between the title and the payment cards.
            Surface(
                shape = RoundedCornerShape(12.dp),
                color = MembershipColors.PrimaryContainer
            ) {
                PlanSummaryContent(plan = plan)
            }
        }

        Spacer(modifier = Modifier.height(20.dp))

        // 支付方式选择
        paymentMethods.forEach { method ->
            val isSelected = selectedPaymentMethod.value == method

            // A card counts as selected when its method equals selectedPaymentMethod.value, so any
            // entries in paymentMethods that are equal highlight together.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .clickable { 
                        // The shared state is written before the callback, so a caller that reads
                        // selectedPaymentMethod inside onPaymentMethodSelected already sees the
                        // new method.
                        selectedPaymentMethod.value = method
                        onPaymentMethodSelected(method)
                    },
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(
                    containerColor = if (isSelected) MembershipColors.PrimaryContainer else MembershipColors.SurfaceVariant
                ),
                border = if (isSelected) CardDefaults.outlinedCardBorder().copy(
                    brush = Brush.linearGradient(
                        colors = listOf(MembershipColors.PrimaryBlue, MembershipColors.PrimaryBlue)
                    )
                ) else null
            ) {
                // PaymentMethodRow gets the isSelected flag computed above, plus the same state
                // and callback that the card's click handler uses.
                PaymentMethodRow(
                    isSelected = isSelected,
                    method = method,
                    selectedPaymentMethod = selectedPaymentMethod,
                    onPaymentMethodSelected = onPaymentMethodSelected
                )
            }
        }

        Spacer(modifier = Modifier.height(20.dp))

        // 确认按钮
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons use weight(1f), so they split the row width equally after the 12dp gap
            // between them.
            OutlinedButton(
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(12.dp)
            ) {
                Text("取消")
            }

            // The button is enabled only while a method is selected, so the null branch below only
            // runs if the state is null at the moment of the click.
            Button(
                onClick = {
                    Toast.makeText(context, "🔥 按钮被点击了！", Toast.LENGTH_LONG).show()
                    android.util.Log.d("ModernPaymentDialog", "========================================")
                    android.util.Log.d("ModernPaymentDialog", "🔘 点击确认支付按钮")
                    android.util.Log.d("ModernPaymentDialog", "📋 选中的支付方式: ${selectedPaymentMethod.value?.displayName} (${selectedPaymentMethod.value?.name})")
                    android.util.Log.d("ModernPaymentDialog", "========================================")

                    selectedPaymentMethod.value?.let { method ->
                        android.util.Log.d("ModernPaymentDialog", "📤 通知外层选择了: ${method.displayName}")
                        // This reports the method a second time after the card click already did,
                        // so the caller must accept repeated calls with the same method.
                        onPaymentMethodSelected(method)

                        // The work runs on the main dispatcher, so confirmPaymentAfterDelay and
                        // onConfirmPayment are started on the UI thread.
                        CoroutineScope(Dispatchers.Main).launch {
                            confirmPaymentAfterDelay(onConfirmPayment)
                        }
                    } ?: run {
                        // With no selection, this only logs and shows a short toast; neither
                        // callback is invoked.
                        android.util.Log.e("ModernPaymentDialog", "❌ selectedPaymentMethod 为 null，无法支付")
                        android.widget.Toast.makeText(context, "请先选择支付方式", android.widget.Toast.LENGTH_SHORT).show()
                    }
                },
                modifier = Modifier.weight(1f),
                enabled = selectedPaymentMethod.value != null,
                shape = RoundedCornerShape(12.dp)
            ) {
                Text("确认支付")
            }
        }
    }
}
