/*
 * Builds a Compose screen for entering and solving a signal-and-systems problem, with all screen
 * state held in remembered MutableState values that are passed down to child composables.
 * solveWithEnhancedSolver runs the solver on Dispatchers.Default inside a coroutine scope the
 * caller provides, and reports back through loading, success and error callbacks. The screen shows
 * an error card while errorMessage is non-null, and a lazy list of steps and plots when either
 * list has entries. determineProblemType maps keywords to a category label, and bitmapToBase64
 * turns a bitmap into PNG Base64 text.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.signalandsystemapp.R
import com.example.signalandsystemapp.SignalSystemApplication
import com.example.signalandsystemapp.data.EnhancedSignalSolutionResult
import com.example.signalandsystemapp.solver.KotlinSignalSolver
import com.example.signalandsystemapp.solvers.EnhancedSignalSolverIntegrator
import com.example.signalandsystemapp.solvers.EnhancedSolverFactory
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each call launches one new coroutine, and every callback runs on the scope's dispatcher, which
 * is the main thread for a scope from rememberCoroutineScope.
 */
internal fun solveWithEnhancedSolver(
    problemText: String,
    enhancedSolver: EnhancedSignalSolverIntegrator,
    onLoading: (Boolean) -> Unit,
    onSuccess: (EnhancedSignalSolutionResult) -> Unit,
    onError: (String) -> Unit,
    coroutineScope: CoroutineScope
) {
    coroutineScope.launch {
        onLoading(true)
        try {
            // Moves solveProblem onto the Default pool so heavy work does not block the UI, then
            // resumes on the scope's context before onSuccess runs.
            val result = withContext(Dispatchers.Default) {
                enhancedSolver.solveProblem(problemText)
            }
            onSuccess(result)
        } catch (e: Exception) {
            // e.message is inserted as it stands, so an exception with no message shows the text
            // null after the prefix.
            onError("解答过程中出现错误: ${e.message}")
        } finally {
            // Runs after both success and failure, so the loading flag is cleared on every path.
            onLoading(false)
        }
    }
}

private fun bitmapToBase64(bitmap: android.graphics.Bitmap): String {
    val outputStream = ByteArrayOutputStream()
    // PNG is lossless, so the quality value 100 has no effect on the output bytes.
    bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, outputStream)
    val imageBytes = outputStream.toByteArray()
    // Base64.DEFAULT breaks the output into lines, so the text contains newline characters.
    return android.util.Base64.encodeToString(imageBytes, android.util.Base64.DEFAULT)
}

// 根据关键词确定问题类型
private fun determineProblemType(problemText: String): String {
    // Lowercasing makes the English keywords case-insensitive and leaves the Chinese ones
    // unchanged.
    val lowerText = problemText.lowercase()
    
    // The first matching branch wins, and the checks are plain substring tests. For example, "step
    // response" contains "response" and so returns 系统响应 before the step branch is reached.
    // "sometimes" matches "time".
    return when {
        lowerText.contains("傅里叶") || lowerText.contains("fourier") || lowerText.contains("频谱") -> "傅里叶分析"
        lowerText.contains("拉普拉斯") || lowerText.contains("laplace") -> "拉普拉斯变换"
        lowerText.contains("z变换") || lowerText.contains("z-transform") -> "Z变换"
        lowerText.contains("卷积") || lowerText.contains("convolution") -> "卷积运算"
        lowerText.contains("滤波") || lowerText.contains("filter") -> "滤波器设计"
        lowerText.contains("系统响应") || lowerText.contains("响应") || lowerText.contains("response") -> "系统响应"
        lowerText.contains("信号生成") || lowerText.contains("波形") || lowerText.contains("正弦") || lowerText.contains("sine") -> "信号生成"
        lowerText.contains("冲激") || lowerText.contains("impulse") || lowerText.contains("δ") || lowerText.contains("delta") -> "冲激响应"
        lowerText.contains("阶跃") || lowerText.contains("step") || lowerText.contains("u(t)") -> "阶跃响应"
        lowerText.contains("频率") || lowerText.contains("frequency") -> "频域分析"
        lowerText.contains("时域") || lowerText.contains("time") -> "时域分析"
        lowerText.contains("稳定性") || lowerText.contains("stability") -> "系统稳定性"
        lowerText.contains("相位") || lowerText.contains("phase") -> "相位分析"
        else -> "综合分析"
    }
}

@Composable
fun SignalSolutionScreen() {
    // remember keeps these holders across recompositions only, so they reset when the composable
    // leaves the composition or the activity is recreated.
    val problemText = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }
    val solutionSteps = remember { mutableStateOf<List<String>>(emptyList()) }
    val plotImages = remember { mutableStateOf<List<android.graphics.Bitmap>>(emptyList()) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // Shared with plotImagesItem, which reads and updates which plot is shown.
    val currentImageIndex = remember { mutableStateOf(0) }
    val solutionTimeMs = remember { mutableStateOf(0L) }
    val context = LocalContext.current
    // The cast throws ClassCastException unless the app's Application class is
    // SignalSystemApplication.
    val application = context.applicationContext as SignalSystemApplication
    val coroutineScope = rememberCoroutineScope()
    val solver = remember { KotlinSignalSolver() }
    // The enhanced solver is built once around the remembered KotlinSignalSolver, so both keep
    // their identity across recompositions.
    val enhancedSolver = remember { EnhancedSolverFactory.createSolver(solver) }
    val snackbarHostState = remember { SnackbarHostState() }

    Scaffold(snackbarHost = { SnackbarHost(hostState = snackbarHostState) }) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer
                )
            ) {
                Text(
                    text = "输入信号与系统问题",
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.padding(16.dp)
                )
            }
            
            Card(modifier = Modifier.fillMaxWidth()) {
                // The MutableState objects themselves are passed in, so results written there
                // recompose this screen.
                signalInputContent(
                    problemText = problemText,
                    isLoading = isLoading,
                    enhancedSolver = enhancedSolver,
                    coroutineScope = coroutineScope,
                    solutionSteps = solutionSteps,
                    plotImages = plotImages,
                    currentImageIndex = currentImageIndex,
                    errorMessage = errorMessage,
                    solutionTimeMs = solutionTimeMs
                )
            }
            
            errorMessage.value?.let { error ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)
                ) {
                    errorContent(error = error)
                }
            }
            
            // The list is composed only when there is something to show, so an empty result leaves
            // only the input and error cards.
            if (solutionSteps.value.isNotEmpty() || plotImages.value.isNotEmpty()) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    if (solutionSteps.value.isNotEmpty()) {
                        // The header goes in as its own item ahead of the steps, and itemsIndexed
                        // passes zero-based indices to solutionStepItem.
                        item { solutionStepsHeader(solutionSteps.value) }
                        itemsIndexed(solutionSteps.value) { index, step ->
                            solutionStepItem(index, step)
                        }
                    }
                    
                    if (plotImages.value.isNotEmpty()) {
                        // All plots share a single lazy item, and currentImageIndex picks which
                        // one is shown.
                        item {
                            plotImagesItem(plotImages.value, currentImageIndex)
                        }
                    }
                }
            }
        }
    }
}

/* The message of a failed solve, inside the error card */
@Composable
private fun errorContent(error: String) {
    Text(
        text = error,
        color = MaterialTheme.colorScheme.onErrorContainer,
        modifier = Modifier.padding(16.dp)
    )
}

/* Heading of the step list, with the number of steps */
@Composable
private fun solutionStepsHeader(steps: List<String>) {
    Text(
        text = stringResource(R.string.solution_steps, steps.size),
        style = MaterialTheme.typography.titleMedium
    )
}
