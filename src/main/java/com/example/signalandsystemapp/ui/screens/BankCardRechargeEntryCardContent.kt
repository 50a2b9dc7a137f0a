/*
 * Renders the inner body of a bank-card payment dialog from MutableState holders that the caller
 * owns and passes in, so this composable both reads and writes the caller's state. The status
 * string picks one of four views: waiting, success, error or timeout. Only "waiting" shows a
 * cancel and pay row. Every other status shows a single close button. Tapping pay sets
 * isProcessing, then launches payBankCardOrder on the supplied scope and hands it the status,
 * error and processing holders to update. Retry after a timeout resets the status to "waiting" and
 * the countdown to 300.
 */
package com.example.signalandsystemapp.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.signalandsystemapp.model.MembershipPlan
import com.example.signalandsystemapp.model.PaymentMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Card body of the bank card recharge dialog; switches on the current payment status.
@Composable
internal fun ColumnScope.BankCardRechargeEntryCardContent(
    plan: MembershipPlan?,
    paymentMethod: PaymentMethod?,
    onPaymentSuccess: () -> Unit,
    onDismiss: () -> Unit,
    paymentStatus: MutableState<String>,
    countdown: MutableState<Int>,
    errorMessage: MutableState<String>,
    isProcessing: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    context: Context
) {
                Column(modifier = Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    // Statuses are matched as plain strings. A value outside these four matches no
                    // branch, so only the spacer and the Close button below are drawn.
                    when (paymentStatus.value) {
                        "waiting" -> {
                            // Reading countdown.value here subscribes this composable to the
                            // holder, so the waiting view recomposes with each new countdown
                            // value.
                            PaymentWaitingContent(
                                plan = plan,
                                paymentMethod = paymentMethod,
                                countdown = countdown.value
                            )
                        }
                        "success" -> {
                            PaymentSuccessContent(
                                onContinue = onPaymentSuccess
                            )
                        }
                        "error" -> {
                            // The error view is built inline. Its detail text is whatever
                            // errorMessage holds, and payBankCardOrder receives that holder.
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally,
                                modifier = Modifier.padding(16.dp)
                            ) {
                                Icon(
                                    Icons.Default.Warning,
                                    contentDescription = null,
                                    modifier = Modifier.size(64.dp),
                                    tint = Color.Red
                                )
                                Spacer(modifier = Modifier.height(16.dp))
                                Text(
                                    text = "支付失败",
                                    style = MaterialTheme.typography.titleLarge,
                                    fontWeight = FontWeight.Bold,
                                    color = Color.Red
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                Text(
                                    text = errorMessage.value,
                                    style = MaterialTheme.typography.bodyMedium,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                        "timeout" -> {
                            // Retry writes both holders. Setting "waiting" brings back the cancel
                            // and pay row, and the countdown restarts at 300.
                            PaymentTimeoutContent(
                                onRetry = {
                                    paymentStatus.value = "waiting"
                                    countdown.value = 300
                                }
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(16.dp))

                    // This check is separate from the when above, so button layout depends only on
                    // the status: waiting gets two buttons, and everything else, including unknown
                    // values, gets Close.
                    if (paymentStatus.value == "waiting") {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceEvenly
                        ) {
                            // This button is disabled while a payment is processing, so onDismiss
                            // cannot be reached through it mid-request.
                            TextButton(
                                onClick = onDismiss,
                                enabled = !isProcessing.value
                            ) {
                                Text("取消")
                            }

                            Button(
                                onClick = {
                                    if (!isProcessing.value && plan != null && paymentMethod != null) {
                                        // The flag is set before launching, so the next
                                        // recomposition disables both buttons, and the guard above
                                        // ignores repeated taps. With a null plan or payment
                                        // method, the tap does nothing, but the button stays
                                        // enabled.
                                        isProcessing.value = true
                                        // The coroutine runs in the caller's scope, so its
                                        // lifetime follows that scope rather than this composable.
                                        coroutineScope.launch {
                                            // The holders themselves are passed, not their values,
                                            // so the call can write the status, error text and
                                            // processing flag back into the dialog's state.
                                            payBankCardOrder(
                                                context = context,
                                                plan = plan,
                                                paymentMethod = paymentMethod,
                                                paymentStatus = paymentStatus,
                                                errorMessage = errorMessage,
                                                isProcessing = isProcessing
                                            )
                                        }
                                    }
                                },
                                enabled = !isProcessing.value
                            ) {
                                BankCardPaymentButtonContent(isProcessing)
                            }
                        }
                    } else {
                        // On success, this button only dismisses. onPaymentSuccess is reached only
                        // through the success view's continue action.
                        Button(
                            onClick = onDismiss,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text("关闭")
                        }
                    }
                }
}
