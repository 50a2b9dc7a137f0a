/*
 * Renders a password-reset dialog as a four-step flow: enter identifier, verify code, set a new
 * password, then a success screen. All state sits in MutableState holders passed in by the caller,
 * so reading them in Content recomposes the dialog when they change, and the callbacks write them
 * back. The step in currentStep picks the title, the progress indicator and which step composable
 * is shown. Sending, resending and submitting run in coroutineScope through helper functions,
 * while code verification calls PasswordResetManager directly in the click handler. Editing any
 * input clears errorMessage so an old error disappears once the user types.
 */
package com.example.signalandsystemapp.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.signalandsystemapp.manager.PasswordResetManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Owns no state of its own: every MutableState belongs to the caller and outlives recompositions,
 * and this class only reads and writes it.
 */
internal class ForgotPasswordDialogContent(
    private val onPasswordReset: () -> Unit,
    private val onDismiss: () -> Unit,
    private val currentStep: MutableState<ForgotPasswordStep>,
    private val errorMessage: MutableState<String?>,
    private val successMessage: MutableState<String?>,
    private val identifier: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val countdown: MutableState<Int>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val resetCode: MutableState<String>,
    private val newPassword: MutableState<String>,
    private val confirmPassword: MutableState<String>
) {
    /**
     * Declared as a ColumnScope extension, so it can only be called from inside a Column's content
     * lambda; the body draws its own Column inside that one.
     */
    @Composable
    fun ColumnScope.Content() {
        // The scroll state is remembered, so the scroll position survives recompositions caused by
        // state changes such as typing or a new error.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp)
                .verticalScroll(rememberScrollState())
            ,
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = when (currentStep.value) {
                            ForgotPasswordStep.ENTER_IDENTIFIER -> "忘记密码"
                            ForgotPasswordStep.VERIFY_CODE -> "验证身份"
                            ForgotPasswordStep.RESET_PASSWORD -> "重置密码"
                            ForgotPasswordStep.SUCCESS -> "重置成功"
                        },
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.primary
                    )
                    // Closing only calls onDismiss; none of the shared state is reset here, so
                    // that is left to the caller.
                    IconButton(onClick = onDismiss) {
                        Icon(Icons.Default.Close, "关闭", tint = MaterialTheme.colorScheme.onSurface)
                    }
                }

                // Only the current value is passed, so the indicator updates whenever currentStep
                // changes.
                StepIndicator(
                    currentStep = currentStep.value,
                    modifier = Modifier.fillMaxWidth()
                )

                // Each message card appears whenever its state is non-null. Nothing here clears
                // successMessage when an error is set, so both cards can be shown together.
                errorMessage.value?.let { error ->
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)
                    ) {
                        Row(
                            modifier = Modifier.padding(16.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                Icons.Default.Error, "错误",
                                tint = MaterialTheme.colorScheme.error
                            )
                            Text(
                                text = error,
                                color = MaterialTheme.colorScheme.error,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                }

                // The background uses the same fixed color literal as the icon and text, at 10%
                // alpha.
                successMessage.value?.let { success ->
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        colors = CardDefaults.cardColors(containerColor = Color(0xFF4CAF50).copy(alpha = 0.1f))
                    ) {
                        Row(
                            modifier = Modifier.padding(16.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                Icons.Default.CheckCircle, "成功",
                                tint = Color(0xFF4CAF50)
                            )
                            Text(
                                text = success,
                                color = Color(0xFF4CAF50),
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                }

                // Only one step's inputs are composed at a time. Values typed in an earlier step
                // stay in their MutableState after the step moves on.
                when (currentStep.value) {
                    ForgotPasswordStep.ENTER_IDENTIFIER -> {
                        EnterIdentifierStep(
                            identifier = identifier.value,
                            onIdentifierChange = {
                                identifier.value = it
                                errorMessage.value = null
                            },
                            isLoading = isLoading.value,
                            countdown = countdown.value,
                            onSendCode = {
                                coroutineScope.launch {
                                    // The step is handed currentStep, so it is the only send path
                                    // that can move the dialog forward; the resend call below gets
                                    // no step state.
                                    requestResetCode(
                                        context = context,
                                        isLoading = isLoading,
                                        errorMessage = errorMessage,
                                        identifier = identifier,
                                        successMessage = successMessage,
                                        countdown = countdown,
                                        currentStep = currentStep
                                    )
                                }
                            }
                        )
                    }

                    // onVerify does not launch a coroutine. isLoading is set to true and back to
                    // false inside the same click handler, and the result is read straight from
                    // verifyResetCode.
                    ForgotPasswordStep.VERIFY_CODE -> {
                        VerifyCodeStep(
                            identifier = identifier.value,
                            resetCode = resetCode.value,
                            onResetCodeChange = {
                                resetCode.value = it
                                errorMessage.value = null
                            },
                            countdown = countdown.value,
                            isLoading = isLoading.value,
                            onVerify = {
                                isLoading.value = true
                                errorMessage.value = null
                                val result = PasswordResetManager.getInstance(context)
                                    .verifyResetCode(identifier.value, resetCode.value)

                                isLoading.value = false
                                when (result) {
                                    is PasswordResetManager.VerificationResult.Success -> {
                                        // The success message is set in the same handler that
                                        // changes the step, so it is still shown on the
                                        // reset-password screen until something else clears it.
                                        successMessage.value = "验证成功"
                                        currentStep.value = ForgotPasswordStep.RESET_PASSWORD
                                    }
                                    is PasswordResetManager.VerificationResult.Error -> {
                                        // The step stays on VERIFY_CODE, so the user can edit the
                                        // code or resend it and try again.
                                        errorMessage.value = result.message
                                    }
                                }
                            },
                            onResendCode = {
                                coroutineScope.launch {
                                    // Resending reuses identifier and countdown, and the current
                                    // step does not change.
                                    resendResetCode(
                                        context = context,
                                        isLoading = isLoading,
                                        errorMessage = errorMessage,
                                        identifier = identifier,
                                        successMessage = successMessage,
                                        countdown = countdown
                                    )
                                }
                            }
                        )
                    }

                    // The two password fields are kept in separate states. Both are handed to
                    // submitNewPassword, which decides whether they are accepted.
                    ForgotPasswordStep.RESET_PASSWORD -> {
                        ResetPasswordStep(
                            newPassword = newPassword.value,
                            confirmPassword = confirmPassword.value,
                            onNewPasswordChange = {
                                newPassword.value = it
                                errorMessage.value = null
                            },
                            onConfirmPasswordChange = {
                                confirmPassword.value = it
                                errorMessage.value = null
                            },
                            isLoading = isLoading.value,
                            onReset = {
                                coroutineScope.launch {
                                    // submitNewPassword gets currentStep, so the move to SUCCESS
                                    // can only come from this call.
                                    submitNewPassword(
                                        context = context,
                                        isLoading = isLoading,
                                        errorMessage = errorMessage,
                                        identifier = identifier,
                                        newPassword = newPassword,
                                        confirmPassword = confirmPassword,
                                        currentStep = currentStep
                                    )
                                }
                            }
                        )
                    }

                    // The final screen only offers the done action; no other shared state is read
                    // here.
                    ForgotPasswordStep.SUCCESS -> {
                        // Keyed on both callbacks, so the same lambda is reused across
                        // recompositions and only rebuilt when the caller passes new callback
                        // instances.
                        val handleSuccessDone = remember(onPasswordReset, onDismiss) {
                            {
                                // onPasswordReset runs before onDismiss, so the caller is told
                                // about the reset before the dialog closes.
                                onPasswordReset()
                                onDismiss()
                            }
                        }
                        SuccessStep(onDone = handleSuccessDone)
                    }
                }

        }
    }
}
