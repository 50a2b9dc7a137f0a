/*
 * Renders a prompt, a multi-line input bound to problemText and a button that passes the text to
 * solveWithEnhancedSolver. Every result goes back through the MutableState parameters, which the
 * caller owns. While isLoading is true, both the input field and the button are disabled. The
 * success callback fills the steps and plots, and the error callback fills the error message; each
 * one clears the other side. Elapsed time runs from the click to whichever callback fires.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Psychology
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.signalandsystemapp.data.EnhancedSignalSolutionResult
import com.example.signalandsystemapp.solvers.EnhancedSignalSolverIntegrator
import kotlinx.coroutines.CoroutineScope

/* Card content with the problem input field and the solve button */
@Composable
internal fun signalInputContent(
    problemText: MutableState<String>,
    isLoading: MutableState<Boolean>,
    enhancedSolver: EnhancedSignalSolverIntegrator,
    coroutineScope: CoroutineScope,
    solutionSteps: MutableState<List<String>>,
    plotImages: MutableState<List<android.graphics.Bitmap>>,
    currentImageIndex: MutableState<Int>,
    errorMessage: MutableState<String?>,
    solutionTimeMs: MutableState<Long>
) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "请输入您的信号与系统问题:",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Medium
            )

            // Each keystroke is written straight into the caller's problemText. Disabling the
            // field while loading keeps the text from changing while a solve is in progress.
            OutlinedTextField(
                value = problemText.value,
                onValueChange = { problemText.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp),
                enabled = !isLoading.value,
                placeholder = { Text("请输入问题...") }
            )

            // The button is enabled only when not loading and the text is not blank. onClick
            // checks isNotBlank again, so a blank problem never reaches the solver even if a click
            // arrives before the enabled state updates.
            Button(
                onClick = {
                    if (problemText.value.isNotBlank()) {
                        // The click lambda captures startTime, and both callbacks close over it.
                        // For example, a click at 1000 ms followed by a callback at 3500 ms stores
                        // 2500 in solutionTimeMs.
                        val startTime = System.currentTimeMillis()
                        // onSuccess sets currentImageIndex back to 0 so the viewer starts at the
                        // first plot in the new list. A stale index could point past the end of a
                        // shorter list. Clearing errorMessage on success, and clearing steps and
                        // plots on error, means results and an error are never left showing
                        // together.
                        solveWithEnhancedSolver(
                            problemText = problemText.value,
                            enhancedSolver = enhancedSolver,
                            onLoading = { loading -> isLoading.value = loading },
                            onSuccess = { result: EnhancedSignalSolutionResult ->
                                solutionSteps.value = result.solutionSteps
                                plotImages.value = result.plotImages
                                currentImageIndex.value = 0
                                errorMessage.value = null
                                solutionTimeMs.value = System.currentTimeMillis() - startTime
                            },
                            onError = { error ->
                                errorMessage.value = error
                                solutionSteps.value = emptyList()
                                plotImages.value = emptyList()
                                solutionTimeMs.value = System.currentTimeMillis() - startTime
                            },
                            coroutineScope = coroutineScope
                        )
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isLoading.value && problemText.value.isNotBlank()
            ) {
                // The button content follows isLoading: a 16 dp spinner with a busy label while
                // loading, or an icon with the start label otherwise.
                if (isLoading.value) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        strokeWidth = 2.dp
                    )
                    Spacer(Modifier.width(8.dp))
                    Text("解答中...")
                } else {
                    // The icon has a null contentDescription because the text label beside it
                    // already carries the meaning.
                    Icon(Icons.Default.Psychology, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(8.dp))
                    Text("开始解答")
                }
            }
        }
}
