/*
 * Turns a free-text signals-and-systems question into a list of worked step strings and an 800×600
 * plot. solveProblem picks one topic by keyword and hands off to a solver that builds the step
 * list and calls a matching plot function. Only the sine and exponential solvers read numbers from
 * the text, through extractNumber and extractExponentialCoeff; the other topics show fixed example
 * systems. Each plot function makes a fresh bitmap and one Paint, which it passes through the
 * axis, label and title helpers. Those helpers change the paint's color, stroke width, style and
 * text settings, so each plot sets its curve color and STROKE style after them. Most curves use
 * height/8 = 75 px per unit around the centred x-axis, the same spacing as the y-axis ticks the
 * helpers draw.
 */
package com.example.signalandsystemapp.solver

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Keeps no fields, so each call builds its own steps and bitmap from scratch.
 */
class KotlinSignalSolver {
    
    /**
     * 解决信号与系统问题并生成过程图
     */
    fun solveProblem(problemText: String): SolutionResult {
        // Lowercasing lets "Hz", "E^" or "Fourier" match the lowercase keywords and regexes below,
        // and trimming drops surrounding whitespace; the Chinese keywords are unaffected by either
        // step.
        val problem = problemText.trim().lowercase()
        
        // Branches are tried in order and the first keyword found wins; text containing both "sin"
        // and "exp" is treated as a sine wave. "sin", "exp" and "ft" count only as whole words (a
        // digit or symbol may touch them, as in "2sin(t)"), so "using", "sinc", "explain", "after"
        // or "shift" match none of them.
        return when {
            problem.contains("正弦波") || problem.contains("sine") || problem.contains("sinusoid") || Regex("(?<![a-z])sin(?![a-z])").containsMatchIn(problem) -> {
                solveSineWave(problem)
            }
            // "e^" is a bare substring, so text such as "x(t)=e^(-2t)" reaches this branch unless
            // it also has a sine keyword.
            problem.contains("指数") || problem.contains("exponential") || Regex("(?<![a-z])exp(?![a-z])").containsMatchIn(problem) || problem.contains("e^") -> {
                solveExponentialSignal(problem)
            }
            problem.contains("傅里叶变换") || problem.contains("fourier") || Regex("(?<![a-z])(ft|fft|dft|dtft)(?![a-z])").containsMatchIn(problem) -> {
                solveFourierTransform(problem)
            }
            problem.contains("卷积") || problem.contains("convolution") -> {
                solveConvolution(problem)
            }
            problem.contains("冲激响应") || problem.contains("impulse") -> {
                solveImpulseResponse(problem)
            }
            // "step" is a plain substring, so any text containing "steps" lands here unless an
            // earlier branch matched.
            problem.contains("阶跃响应") || problem.contains("step") -> {
                solveStepResponse(problem)
            }
            else -> {
                // 默认处理：创建一个示例信号
                solveGeneralSignal(problem)
            }
        }
    }
    
    /**
     * Builds the steps from the parsed frequency, amplitude and phase, which fall back to 50 Hz, 2
     * V and 0° when extractNumber finds nothing. For "3v 100hz" the steps report f = 100.0 and A =
     * 3.0.
     */
    private fun solveSineWave(problemText: String): SolutionResult {
        val steps = mutableListOf<String>()
        
        // 步骤1：解析参数
        steps.add("步骤1: 解析正弦波参数")
        
        // 提取频率和幅度参数
        val frequency = extractNumber(problemText, listOf("hz", "赫兹")) ?: 50.0
        val amplitude = extractNumber(problemText, listOf("v", "伏")) ?: 2.0
        // "30度" gives a phase of 30.0. No sign is captured, so "-30度" also gives 30.0.
        val phase = extractNumber(problemText, listOf("相位", "度")) ?: 0.0
        
        steps.add("检测到参数: 频率=${frequency}Hz, 幅度=${amplitude}V, 相位=${phase}°")
        
        // 步骤2：生成时域信号
        steps.add("步骤2: 生成正弦波信号")
        steps.add("数学表达式: x(t) = ${amplitude}sin(2π×${frequency}t + ${phase}°)")
        
        // 生成信号图像
        val signalBitmap = generateSineWavePlot(frequency, amplitude, phase)
        
        // 步骤3：频域分析
        steps.add("步骤3: 绘制时域和频域波形")
        
        // 步骤4：结果分析
        steps.add("步骤4: 分析结果")
        // Uses Kotlin's default Double text: f = 50 prints 0.02, while f = 3 prints
        // 0.3333333333333333. The angular frequency for 50 Hz prints as 314.1592653589793.
        steps.add("周期 T = 1/${frequency} = ${1/frequency}s")
        steps.add("角频率 ω = 2π×${frequency} = ${2*kotlin.math.PI*frequency}rad/s")
        
        return SolutionResult(steps, signalBitmap)
    }
    
    /**
     * The coefficient from extractExponentialCoeff drives both the step text and the plot; for
     * "e^(-2t)" it is -2.0.
     */
    private fun solveExponentialSignal(problemText: String): SolutionResult {
        val steps = mutableListOf<String>()
        
        steps.add("步骤1: 解析指数信号参数")
        
        // 提取指数参数
        val coefficient = extractExponentialCoeff(problemText)
        steps.add("检测到指数参数: e^(${coefficient}t)")
        
        steps.add("步骤2: 计算指数信号")
        steps.add("数学表达式: x(t) = e^(${coefficient}t)u(t)")
        
        val signalBitmap = generateExponentialPlot(coefficient)
        
        steps.add("步骤3: 绘制时域和频域响应")
        steps.add("步骤4: 分析结果")
        
        if (coefficient < 0) {
            // For a coefficient of -2.0 this prints τ = -1/(-2.0) = 0.5s. This runs only when the
            // coefficient is negative, so τ is positive here.
            steps.add("时间常数 τ = ${-1/coefficient}s")
            steps.add("信号是稳定的指数衰减信号")
        } else {
            steps.add("信号是指数增长信号")
        }
        
        return SolutionResult(steps, signalBitmap)
    }
    
    /**
     * Ignores the text and always describes the same rectangular pulse; its plot takes no
     * parameters.
     */
    private fun solveFourierTransform(problemText: String): SolutionResult {
        val steps = mutableListOf<String>()
        
        steps.add("步骤1: 解析傅里叶变换问题")
        steps.add("步骤2: 处理矩形脉冲的傅里叶变换")
        steps.add("理论公式: X(f) = τ·sinc(τf)")
        
        val plotBitmap = generateFourierTransformPlot()
        
        steps.add("步骤3: 绘制时域信号和频域谱")
        steps.add("步骤4: 傅里叶变换性质分析")
        steps.add("• 时域越窄，频域越宽（不确定性原理）")
        steps.add("• 矩形脉冲的频谱为sinc函数")
        steps.add("• 主瓣宽度与脉冲宽度成反比")
        
        return SolutionResult(steps, plotBitmap)
    }
    
    private fun solveConvolution(problemText: String): SolutionResult {
        val steps = mutableListOf<String>()
        
        steps.add("步骤1: 解析卷积问题")
        steps.add("计算两个信号的卷积")
        steps.add("示例信号:")
        steps.add("x₁(t) = rect(t) (矩形脉冲)")
        steps.add("x₂(t) = e^(-t)u(t) (指数衰减)")
        
        steps.add("步骤2: 计算卷积积分")
        steps.add("y(t) = x₁(t) * x₂(t) = ∫x₁(τ)x₂(t-τ)dτ")
        
        // Draws the closed-form convolution of the two example signals listed above.
        val plotBitmap = generateConvolutionPlot()
        
        steps.add("步骤3: 卷积结果分析")
        steps.add("• 卷积运算具有交换律: x₁*x₂ = x₂*x₁")
        steps.add("• 卷积运算具有结合律: (x₁*x₂)*x₃ = x₁*(x₂*x₃)")
        steps.add("• 卷积的几何意义: 翻折、平移、相乘、积分")
        
        return SolutionResult(steps, plotBitmap)
    }
    
    private fun solveImpulseResponse(problemText: String): SolutionResult {
        val steps = mutableListOf<String>()
        
        steps.add("步骤1: 分析系统冲激响应")
        steps.add("示例系统: 二阶欠阻尼系统")
        
        // 系统参数
        val wn = 2.0  // 自然频率
        // generateImpulseResponsePlot declares its own copies of these two values and draws from
        // them, so both places must change together.
        val zeta = 0.3  // 阻尼比
        steps.add("自然频率 ωₙ = ${wn} rad/s")
        steps.add("阻尼比 ζ = ${zeta}")
        
        steps.add("步骤2: 计算冲激响应")
        steps.add("h(t) = L⁻¹{H(s)}")
        
        val plotBitmap = generateImpulseResponsePlot()
        
        steps.add("步骤3: 系统特性分析")
        // The overshoot is exp(-πζ/sqrt(1-ζ²)) = exp(-0.988) ≈ 0.372 for ζ = 0.3. It must be
        // recomputed if zeta changes.
        // The settling time by the 5% criterion, as the step response's 95% time, is
        // 3/(ζωₙ) = 3/0.6 = 5 s.
        steps.add("• 超调量: 约37.2%")
        steps.add("• 调节时间(5%): 约5s")
        // With ωₙ = 2 and ζ = 0.3 the poles are at -ζωₙ ± jω_d = -0.6 ± j1.908, both with negative
        // real part.
        steps.add("• 系统稳定性: 极点在左半平面，系统稳定")
        
        return SolutionResult(steps, plotBitmap)
    }
    
    /**
     * generateStepResponsePlot hard-codes the same τ = 2 stated in the text here, so the two must
     * change together.
     */
    private fun solveStepResponse(problemText: String): SolutionResult {
        val steps = mutableListOf<String>()
        
        steps.add("步骤1: 分析系统阶跃响应")
        steps.add("示例系统: 一阶系统")
        steps.add("传递函数: H(s) = 1/(1 + 2s)")
        steps.add("时间常数 τ = 2s")
        
        steps.add("步骤2: 计算阶跃响应")
        steps.add("y(t) = L⁻¹{H(s)/s}")
        steps.add("理论公式: y(t) = 1(1 - e^(-t/2))u(t)")
        
        val plotBitmap = generateStepResponsePlot()
        
        steps.add("步骤3: 响应特性分析")
        steps.add("• 稳态值: 1")
        steps.add("• 时间常数: 2s")
        steps.add("• 63.2%响应时间: 2s")
        // 1 - e^-1 ≈ 0.632 is reached at t = τ = 2 s, and 1 - e^-3 ≈ 0.950 at 3τ = 6 s.
        steps.add("• 95%响应时间: 6s")
        
        return SolutionResult(steps, plotBitmap)
    }
    
    /**
     * Fallback when no keyword matched. The 5 Hz and 15 Hz components listed here are the ones
     * summed in generateGeneralSignalPlot.
     */
    private fun solveGeneralSignal(problemText: String): SolutionResult {
        val steps = mutableListOf<String>()
        
        steps.add("步骤1: 通用信号分析")
        steps.add("未能识别具体问题类型，提供通用信号分析示例")
        steps.add("示例复合信号:")
        steps.add("x(t) = sin(2π×5t) + 0.5sin(2π×15t) + 噪声")
        
        steps.add("步骤2: 频谱分析")
        
        val plotBitmap = generateGeneralSignalPlot()
        
        steps.add("步骤3: 信号特征提取")
        steps.add("• 主要频率分量: 5Hz, 15Hz")
        steps.add("• 信号功率主要集中在低频段")
        steps.add("• 建议使用低通滤波器去除高频噪声")
        
        return SolutionResult(steps, plotBitmap)
    }
    
    // 辅助函数
    private fun extractNumber(text: String, keywords: List<String>): Double? {
        // Keywords are tried in list order, and the first one that matches returns, even when a
        // later keyword appears earlier in the text.
        for (keyword in keywords) {
            // The keyword is pasted into the pattern as regex source, so keywords must not contain
            // regex metacharacters. The number must be unsigned digits with an optional fraction,
            // directly before the keyword with spaces allowed: "5 volts" gives 5.0, and ".5v"
            // gives 5.0.
            val regex = Regex("(\\d+\\.?\\d*)\\s*$keyword")
            val match = regex.find(text)
            if (match != null) {
                // Forms such as "3." still parse, giving 3.0.
                return match.groupValues[1].toDoubleOrNull()
            }
        }
        return null
    }
    
    private fun extractExponentialCoeff(text: String): Double {
        // After "e^" or "exp" and an optional "(", the group is an optional sign, optional digits and
        // dot, an optional "*", then "t". For example, "e^-2t", "e^(-2t)" and "exp(-2t)" give "-2t",
        // then "-2", then -2.0. "e^t" gives an empty string, so 1.0.
        val regex = Regex("(?:e\\^|exp)\\(?([+-]?\\d*\\.?\\d*\\*?t)")
        val match = regex.find(text)
        if (match != null) {
            // "*t" is stripped first, so "0.5*t" leaves "0.5"; stripping "t" alone would leave
            // "0.5*", which fails to parse.
            val coeffStr = match.groupValues[1].replace("*t", "").replace("t", "")
            // A bare sign means a unit coefficient, so "e^-t" leaves "-" and gives -1.0. Text that
            // still fails to parse, such as "." from "e^.t", falls back to -1.0.
            return when {
                coeffStr.isEmpty() || coeffStr == "+" -> 1.0
                coeffStr == "-" -> -1.0
                else -> coeffStr.toDoubleOrNull() ?: -1.0
            }
        }
        // With no "e^…t" or "exp(…t)" term, the result defaults to a decaying e^(-t).
        return -1.0
    }
    
    // 图像生成函数
    private fun generateSineWavePlot(frequency: Double, amplitude: Double, phase: Double): Bitmap {
        // Every plot returns a new 800×600 bitmap, and curve scales are written in terms of width
        // and height, e.g. height/8 = 75 px per unit.
        val width = 800
        val height = 600
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        
        // 设置背景
        canvas.drawColor(Color.WHITE)
        
        // 创建画笔
        val paint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 3f
        }
        
        // 计算更合理的时间范围（显示2个完整周期）
        val totalTime = 2.0 / frequency  // 2个周期的时间
        
        // 绘制坐标轴（带参数的版本）
        drawCoordinateSystemWithParams(canvas, width, height, paint, frequency, amplitude)
        
        // 绘制正弦波
        paint.color = Color.BLUE
        val path = Path()
        // 1000 samples span two periods; at 50 Hz that is 0.04 s, or 40 µs per sample, with each
        // sample 0.8 px to the right of the last.
        val timeStep = totalTime / 1000.0
        
        for (i in 0 until 1000) {
            val t = i * timeStep
            val x = i * width / 1000f
            // The amplitude ticks are height/8 apart and labelled in steps of amplitude/3, so the
            // peak is drawn on the third tick, 225 px from the centre. Phase is given in degrees
            // and converted to radians.
            val y = height / 2f - (3 * sin(2 * Math.PI * frequency * t + Math.toRadians(phase))).toFloat() * height / 8f
            
            // The first sample starts the path, and each later sample joins the previous one with
            // a straight segment.
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        
        // Set after the axis helper, which leaves the paint in FILL style for its text; drawn with
        // FILL, the path would be closed and filled instead of traced.
        paint.style = Paint.Style.STROKE
        canvas.drawPath(path, paint)
        
        // 绘制标签
        drawLabels(canvas, "正弦波: A=${amplitude}V, f=${frequency}Hz", paint)
        
        return bitmap
    }
    
    private fun generateExponentialPlot(coefficient: Double): Bitmap {
        val width = 800
        val height = 600
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 3f
        }
        
        // 绘制坐标轴
        drawCoordinateSystem(canvas, width, height, paint)
        
        // 绘制指数曲线
        paint.color = Color.RED
        val path = Path()
        // Five seconds over 500 samples is 0.01 s and 1.6 px per sample.
        val maxTime = 5.0
        
        // With a coefficient of 1.0 the curve reaches y = 0 once e^t > 4, near t = 1.39 s, and
        // then runs along the top edge. exp is always positive, so the clamp's upper limit at
        // height is never reached.
        for (i in 0 until 500) {
            val t = i * maxTime / 500.0
            val x = i * width / 500f
            // 限制在画布高度范围内; 75 px per unit above the centred x-axis, as the axis is labelled
            val y = (height / 2f - exp(coefficient * t) * height / 8).toFloat().coerceIn(0f, height.toFloat())
            
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        
        paint.style = Paint.Style.STROKE
        canvas.drawPath(path, paint)
        
        drawLabels(canvas, "指数信号: e^(${coefficient}t)", paint)
        
        return bitmap
    }
    
    private fun generateFourierTransformPlot(): Bitmap {
        val width = 800
        val height = 600
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 3f
        }
        
        // 绘制时域信号（矩形脉冲）
        drawCoordinateSystem(canvas, width, height / 2, paint)
        // The top half reuses the axis helper with height 300, so its x-axis lies at y = 150,
        // which is height/4 in this function's full-height terms.
        paint.color = Color.BLUE
        val timePath = Path()
        // The pulse runs along that axis, rises 75 px between x = 300 and 500 (the middle quarter
        // of the width), then returns.
        timePath.moveTo(0f, height / 4f)
        timePath.lineTo(width * 3f / 8f, height / 4f)
        timePath.lineTo(width * 3f / 8f, height / 8f)
        timePath.lineTo(width * 5f / 8f, height / 8f)
        timePath.lineTo(width * 5f / 8f, height / 4f)
        timePath.lineTo(width.toFloat(), height / 4f)
        
        paint.style = Paint.Style.STROKE
        canvas.drawPath(timePath, paint)
        
        // 绘制频域信号（sinc函数）
        canvas.translate(0f, height / 2f)
        // The translate moves the origin down to y = 300, so this second axis set and the spectrum
        // draw in the bottom half. The canvas is never restored, so anything drawn later would be
        // shifted too.
        drawCoordinateSystem(canvas, width, height / 2, paint)
        paint.color = Color.GREEN
        
        val freqPath = Path()
        val maxFreq = 2.0
        
        for (i in 0 until 500) {
            // f runs from -2 to just under 2 in steps of 0.008. i = 250 gives f = 0, and the zeros
            // at f = ±1 land at x = 200 and 600.
            val f = (i - 250) * maxFreq * 2.0 / 500.0
            val x = i * width / 500f
            
            // f is exactly 0.0 at i = 250, so that case returns the limit 1 instead of computing
            // 0/0.
            val sincValue = if (f == 0.0) 1.0 else sin(PI * f) / (PI * f)
            // Scaled with the full height, so the sinc peak of 1 sits 75 px above the lower axis,
            // at y = 75 within the shifted half.
            val y = height / 4f - (sincValue * height / 8f).toFloat()
            
            if (i == 0) freqPath.moveTo(x, y) else freqPath.lineTo(x, y)
        }
        
        // The axis labels left the paint in FILL style.
        paint.style = Paint.Style.STROKE
        canvas.drawPath(freqPath, paint)
        
        return bitmap
    }
    
    private fun generateConvolutionPlot(): Bitmap {
        val width = 800
        val height = 600
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 3f
        }
        
        drawCoordinateSystem(canvas, width, height, paint)
        
        // 绘制卷积结果（矩形脉冲 * 指数衰减）
        paint.color = Color.MAGENTA
        val path = Path()
        val maxTime = 3.0
        
        for (i in 0 until 300) {
            // This spans t from -3 to just under 3 in steps of 0.02. rect(t) * e^(-t)u(t) is 0 before
            // t = -1/2, rises as 1 - e^-(t+1/2) while the pulse overlaps, peaks at 1 - e^-1 ≈ 0.632
            // at t = 1/2, then decays as (e^(1/2) - e^(-1/2))e^(-t); 75 px per unit, as labelled.
            val t = (i - 150) * maxTime * 2.0 / 300.0
            val x = i * width / 300f
            
            // At t = 0.5 both pieces give 1 - e^-1, because (e^0.5 - e^-0.5)·e^-0.5 = 1 - e^-1, so
            // the curve has no jump.
            val y = if (t >= -0.5) {
                height / 2.0 - (if (t <= 0.5) 1.0 - exp(-(t + 0.5)) else (exp(0.5) - exp(-0.5)) * exp(-t)) * height / 8f
            } else {
                // Before the flipped pulse reaches the exponential the result is zero, drawn on
                // the axis at y = 300.
                height / 2.0
            }
            
            val yFloat = y.toFloat()
            if (i == 0) path.moveTo(x, yFloat) else path.lineTo(x, yFloat)
        }
        
        paint.style = Paint.Style.STROKE
        canvas.drawPath(path, paint)
        
        drawLabels(canvas, "卷积结果", paint)
        
        return bitmap
    }
    
    private fun generateImpulseResponsePlot(): Bitmap {
        val width = 800
        val height = 600
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 3f
        }
        
        drawCoordinateSystem(canvas, width, height, paint)
        
        // 绘制二阶欠阻尼系统的冲激响应
        paint.color = Color.CYAN
        val path = Path()
        val wn = 2.0  // 自然频率
        val zeta = 0.3  // 阻尼比
        // ω_d = 2·sqrt(0.91) ≈ 1.908 rad/s; 8 s over 500 samples is 0.016 s per sample.
        val wd = wn * sqrt(1 - zeta * zeta)  // 阻尼频率
        val maxTime = 8.0
        
        for (i in 0 until 500) {
            val t = i * maxTime / 500.0
            val x = i * width / 500f
            
            // t starts at 0, so this branch holds for every sample. The first peak is where
            // tan(ω_d·t) = ω_d/(ζωₙ) ≈ 3.18, at t ≈ 0.663 s, where h ≈ 2.097·0.672·0.954 ≈ 1.34;
            // that is drawn near y = 199.
            val h = if (t >= 0) {
                (wn / sqrt(1 - zeta * zeta)) * exp(-zeta * wn * t) * sin(wd * t)
            } else {
                0.0
            }
            
            // The scale is height/8, or 75 px per unit of h as the axis is labelled, centred vertically.
            val y = height / 2f - (h * height / 8).toFloat()
            
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        
        paint.style = Paint.Style.STROKE
        canvas.drawPath(path, paint)
        
        drawLabels(canvas, "冲激响应", paint)
        
        return bitmap
    }
    
    private fun generateStepResponsePlot(): Bitmap {
        val width = 800
        val height = 600
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 3f
        }
        
        drawCoordinateSystem(canvas, width, height, paint)
        
        // 绘制一阶系统的阶跃响应
        paint.color = Color.parseColor("#FF6600")
        val path = Path()
        val tau = 2.0  // 时间常数
        // Ten seconds covers five time constants at 0.02 s per sample; by the right edge the
        // response is 1 - e^-5 ≈ 0.993.
        val maxTime = 10.0
        
        for (i in 0 until 500) {
            val t = i * maxTime / 500.0
            val x = i * width / 500f
            
            val y = if (t >= 0) {
                // At t = τ = 2 s this gives 0.632, drawn about 47 px above the axis.
                1.0 - exp(-t / tau)
            } else {
                0.0
            }
            
            // The baseline is the drawn x-axis at the centre. Steady state 1 sits height/8 = 75 px
            // above it, on the tick labelled 1.0, at y = 225.
            val yFloat = height / 2f - (y * height / 8).toFloat()
            
            if (i == 0) path.moveTo(x, yFloat) else path.lineTo(x, yFloat)
        }
        
        paint.style = Paint.Style.STROKE
        canvas.drawPath(path, paint)
        
        drawLabels(canvas, "阶跃响应", paint)
        
        return bitmap
    }
    
    private fun generateGeneralSignalPlot(): Bitmap {
        val width = 800
        val height = 600
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 3f
        }
        
        drawCoordinateSystem(canvas, width, height, paint)
        
        // 绘制复合信号
        paint.color = Color.parseColor("#8E44AD")
        val path = Path()
        // One second at 800 samples is one sample per pixel column. It shows five cycles of the 5
        // Hz term and fifteen of the 15 Hz term.
        val maxTime = 1.0
        
        // Math.random adds uniform noise in [-0.1, 0.1), so each call draws a slightly different
        // curve. The sum never exceeds 1 + 0.5 + 0.1 = 1.6 units, or 120 px from the axis.
        for (i in 0 until 800) {
            val t = i * maxTime / 800.0
            val x = i * width / 800f
            
            // 复合信号: 5Hz + 15Hz + 噪声
            val y = sin(2 * PI * 5 * t) + 
                   0.5 * sin(2 * PI * 15 * t) + 
                   0.1 * (Math.random() - 0.5) * 2  // 噪声
            
            val yFloat = height / 2f - (y * height / 8f).toFloat()
            
            if (i == 0) path.moveTo(x, yFloat) else path.lineTo(x, yFloat)
        }
        
        paint.style = Paint.Style.STROKE
        canvas.drawPath(path, paint)
        
        drawLabels(canvas, "复合信号", paint)
        
        return bitmap
    }
    
    // 绘制坐标系的通用函数（带参数版本）
    private fun drawCoordinateSystemWithParams(canvas: Canvas, width: Int, height: Int, paint: Paint, frequency: Double, amplitude: Double) {
        // Draws the sine plot's axes. Its grid has 8 lines each way at ninths of the size, and its
        // tick labels come from the signal's frequency and amplitude rather than fixed units.
        paint.color = Color.GRAY
        paint.strokeWidth = 2f
        
        val centerX = width / 2f
        val centerY = height / 2f
        
        // 绘制主坐标轴
        canvas.drawLine(0f, centerY, width.toFloat(), centerY, paint)  // X轴
        canvas.drawLine(centerX, 0f, centerX, height.toFloat(), paint)  // Y轴
        
        // 绘制网格线
        paint.strokeWidth = 1f
        paint.color = Color.LTGRAY
        
        // 垂直网格线（时间）
        for (i in 1..8) {
            val x = width * i / 9f
            canvas.drawLine(x, 0f, x, height.toFloat(), paint)
        }
        
        // 水平网格线（幅度）
        for (i in 1..8) {
            val y = height * i / 9f
            canvas.drawLine(0f, y, width.toFloat(), y, paint)
        }
        
        // 绘制带单位的轴标签
        drawSmartAxisLabels(canvas, width, height, paint, frequency, amplitude)
    }
    
    // 智能轴标签绘制函数
    private fun drawSmartAxisLabels(canvas: Canvas, width: Int, height: Int, paint: Paint, frequency: Double, amplitude: Double) {
        // Leaves the paint dark gray, in FILL style, with text size 16 and stroke width 2. The
        // caller resets only the color and style, so the curve is stroked at that 2 px width.
        paint.color = Color.BLACK
        paint.textSize = 14f
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.CENTER
        
        val centerX = width / 2f
        val centerY = height / 2f
        
        // 计算合适的时间刻度
        val totalTime = 2.0 / frequency  // 2个周期
        // For f = 50 Hz, the plotted span is 0.04 s and each tick is 0.005 s.
        val timeStep = totalTime / 8  // 8个刻度
        
        // 绘制X轴（时间轴）刻度和标签
        for (i in -4..4) {
            if (i == 0) continue  // 跳过原点
            
            // Ticks are width/8 = 100 px apart, so i from -4 to 4 spans the full width, from x = 0
            // to 800.
            val x = centerX + i * width / 8f
            val time = i * timeStep
            
            // 格式化时间标签（按绝对值选择单位）
            val timeLabel = when {
                // The unit is chosen by magnitude. A 0.005 s step gives "5ms" at i = 1 and "-20ms"
                // at i = -4. For f = 0.5 Hz the step is 0.5 s, giving "500ms" at i = 1 and "1.0s"
                // at i = 2.
                abs(time) >= 1 -> "${String.format("%.1f", time)}s"
                abs(time) >= 0.001 -> "${String.format("%.0f", time * 1000)}ms"
                else -> "${String.format("%.1f", time * 1000000)}µs"
            }
            
            // 绘制刻度线
            paint.strokeWidth = 2f
            canvas.drawLine(x, centerY - 8f, x, centerY + 8f, paint)
            paint.style = Paint.Style.FILL
            
            // 绘制时间标签
            canvas.drawText(timeLabel, x, centerY + 25f, paint)
        }
        
        // 绘制Y轴（幅度轴）刻度和标签
        paint.textAlign = Paint.Align.RIGHT
        // Three ticks per side, each width height/8, so the i = ±3 tick, where the sine wave peaks,
        // is 225 px from the centre.
        val ampStep = amplitude / 3  // 3个刻度
        
        for (i in -3..3) {
            if (i == 0) continue  // 跳过原点
            
            // For amplitude 2.0, i = 3 gives y = 300 - 225 = 75 and the label "2.0V"; i = 1 gives
            // "0.7V".
            val y = centerY - i * height / 8f
            val amp = i * ampStep
            
            // 格式化幅度标签
            val ampLabel = "${String.format("%.1f", amp)}V"
            
            // 绘制刻度线
            paint.strokeWidth = 2f
            canvas.drawLine(centerX - 8f, y, centerX + 8f, y, paint)
            paint.style = Paint.Style.FILL
            
            // 绘制幅度标签
            canvas.drawText(ampLabel, centerX - 15f, y + 5f, paint)
        }
        
        // 绘制原点标签
        paint.textAlign = Paint.Align.CENTER
        // The skipped i = 0 ticks are replaced by a single "0" placed below and to the left of the
        // axis crossing.
        canvas.drawText("0", centerX - 25f, centerY + 15f, paint)
        
        // 绘制轴标题
        paint.textSize = 16f
        paint.color = Color.DKGRAY
        canvas.drawText("时间 (s)", centerX, height - 15f, paint)
        
        canvas.save()
        // Rotating -90° about (25, centerY) makes the title read bottom to top along the left
        // edge. restore ends the rotation, so the curve drawn after this helper returns is not
        // rotated.
        canvas.rotate(-90f, 25f, centerY)
        canvas.drawText("幅度 (V)", 25f, centerY, paint)
        canvas.restore()
    }
    
    // 绘制坐标系的通用函数
    private fun drawCoordinateSystem(canvas: Canvas, width: Int, height: Int, paint: Paint) {
        // Generic axes for the fixed-scale plots. Callers pass the full bitmap height, except the
        // Fourier plot, which passes half of it for each of its two panels.
        paint.color = Color.GRAY
        paint.strokeWidth = 2f
        
        val centerX = width / 2f
        val centerY = height / 2f
        
        // 绘制主坐标轴
        canvas.drawLine(0f, centerY, width.toFloat(), centerY, paint)  // X轴
        canvas.drawLine(centerX, 0f, centerX, height.toFloat(), paint)  // Y轴
        
        // 绘制网格线
        paint.strokeWidth = 1f
        paint.color = Color.LTGRAY
        
        // 垂直网格线
        for (i in 1..10) {
            // Ten grid lines each way at elevenths of the size, placed apart from the tick
            // positions that drawAxisLabels uses.
            val x = width * i / 11f
            canvas.drawLine(x, 0f, x, height.toFloat(), paint)
        }
        
        // 水平网格线
        for (i in 1..10) {
            val y = height * i / 11f
            canvas.drawLine(0f, y, width.toFloat(), y, paint)
        }
        
        // 绘制轴标签
        drawAxisLabels(canvas, width, height, paint)
    }
    
    // 绘制坐标轴标签
    private fun drawAxisLabels(canvas: Canvas, width: Int, height: Int, paint: Paint) {
        // Fixed labels: x ticks every width/10, marked 0.5 s apart, and y ticks every height/8,
        // marked 1.0 apart. The curve functions also scale by height/8, so a value of 1 lands on
        // the 1.0 tick.
        paint.color = Color.BLACK
        paint.textSize = 16f
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.CENTER
        
        val centerX = width / 2f
        val centerY = height / 2f
        
        // 绘制X轴刻度和标签（时间轴）
        for (i in -4..4) {
            if (i == 0) continue  // 跳过原点
            
            // For width 800 the ticks fall at x = 80 through 720, labelled -2.0 to 2.0.
            val x = centerX + i * width / 10f
            val time = i * 0.5  // 每0.5秒一个刻度
            val label = "${String.format("%.1f", time)}"
            
            // 绘制刻度线
            paint.strokeWidth = 2f
            canvas.drawLine(x, centerY - 10f, x, centerY + 10f, paint)
            paint.style = Paint.Style.FILL
            
            // 绘制标签
            canvas.drawText(label, x, centerY + 30f, paint)
        }
        
        // 绘制Y轴刻度和标签（幅度轴）
        paint.textAlign = Paint.Align.RIGHT
        for (i in -3..3) {
            if (i == 0) continue  // 跳过原点
            
            // With height 600 the ticks are 75 px apart; with the Fourier plot's 300 they are 37.5
            // px apart but carry the same labels.
            val y = centerY - i * height / 8f
            val amplitude = i * 1.0  // 每1个单位一个刻度
            val label = "${String.format("%.1f", amplitude)}"
            
            // 绘制刻度线
            paint.strokeWidth = 2f
            canvas.drawLine(centerX - 10f, y, centerX + 10f, y, paint)
            paint.style = Paint.Style.FILL
            
            // 绘制标签
            canvas.drawText(label, centerX - 15f, y + 5f, paint)
        }
        
        // 绘制原点标签
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText("0", centerX - 20f, centerY + 20f, paint)
        
        // 绘制轴标题
        paint.textSize = 18f
        paint.textAlign = Paint.Align.CENTER
        
        // X轴标题
        canvas.drawText("时间 t (s)", centerX, height - 20f, paint)
        
        // Y轴标题（旋转90度）
        canvas.save()
        // The same rotation as in drawSmartAxisLabels. restore keeps the caller's later drawing,
        // including the Fourier plot's bottom half, unrotated.
        canvas.rotate(-90f, 30f, centerY)
        canvas.drawText("幅度", 30f, centerY, paint)
        canvas.restore()
    }
    
    // 绘制标签
    private fun drawLabels(canvas: Canvas, title: String, paint: Paint) {
        // Called after the curve is stroked, so the FILL style and 24 px text size set here affect
        // only the title, drawn with its baseline at y = 40.
        paint.color = Color.BLACK
        paint.textSize = 24f
        paint.style = Paint.Style.FILL
        
        // 绘制标题
        canvas.drawText(title, 20f, 40f, paint)
    }
}
