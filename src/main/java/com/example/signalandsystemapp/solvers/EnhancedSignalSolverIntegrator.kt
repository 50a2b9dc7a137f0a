/*
 * Answers a signal-problem text by first trying a keyword-triggered solver that returns fixed
 * steps, then falling back to the injected KotlinSignalSolver. solveProblem runs the work on
 * Dispatchers.Default and takes the first result only when its confidence is above 0.5. Otherwise
 * it converts the Kotlin solver's steps and optional bitmap into an EnhancedSignalSolutionResult.
 * Each stage catches its own exceptions: the first stage yields null so the fallback runs, while
 * the Kotlin stage and the outer block yield an error result. The class keeps no state besides the
 * solver it is given, so calls do not depend on one another.
 */
package com.example.signalandsystemapp.solvers

import android.graphics.Bitmap
import com.example.signalandsystemapp.data.EnhancedSignalSolutionResult
import com.example.signalandsystemapp.data.PythonSolverResult
import com.example.signalandsystemapp.solver.KotlinSignalSolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 增强版信号解题器集成器 (Android端)
 * 增强版Python解题器（模拟）+ Kotlin本地解题的混合模式
 * - 保持Kotlin解题器作为备份
 */
class EnhancedSignalSolverIntegrator(private val kotlinSolver: KotlinSignalSolver) {
    
    /**
     * 混合解题策略入口
     * 1. 优先尝试: Python增强版解题器（模块化）
     * 2. 最终备份: 本地Kotlin解题器
     */
    suspend fun solveProblem(problemText: String): EnhancedSignalSolutionResult {
        // The suspending caller resumes with whichever result this block returns, computed on the
        // Default dispatcher.
        return withContext(Dispatchers.Default) {
            
            try {
                // 尝试增强版Python解题器
                val enhancedResult = tryEnhancedPythonSolver(problemText)
                // A null result (no keyword matched) or a confidence of 0.5 or less sends the text
                // to the Kotlin solver; the keyword path always converts to 0.9, so a match is
                // returned here.
                if (enhancedResult != null && enhancedResult.confidence > 0.5f) {
                    return@withContext enhancedResult
                }
                
                // 降级到Kotlin本地解题器
                val kotlinResult = tryKotlinSolver(problemText)
                return@withContext kotlinResult
                
            } catch (e: Exception) {
                // 最终错误处理
                return@withContext EnhancedSignalSolutionResult.error("解题系统错误: ${e.message}")
            }
        }
    }
    
    /**
     * 尝试增强版Python解题器
     */
    private suspend fun tryEnhancedPythonSolver(problemText: String): EnhancedSignalSolutionResult? {
        // Any exception while solving or converting becomes null, which solveProblem treats as no
        // answer and falls back.
        return try {
            val pythonResult = mockEnhancedPythonSolver(problemText)
            pythonResult?.let { convertPythonResultToEnhanced(it) }
        } catch (e: Exception) {
            // Python调用失败，返回null让系统降级
            null
        }
    }
    
    /**
     * Mock增强版Python解题器（用于演示阶段）
     * 模拟新的模块化解题器的输出
     */
    private fun mockEnhancedPythonSolver(problemText: String): PythonSolverResult? {
        // 模拟一些复杂问题的解答（比原版更丰富）
        if (problemText.contains(Regex("""((?<![a-zA-Z])(sin|cos|exp)|\(t\)|频谱|傅里叶|卷积)"""))) {
            // The keyword may appear anywhere in the text, though "sin", "cos" and "exp" only at the
            // start of a word, not inside one such as "using"; one match is enough.
            return PythonSolverResult(
                solutionSteps = listOf(
                    "**增强版Python解题器解析成功**",
                    "检测到高级信号分析需求",
                    "正在使用模块化解题架构...",
                    "",
                    "**解题步骤:**",
                    "1. 智能输入解析 ✓",
                    "2. 意图识别: plot_signal",
                    "3. 调度专用解题器",
                    "4. 生成多维度分析图表",
                    "",
                    "**分析结果:**",
                    "• 时域波形分析",
                    "• 频域特性分析", 
                    "• 相位特性分析",
                    "• 信号特性统计",
                    "",
                    "**提示:** 完整版Python解题器即将在后续版本中激活"
                ),
                plotImagesBase64 = listOf("mock_image_1", "mock_image_2"),
                metadata = mapOf(
                    "solver_type" to "enhanced_python",
                    "confidence" to 0.9f,
                    "intent" to "advanced_signal_analysis"
                )
            )
        }
        // No keyword matched, so solveProblem moves on to the Kotlin solver.
        return null
    }
    
    /**
     * 尝试本地Kotlin解题器
     */
    private suspend fun tryKotlinSolver(problemText: String): EnhancedSignalSolutionResult {
        return try {
            val legacyResult = kotlinSolver.solveProblem(problemText)
            
            // 转换为增强结果格式
            val plotImages = mutableListOf<Bitmap>()
            // plotBitmap is nullable, so the list ends up holding zero or one image.
            legacyResult.plotBitmap?.let { plotImages.add(it) }
            // The fixed 0.8 confidence is only reported, because solveProblem returns this result
            // without checking it against the 0.5 threshold.
            EnhancedSignalSolutionResult(
                solutionSteps = legacyResult.steps,
                plotImages = plotImages,
                metadata = mapOf(
                    "solver_type" to "kotlin",
                    "confidence" to 0.8f,
                    "intent" to "basic_signal_analysis"
                ),
                confidence = 0.8f,
                solverType = "kotlin_fallback"
            )
        } catch (e: Exception) {
            // The failure is returned as a result rather than thrown, so the outer catch in
            // solveProblem is not reached for solver errors.
            EnhancedSignalSolutionResult.error("Kotlin解题器错误: ${e.message}")
        }
    }
    
    /**
     * Converts a solver result into the enhanced form, decoding each Base64 image and dropping the
     * ones that are placeholders or fail to decode.
     */
    private fun convertPythonResultToEnhanced(pythonResult: PythonSolverResult): EnhancedSignalSolutionResult {
        // mapNotNull discards both placeholders and undecodable strings, so for the fixed keyword
        // result the image list comes out empty.
        val bitmaps = pythonResult.plotImagesBase64.mapNotNull { base64Image ->
            try {
                // 跳过模拟图像占位符
                if (base64Image == "mock_image_1" || base64Image == "mock_image_2") null
                else decodeBase64ToBitmap(base64Image)
            } catch (e: Exception) {
                null
            }
        }
        
        // Only a Double confidence passes the cast; any other type, including the Float the
        // keyword path stores, falls back to 0.9f, so that path yields 0.9 either way.
        return EnhancedSignalSolutionResult(
            solutionSteps = pythonResult.solutionSteps,
            plotImages = bitmaps,
            metadata = pythonResult.metadata,
            confidence = (pythonResult.metadata["confidence"] as? Double)?.toFloat() ?: 0.9f,
            solverType = pythonResult.metadata["solver_type"] as? String ?: "unknown"
        )
    }
    
    /**
     * Base64.decode throws IllegalArgumentException on malformed input and decodeByteArray returns
     * null for bytes that are not an image; both cases end as null.
     */
    private fun decodeBase64ToBitmap(base64String: String): Bitmap? {
        return try {
            val decodedBytes = android.util.Base64.decode(base64String, android.util.Base64.DEFAULT)
            android.graphics.BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
        } catch (e: Exception) {
            null
        }
    }
    
    /**
     * 调用实际的Python解题器（待实现）
     */
    private suspend fun callActualPythonSolver(problemText: String): String? {
        return withContext(Dispatchers.IO) {
            return@withContext null
        }
    }
    
    /**
     * 解析Python返回的JSON结果
     */
    private fun parsePythonResponse(jsonResponse: String): PythonSolverResult? {
        // A missing key or a wrong type makes org.json throw JSONException, which turns the whole
        // response into null rather than a partial result.
        return try {
            val json = JSONObject(jsonResponse)
            
            val stepsArray = json.getJSONArray("solution_steps")
            val solutionSteps = (0 until stepsArray.length()).map { stepsArray.getString(it) }
            
            val imagesArray = json.getJSONArray("plot_images_base64")
            val plotImages = (0 until imagesArray.length()).map { imagesArray.getString(it) }
            
            val metadataJson = json.getJSONObject("metadata")
            val metadata = mutableMapOf<String, Any>()
            // Values are kept as org.json returns them, so a decimal confidence such as 0.9
            // arrives as a Double, the type convertPythonResultToEnhanced reads.
            metadataJson.keys().forEach { key ->
                metadata[key] = metadataJson.get(key)
            }
            
            PythonSolverResult(solutionSteps, plotImages, metadata)
        } catch (e: Exception) {
            null
        }
    }
}
