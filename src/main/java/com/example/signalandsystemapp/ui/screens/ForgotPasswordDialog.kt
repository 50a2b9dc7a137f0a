/*
 * Walks a user through resetting a forgotten password in four steps: request a code for a username
 * or email, enter the code, set a new password, then see success. ForgotPasswordDialog creates
 * every state holder and hands them to ForgotPasswordDialogContent, whose Content is drawn inside
 * a Dialog card. The step composables hold no state; they only show values and forward clicks. The
 * suspend functions update the shared loading flag, messages, countdown and current step around
 * calls to PasswordResetManager. Both send paths go through sendCode and then runCountdown.
 */
package com.example.signalandsystemapp.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.example.signalandsystemapp.manager.PasswordResetManager
import kotlinx.coroutines.delay

/**
 * 忘记密码对话框
 * The holders live only while the dialog is shown, so a reopen starts again at the first step.
 */
@Composable
fun ForgotPasswordDialog(
    onDismiss: () -> Unit,
    onPasswordReset: () -> Unit
) {
    // The content object is rebuilt on every recomposition, but the holders it receives are
    // remembered, so their values persist. The coroutine scope is cancelled when the dialog leaves
    // composition.
    val content = ForgotPasswordDialogContent(
        onPasswordReset = onPasswordReset,
        onDismiss = onDismiss,
        currentStep = remember { mutableStateOf(ForgotPasswordStep.ENTER_IDENTIFIER) },
        errorMessage = remember { mutableStateOf<String?>(null) },
        successMessage = remember { mutableStateOf<String?>(null) },
        identifier = remember { mutableStateOf("") },
        isLoading = remember { mutableStateOf(false) },
        countdown = remember { mutableStateOf(0) },
        coroutineScope = rememberCoroutineScope(),
        context = LocalContext.current,
        resetCode = remember { mutableStateOf("") },
        newPassword = remember { mutableStateOf("") },
        confirmPassword = remember { mutableStateOf("") }
    )
    // Tapping outside or pressing back only calls onDismiss. The dialog stays on screen until the
    // caller stops composing it.
    Dialog(onDismissRequest = onDismiss) {
        Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp)) {
            with(content) { Content() }
        }
    }
}

/**
 * 步骤指示器
 * One numbered circle per step; the current step and those before it are filled.
 */
@Composable
internal fun StepIndicator(
    currentStep: ForgotPasswordStep,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Entries are drawn in declaration order. For example, when the current step has
        // stepNumber 2, every step numbered 1 or 2 is filled with primary and higher numbers use
        // surfaceVariant.
        ForgotPasswordStep.entries.forEach { step ->
            val reached = step.stepNumber <= currentStep.stepNumber
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(
                        if (reached) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.surfaceVariant
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The text color is paired with the background: onPrimary on primary, and
                // onSurfaceVariant on surfaceVariant.
                Text(
                    text = step.stepNumber.toString(),
                    color = if (reached) MaterialTheme.colorScheme.onPrimary
                    else MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }
    }
}

/**
 * 第一步：输入用户名或邮箱
 * The send button stays off while a request runs or the resend countdown is above 0.
 */
@Composable
internal fun EnterIdentifierStep(
    identifier: String,
    onIdentifierChange: (String) -> Unit,
    isLoading: Boolean,
    countdown: Int,
    onSendCode: () -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(
            text = "请输入注册时使用的用户名或邮箱，我们将发送验证码",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        OutlinedTextField(
            value = identifier,
            onValueChange = onIdentifierChange,
            label = { Text("用户名或邮箱") },
            singleLine = true,
            enabled = !isLoading,
            modifier = Modifier.fillMaxWidth()
        )
        // For example, with countdown 0 and no request running, the button reads 发送验证码 and is
        // enabled. With countdown 45 it reads 45秒后可重新发送 and stays disabled.
        Button(
            onClick = onSendCode,
            enabled = !isLoading && countdown == 0,
            modifier = Modifier.fillMaxWidth()
        ) {
            if (isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            } else {
                Text(if (countdown > 0) "${countdown}秒后可重新发送" else "发送验证码")
            }
        }
    }
}

/**
 * 第二步：输入验证码
 * Resending is possible only once the countdown has reached 0.
 */
@Composable
internal fun VerifyCodeStep(
    identifier: String,
    resetCode: String,
    onResetCodeChange: (String) -> Unit,
    countdown: Int,
    isLoading: Boolean,
    onVerify: () -> Unit,
    onResendCode: () -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(
            text = "验证码已发送至 $identifier，请输入6位验证码",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        // Every edit goes unchanged to onResetCodeChange. The number keyboard only selects which
        // keys are shown.
        OutlinedTextField(
            value = resetCode,
            onValueChange = onResetCodeChange,
            label = { Text("验证码") },
            singleLine = true,
            enabled = !isLoading,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.fillMaxWidth()
        )
        // Verify is blocked only by isLoading, not by the countdown, so a code can be checked
        // while the resend timer runs.
        Button(
            onClick = onVerify,
            enabled = !isLoading,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("验证")
        }
        TextButton(
            onClick = onResendCode,
            enabled = !isLoading && countdown == 0,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(if (countdown > 0) "${countdown}秒后可重新发送" else "重新发送验证码")
        }
    }
}

/**
 * 第三步：设置新密码
 */
@Composable
internal fun ResetPasswordStep(
    newPassword: String,
    confirmPassword: String,
    onNewPasswordChange: (String) -> Unit,
    onConfirmPasswordChange: (String) -> Unit,
    isLoading: Boolean,
    onReset: () -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // Both fields mask their text and pass each edit, unchanged, to their own callback.
        OutlinedTextField(
            value = newPassword,
            onValueChange = onNewPasswordChange,
            label = { Text("新密码") },
            singleLine = true,
            enabled = !isLoading,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = confirmPassword,
            onValueChange = onConfirmPasswordChange,
            label = { Text("确认新密码") },
            singleLine = true,
            enabled = !isLoading,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            modifier = Modifier.fillMaxWidth()
        )
        // Only isLoading disables this button, and the countdown plays no part here.
        Button(
            onClick = onReset,
            enabled = !isLoading,
            modifier = Modifier.fillMaxWidth()
        ) {
            if (isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            } else {
                Text("确认重置")
            }
        }
    }
}

/**
 * 第四步：重置完成
 */
@Composable
internal fun SuccessStep(onDone: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The tint is a fixed color rather than a theme color, so it does not change with the
        // color scheme.
        Icon(
            Icons.Default.CheckCircle, "成功",
            tint = Color(0xFF4CAF50),
            modifier = Modifier.size(64.dp)
        )
        Text(
            text = "密码已重置，请使用新密码登录",
            style = MaterialTheme.typography.bodyMedium
        )
        Button(onClick = onDone, modifier = Modifier.fillMaxWidth()) {
            Text("完成")
        }
    }
}

/**
 * 发送验证码，成功后进入验证步骤并开始重发倒计时
 */
internal suspend fun requestResetCode(
    context: Context,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    identifier: MutableState<String>,
    successMessage: MutableState<String?>,
    countdown: MutableState<Int>,
    currentStep: MutableState<ForgotPasswordStep>
) {
    // The step switches to VERIFY_CODE before runCountdown, because runCountdown suspends until
    // the cooldown reaches 0. In the other order, the user would sit on step one for the whole
    // cooldown.
    if (sendCode(context, isLoading, errorMessage, identifier, successMessage)) {
        currentStep.value = ForgotPasswordStep.VERIFY_CODE
        runCountdown(context, countdown)
    }
}

/**
 * 重新发送验证码，成功后重新开始倒计时；步骤不变
 */
internal suspend fun resendResetCode(
    context: Context,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    identifier: MutableState<String>,
    successMessage: MutableState<String?>,
    countdown: MutableState<Int>
) {
    // On failure the countdown keeps its current value. Through VerifyCodeStep that value is 0,
    // because resend is enabled only then.
    if (sendCode(context, isLoading, errorMessage, identifier, successMessage)) {
        runCountdown(context, countdown)
    }
}

/**
 * 提交新密码，成功后进入完成步骤
 * An empty new password is refused here; length and match are checked by PasswordResetManager.
 */
internal suspend fun submitNewPassword(
    context: Context,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    identifier: MutableState<String>,
    newPassword: MutableState<String>,
    confirmPassword: MutableState<String>,
    currentStep: MutableState<ForgotPasswordStep>
) {
    // Only the empty string is stopped here. A password made of spaces still reaches the manager,
    // which decides on it.
    if (newPassword.value.isEmpty()) {
        errorMessage.value = "请输入新密码"
        return
    }
    // The flag disables the fields and the button for the duration of the request. Clearing the
    // error first stops an old message from standing beside the new attempt.
    isLoading.value = true
    errorMessage.value = null
    val result = PasswordResetManager.getInstance(context)
        .resetPassword(identifier.value, newPassword.value, confirmPassword.value)
    isLoading.value = false
    // Success only advances the step. Error keeps the current step and shows the manager's
    // message.
    when (result) {
        is PasswordResetManager.ResetResult.Success -> currentStep.value = ForgotPasswordStep.SUCCESS
        is PasswordResetManager.ResetResult.Error -> errorMessage.value = result.message
    }
}

/**
 * Shared by the first send and the resend: refuses an empty identifier, then asks the manager and
 * shows its answer. Returns whether the code was sent.
 */
private suspend fun sendCode(
    context: Context,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    identifier: MutableState<String>,
    successMessage: MutableState<String?>
): Boolean {
    // An empty or whitespace-only identifier is rejected before any loading state is set, so no
    // request is made.
    if (identifier.value.isBlank()) {
        errorMessage.value = "请输入用户名或邮箱"
        return false
    }
    isLoading.value = true
    errorMessage.value = null
    successMessage.value = null
    val result = PasswordResetManager.getInstance(context).sendResetCode(identifier.value)
    isLoading.value = false
    // After a request exactly one of successMessage or errorMessage is set. The returned Boolean
    // decides whether the caller starts the countdown.
    return when (result) {
        is PasswordResetManager.ResetResult.Success -> {
            successMessage.value = "验证码已发送"
            true
        }
        is PasswordResetManager.ResetResult.Error -> {
            errorMessage.value = result.message
            false
        }
    }
}

/**
 * Counts the manager's resend cooldown down to 0, one second at a time.
 */
private suspend fun runCountdown(context: Context, countdown: MutableState<Int>) {
    // The start value comes from the manager rather than a constant. For example, 60 remaining
    // seconds sets 60, and the loop then lowers it to 59, 58 and so on down to 0. A value of 0 or
    // less skips the loop, so the buttons enable at once.
    countdown.value = PasswordResetManager.getInstance(context).getRemainingCooldownSeconds().toInt()
    while (countdown.value > 0) {
        // delay suspends instead of blocking. If the calling coroutine is cancelled, the loop ends
        // at the next delay and countdown keeps its last value.
        delay(1000)
        countdown.value -= 1
    }
}
