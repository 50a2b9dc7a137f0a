/*
 * Builds the advanced analysis screen as one LazyColumn whose middle items depend on the chosen
 * category, and turns the typed parameters into chart data. All parameter text is held as
 * MutableState at the top of AdvancedSignalAnalysisScreen and handed to item helpers. A value
 * typed under one category therefore survives a switch and is reused wherever the same state is
 * passed; cutoffFreq, for example, feeds the system, sampling and filter cards.
 * generateAdvancedSignalData builds a time axis, dispatches on category to AdvancedSignalGenerator
 * and wraps the results through timeDomainData or transformData.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.example.signalandsystemapp.signal.AdvancedSignalGenerator
import com.example.signalandsystemapp.signal.AdvancedSignalType
import com.example.signalandsystemapp.signal.SystemType
import com.example.signalandsystemapp.signal.TransformType
import com.example.signalandsystemapp.ui.components.SignalParametersDisplay
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.hypot
import kotlin.math.sin

/**
 * 高级信号分析界面：先选分析类别，再显示该类别的选择器和参数，最后是时间轴设置和图表。
 * target 是首页快捷入口的导航目标，收到时选中对应类别；onNavigateToMembership 交给会员门控的升级按钮。
 * onBack 由调用方传入，本界面没有返回按钮，不使用它。
 */
@Composable
fun AdvancedSignalAnalysisScreen(
    onBack: (() -> Unit)? = null,
    target: NavigationTarget? = null,
    onNavigateToMembership: (() -> Unit)? = null
) {
    // remember keeps these values only while the screen stays in composition; leaving the screen
    // and coming back starts again from the initial values below.
    val selectedCategory = remember { mutableStateOf(SignalCategory.BASIC_SIGNALS) }
    val selectedSignalType = remember { mutableStateOf(AdvancedSignalType.COMPLEX_EXPONENTIAL) }
    val selectedSystemType = remember { mutableStateOf(SystemType.FIRST_ORDER) }
    val selectedTransformType = remember { mutableStateOf(TransformType.LAPLACE) }
    // 初值与 AdvancedSignalChartsItem 中无法解析时的默认值一致
    val amplitude = remember { mutableStateOf("1.0") }
    val frequency = remember { mutableStateOf("1.0") }
    val phase = remember { mutableStateOf("0.0") }
    val sigma = remember { mutableStateOf("0.0") }
    val omega0 = remember { mutableStateOf("1.0") }
    // Shared by the exponential-decay signal and the first-order system, so editing one changes
    // the other.
    val timeConstant = remember { mutableStateOf("1.0") }
    // Shared by the second-order and RLC system card and the filter design card.
    val dampingRatio = remember { mutableStateOf("0.3") }
    val naturalFreq = remember { mutableStateOf("1.0") }
    // Shared by the Fourier card and the advanced-topics card.
    val harmonics = remember { mutableStateOf("10") }
    val filterOrder = remember { mutableStateOf("2") }
    // Read by the RC and higher-order filter responses, by the sampling card as its anti-aliasing
    // cutoff and by the filter design card, so one edit changes all of them.
    val cutoffFreq = remember { mutableStateOf("1.0") }
    val bandwidth = remember { mutableStateOf("1.0") }
    val pulseWidth = remember { mutableStateOf("1.0") }
    val scaleFactor = remember { mutableStateOf("1.0") }
    val startTime = remember { mutableStateOf("-5.0") }
    val endTime = remember { mutableStateOf("5.0") }
    // Bound to both the time axis card and the sampling card. It sets the point count (e.g. −5…5 s
    // at 1000 gives 10001 points) and the frequency scale of every spectrum.
    val samplingRate = remember { mutableStateOf("1000.0") }
    val showFrequencyDomain = remember { mutableStateOf(false) }

    // 信号生成在基础分析页，其余快捷入口选中本页的对应类别
    LaunchedEffect(target) {
        when (target) {
            NavigationTarget.FILTER_DESIGN -> selectedCategory.value = SignalCategory.FILTER_DESIGN
            NavigationTarget.TRANSFORM_ANALYSIS -> selectedCategory.value = SignalCategory.TRANSFORM_ANALYSIS
            NavigationTarget.SYSTEM_RESPONSE -> selectedCategory.value = SignalCategory.SYSTEM_ANALYSIS
            NavigationTarget.SPECTRUM_ANALYSIS -> selectedCategory.value = SignalCategory.FOURIER_ANALYSIS
            NavigationTarget.SIGNAL_GENERATION, null -> {}
        }
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item { AdvancedAnalysisHeader() }
        item { CategoryItem(selectedCategory).Content(scope = this) }

        // This lambda runs inside the LazyListScope builder, so each call adds the signal-type
        // selector and its parameter item. The basic and transform categories both reuse it.
        val basicSignalItems = {
            item { BasicSignalSelectorItem(selectedSignalType)(this) }
            item {
                with(
                    AdvancedSignalParametersItem(
                        selectedSignalType, amplitude, frequency, phase, sigma, omega0, timeConstant,
                        pulseWidth, scaleFactor
                    )
                ) { Content() }
            }
        }
        val systemSelectorItem = { item { with(SystemSelectorItem(selectedSystemType)) { Content() } } }
        // Only the current category's items are added; the values of hidden cards stay in the
        // remembered state above.
        when (selectedCategory.value) {
            SignalCategory.BASIC_SIGNALS -> basicSignalItems()
            SignalCategory.SYSTEM_ANALYSIS -> {
                systemSelectorItem()
                item {
                    with(
                        SystemParametersItem(
                            selectedSystemType, timeConstant, dampingRatio, naturalFreq, cutoffFreq, filterOrder
                        )
                    ) { Content() }
                }
            }
            SignalCategory.FOURIER_ANALYSIS -> item { with(FourierParametersItem(harmonics, bandwidth)) { Content() } }
            SignalCategory.SAMPLING_ANALYSIS -> item { with(SamplingParametersItem(samplingRate, cutoffFreq)) { invoke() } }
            SignalCategory.TRANSFORM_ANALYSIS -> {
                // The transform selector comes before the signal items, and the signal chosen
                // below is the one that gets transformed.
                item { with(TransformTypeItem(selectedTransformType)) { invoke() } }
                basicSignalItems()
            }
            SignalCategory.FILTER_DESIGN -> {
                systemSelectorItem()
                item {
                    with(FilterDesignItem(onNavigateToMembership, cutoffFreq, filterOrder, dampingRatio)) { invoke() }
                }
            }
            SignalCategory.ADVANCED_TOPICS -> item {
                MembershipGateItem(onNavigateToMembership, sigma, omega0, harmonics).Content(scope = this)
            }
        }

        // The time axis and the charts follow every category. The charts item receives every state
        // object, whichever category is showing.
        item { TimeAxisItem(startTime, endTime, samplingRate, showFrequencyDomain).Content(scope = this) }
        item {
            AdvancedSignalChartsItem(
                selectedCategory, selectedSignalType, selectedSystemType, selectedTransformType,
                amplitude, frequency, phase, sigma, omega0, timeConstant, dampingRatio, naturalFreq,
                harmonics, filterOrder, cutoffFreq, bandwidth, pulseWidth, scaleFactor,
                startTime, endTime, samplingRate, showFrequencyDomain
            )(this)
        }
    }
}

/** 分析类别的中文名称 */
fun getCategoryName(category: SignalCategory): String = when (category) {
    // This when is an expression, so a new SignalCategory will not compile until it gets a name
    // here; the same holds for the three name functions below.
    SignalCategory.BASIC_SIGNALS -> "基础信号理论"
    SignalCategory.SYSTEM_ANALYSIS -> "系统分析方法"
    SignalCategory.FOURIER_ANALYSIS -> "傅里叶分析"
    SignalCategory.SAMPLING_ANALYSIS -> "采样分析"
    SignalCategory.TRANSFORM_ANALYSIS -> "变换分析"
    SignalCategory.FILTER_DESIGN -> "滤波器设计"
    SignalCategory.ADVANCED_TOPICS -> "高级专题"
}

/** 信号类型的中文名称 */
fun getAdvancedSignalTypeName(type: AdvancedSignalType): String = when (type) {
    AdvancedSignalType.COMPLEX_EXPONENTIAL -> "复指数信号"
    AdvancedSignalType.RAMP -> "斜坡信号"
    AdvancedSignalType.RECTANGULAR_PULSE -> "矩形脉冲"
    AdvancedSignalType.TRIANGULAR_PULSE -> "三角脉冲"
    AdvancedSignalType.GAUSSIAN_PULSE -> "高斯脉冲"
    AdvancedSignalType.SINC -> "辛格(sinc)函数"
    AdvancedSignalType.UNIT_IMPULSE -> "单位冲激"
    AdvancedSignalType.UNIT_STEP -> "单位阶跃"
    AdvancedSignalType.EXPONENTIAL_DECAY -> "指数衰减"
}

/** 系统类型的中文名称 */
fun getSystemTypeName(type: SystemType): String = when (type) {
    SystemType.FIRST_ORDER -> "一阶系统"
    SystemType.SECOND_ORDER -> "二阶系统"
    SystemType.RC_LOWPASS -> "RC低通滤波器"
    SystemType.RC_HIGHPASS -> "RC高通滤波器"
    SystemType.BUTTERWORTH -> "巴特沃斯滤波器"
    SystemType.CHEBYSHEV -> "切比雪夫I型滤波器"
    SystemType.BESSEL -> "贝塞尔滤波器"
    SystemType.ELLIPTIC -> "椭圆滤波器"
    SystemType.RLC -> "RLC电路"
}

/** 变换类型的中文名称 */
fun getTransformTypeName(type: TransformType): String = when (type) {
    TransformType.LAPLACE -> "拉普拉斯变换"
    TransformType.Z_TRANSFORM -> "Z变换"
    TransformType.FOURIER -> "傅里叶变换 (DFT)"
    TransformType.DCT -> "离散余弦变换 (DCT)"
}

/** 带标题的卡片，各选择器和参数区共用 */
@Composable
private fun SectionCard(title: String, content: @Composable ColumnScope.() -> Unit) {
    // The 16dp inner padding and 8dp spacing between children give every selector and parameter
    // card the same layout.
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(text = title, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
            content()
        }
    }
}

/** 数字参数输入框，文本原样交给 onValueChange */
@Composable
private fun ParameterField(value: String, onValueChange: (String) -> Unit, label: @Composable () -> Unit) {
    // KeyboardType.Number only chooses the soft keyboard. Nothing here filters the text, so
    // parsing and fallback values are left to whoever reads the state.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = Modifier.fillMaxWidth()
    )
}

/** 分析类别下拉选择 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CategorySelector(selectedCategory: SignalCategory, onCategorySelected: (SignalCategory) -> Unit) {
    // expanded is local to each selector, so each dropdown opens and closes on its own;
    // onExpandedChange simply stores the box's request.
    val expanded = remember { mutableStateOf(false) }
    SectionCard(title = "分析类别") {
        ExposedDropdownMenuBox(expanded = expanded.value, onExpandedChange = { expanded.value = it }) {
            CategorySelectorField(selectedCategory, expanded, onCategorySelected).Content(scope = this)
        }
    }
}

/** 基础信号类型下拉选择 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BasicSignalSelector(selectedSignalType: AdvancedSignalType, onSignalTypeSelected: (AdvancedSignalType) -> Unit) {
    val expanded = remember { mutableStateOf(false) }
    SectionCard(title = "信号类型") {
        ExposedDropdownMenuBox(expanded = expanded.value, onExpandedChange = { expanded.value = it }) {
            with(BasicSignalSelectorField(selectedSignalType, expanded, onSignalTypeSelected)) { invoke() }
        }
    }
}

/** 系统类型下拉选择 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SystemSelector(selectedSystemType: SystemType, onSystemTypeSelected: (SystemType) -> Unit) {
    val expanded = remember { mutableStateOf(false) }
    SectionCard(title = "系统类型") {
        ExposedDropdownMenuBox(expanded = expanded.value, onExpandedChange = { expanded.value = it }) {
            SystemSelectorField(selectedSystemType, expanded, onSystemTypeSelected).Content(scope = this)
        }
    }
}

/** 变换类型下拉选择 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TransformSelector(selected: TransformType, onSelectedChange: (TransformType) -> Unit) {
    val expanded = remember { mutableStateOf(false) }
    SectionCard(title = "变换类型") {
        ExposedDropdownMenuBox(expanded = expanded.value, onExpandedChange = { expanded.value = it }) {
            TransformSelectorMenuBoxContent(selected, expanded, onSelectedChange).Content(scope = this)
        }
    }
}

/** 基础信号参数：幅度和尺度因子总是显示，其余按信号类型显示它用到的参数 */
@Composable
fun BasicSignalParameters(
    signalType: AdvancedSignalType,
    amplitude: String,
    frequency: String,
    phase: String,
    sigma: String,
    omega0: String,
    timeConstant: String,
    pulseWidth: String,
    scaleFactor: String,
    onAmplitudeChange: (String) -> Unit,
    onFrequencyChange: (String) -> Unit,
    onPhaseChange: (String) -> Unit,
    onSigmaChange: (String) -> Unit,
    onOmega0Change: (String) -> Unit,
    onTimeConstantChange: (String) -> Unit,
    onPulseWidthChange: (String) -> Unit,
    onScaleFactorChange: (String) -> Unit
) {
    SectionCard(title = "信号参数") {
        // Amplitude comes first and the scale factor last for every type. The fields in between
        // are exactly the ones that type's generator call reads in generateBasicSignal.
        ParameterField(amplitude, onAmplitudeChange) { Text("幅度") }
        when (signalType) {
            AdvancedSignalType.COMPLEX_EXPONENTIAL -> {
                ParameterField(sigma, onSigmaChange) { SigmaLabel() }
                ParameterField(omega0, onOmega0Change) { Omega0Label() }
                ParameterField(phase, onPhaseChange) { PhaseLabel() }
            }
            AdvancedSignalType.RECTANGULAR_PULSE, AdvancedSignalType.TRIANGULAR_PULSE,
            AdvancedSignalType.GAUSSIAN_PULSE -> ParameterField(pulseWidth, onPulseWidthChange) { Text("脉冲宽度 (s)") }
            AdvancedSignalType.SINC -> ParameterField(frequency, onFrequencyChange) { Text("频率 (Hz)") }
            AdvancedSignalType.EXPONENTIAL_DECAY -> ParameterField(timeConstant, onTimeConstantChange) { Text("时间常数 (s)") }
            // These three take only amplitude, so no extra field is shown.
            AdvancedSignalType.RAMP, AdvancedSignalType.UNIT_IMPULSE, AdvancedSignalType.UNIT_STEP -> {}
        }
        ParameterField(scaleFactor, onScaleFactorChange) { Text("尺度因子 a，x(at)") }
    }
}

/** 系统参数：按系统类型显示它用到的参数 */
@Composable
fun SystemParameters(
    systemType: SystemType,
    timeConstant: String,
    dampingRatio: String,
    naturalFreq: String,
    cutoffFreq: String,
    filterOrder: String,
    onTimeConstantChange: (String) -> Unit,
    onDampingRatioChange: (String) -> Unit,
    onNaturalFreqChange: (String) -> Unit,
    onCutoffFreqChange: (String) -> Unit,
    onFilterOrderChange: (String) -> Unit
) {
    SectionCard(title = "系统参数") {
        // The fields match what generateSystemData passes on: time constant for first order, ζ and
        // ωn for second order and RLC, cutoff for RC, and cutoff plus order for the four higher
        // filters.
        when (systemType) {
            SystemType.FIRST_ORDER -> ParameterField(timeConstant, onTimeConstantChange) { Text("时间常数 (s)") }
            SystemType.SECOND_ORDER, SystemType.RLC -> {
                ParameterField(dampingRatio, onDampingRatioChange) { DampingRatioLabel() }
                ParameterField(naturalFreq, onNaturalFreqChange) { Text("自然频率 (rad/s)") }
            }
            SystemType.RC_LOWPASS, SystemType.RC_HIGHPASS ->
                ParameterField(cutoffFreq, onCutoffFreqChange) { CutoffFrequencyLabel() }
            SystemType.BUTTERWORTH, SystemType.CHEBYSHEV, SystemType.BESSEL, SystemType.ELLIPTIC -> {
                ParameterField(cutoffFreq, onCutoffFreqChange) { CutoffFrequencyLabel() }
                ParameterField(filterOrder, onFilterOrderChange) { FilterOrderLabel() }
            }
        }
    }
}

/** 傅里叶参数：谐波数量和带宽 */
@Composable
fun FourierParameters(
    harmonics: String,
    bandwidth: String,
    onHarmonicsChange: (String) -> Unit,
    onBandwidthChange: (String) -> Unit
) {
    SectionCard(title = "傅里叶参数") {
        ParameterField(harmonics, onHarmonicsChange) { NumberOfHarmonicsLabel() }
        ParameterField(bandwidth, onBandwidthChange) { BandwidthLabel() }
    }
}

/** 采样参数：采样率和抗混叠截止频率 */
@Composable
fun SamplingParameters(
    samplingRateText: String,
    cutoffText: String,
    onSamplingRateChange: (String) -> Unit,
    onCutoffChange: (String) -> Unit
) {
    SectionCard(title = "采样参数") {
        ParameterField(samplingRateText, onSamplingRateChange) { SamplingRateLabel() }
        ParameterField(cutoffText, onCutoffChange) { AntiAliasingCutoffLabel() }
    }
}

/** 滤波器设计参数：截止频率、阶数和阻尼比 */
@Composable
fun FilterDesignParameters(
    cutoffText: String,
    filterOrderText: String,
    dampingText: String,
    onCutoffChange: (String) -> Unit,
    onFilterOrderChange: (String) -> Unit,
    onDampingChange: (String) -> Unit
) {
    SectionCard(title = "滤波器设计参数") {
        ParameterField(cutoffText, onCutoffChange) { CutoffFrequencyLabel() }
        ParameterField(filterOrderText, onFilterOrderChange) { FilterOrderLabel() }
        ParameterField(dampingText, onDampingChange) { DampingRatioLabel() }
    }
}

/** 高级专题参数：σ、ω₀ 和谐波数 */
@Composable
fun AdvancedTopicsParameters(
    sigma: String,
    omega0: String,
    harmonics: String,
    onSigmaChange: (String) -> Unit,
    onOmega0Change: (String) -> Unit,
    onHarmonicsChange: (String) -> Unit
) {
    SectionCard(title = "高级专题参数") {
        ParameterField(sigma, onSigmaChange) { SigmaLabel() }
        ParameterField(omega0, onOmega0Change) { Omega0Label() }
        ParameterField(harmonics, onHarmonicsChange) { HarmonicCountLabel() }
    }
}

/** 时间轴设置：起止时间、采样率和是否显示频域图 */
@Composable
fun TimeAxisControls(
    startTime: String,
    endTime: String,
    samplingRate: String,
    showFrequencyDomain: Boolean,
    onStartTimeChange: (String) -> Unit,
    onEndTimeChange: (String) -> Unit,
    onSamplingRateChange: (String) -> Unit,
    onShowFrequencyDomainChange: (Boolean) -> Unit
) {
    SectionCard(title = "时间轴设置") {
        ParameterField(startTime, onStartTimeChange) { StartTimeLabel() }
        ParameterField(endTime, onEndTimeChange) { EndTimeLabel() }
        ParameterField(samplingRate, onSamplingRateChange) { TimeAxisSamplingRateLabel() }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the label all free width and pushes the switch to the end of the
            // row.
            Text(text = "显示频域图", modifier = Modifier.weight(1f))
            Switch(checked = showFrequencyDomain, onCheckedChange = onShowFrequencyDomainChange)
        }
    }
}

/** 图表下方的信号属性 */
@Composable
fun AdvancedSignalProperties(chartData: AdvancedSignalData, modifier: Modifier = Modifier) {
    SignalParametersDisplay(parameters = chartData.properties, modifier = modifier)
}

/** 频谱最多取的点数：直接 DFT 的计算量随点数平方增长 */
private const val MAX_SPECTRUM_POINTS = 512

/** 拉普拉斯变换和 Z 变换沿频率方向的计算点数 */
private const val TRANSFORM_POINTS = 201

/**
 * 由分类、类型和参数算出图表数据：时间轴从 startTime 到 endTime，间隔 1/samplingRate，
 * 各类别调用 AdvancedSignalGenerator 的对应函数。
 */
fun generateAdvancedSignalData(
    category: SignalCategory,
    signalType: AdvancedSignalType,
    systemType: SystemType,
    transformType: TransformType,
    amplitude: Double,
    frequency: Double,
    phase: Double,
    sigma: Double,
    omega0: Double,
    timeConstant: Double,
    dampingRatio: Double,
    naturalFreq: Double,
    harmonics: Int,
    filterOrder: Int,
    cutoffFreq: Double,
    bandwidth: Double,
    pulseWidth: Double,
    scaleFactor: Double,
    startTime: Double,
    endTime: Double,
    samplingRate: Double
): AdvancedSignalData {
    // 结束时间不大于起始时间时只剩起点一个点
    val pointCount = ((endTime - startTime) * samplingRate).toInt().coerceAtLeast(0) + 1
    // Sample i sits at startTime + i/samplingRate; with −5, 5 and 1000 that gives 10001 points in
    // 1 ms steps. toInt truncates, so a span that is not a whole number of steps loses its last
    // partial step.
    val timeAxis = List(pointCount) { startTime + it / samplingRate }
    // Kept as a lambda so the basic signal is generated only for the categories that use it.
    val basicSignal = {
        generateBasicSignal(
            signalType, timeAxis, amplitude, frequency, phase, sigma, omega0, timeConstant, pulseWidth, scaleFactor
        )
    }

    return when (category) {
        SignalCategory.BASIC_SIGNALS -> {
            // Both parts go to the chart; for non-complex types the imaginary part is an empty
            // list.
            val (real, imaginary) = basicSignal()
            timeDomainData(getAdvancedSignalTypeName(signalType), timeAxis, real, samplingRate, imaginary)
        }
        // System analysis and filter design share generateSystemData, so the filter design card
        // takes effect through the same systemType and shared state.
        SignalCategory.SYSTEM_ANALYSIS, SignalCategory.FILTER_DESIGN -> generateSystemData(
            systemType, timeAxis, samplingRate, timeConstant, dampingRatio, naturalFreq, filterOrder, cutoffFreq
        )
        SignalCategory.FOURIER_ANALYSIS -> {
            // Amplitude and frequency come from basic-signal state that this category's card does
            // not show, so they keep whatever was last entered elsewhere.
            val signal = AdvancedSignalGenerator.generateFourierSeriesSquareWave(timeAxis, amplitude, frequency, harmonics)
            val data = timeDomainData("方波傅里叶级数 ($harmonics 次谐波)", timeAxis, signal, samplingRate)
            // 频域图只保留带宽以内的分量（理想低通）
            val passband = AdvancedSignalGenerator.idealLowpassFrequencyResponse(data.frequencyAxis, bandwidth).first
            // copy replaces only frequencyData, so the time curve still shows the full series. zip
            // stops at the shorter list, so the spectrum never grows.
            data.copy(frequencyData = data.frequencyData.zip(passband) { value, gain -> value * gain })
        }
        SignalCategory.SAMPLING_ANALYSIS -> {
            // 理想抗混叠滤波器先滤掉高于截止频率的正弦输入，再按采样率给出混叠后的信号
            val gain = AdvancedSignalGenerator.idealLowpassFrequencyResponse(listOf(frequency), cutoffFreq).first.first()
            val (_, aliased) = AdvancedSignalGenerator.generateAliasedSignal(
                timeAxis, frequency, samplingRate, amplitude * gain
            )
            timeDomainData(
                "采样混叠信号", timeAxis, aliased, samplingRate,
                properties = mapOf(
                    "混叠频率" to "%.4f Hz".format(abs(frequency - samplingRate)),
                    "奈奎斯特频率" to "%.4f Hz".format(samplingRate / 2)
                )
            )
        }
        SignalCategory.TRANSFORM_ANALYSIS -> {
            // Only the real part is transformed, so a complex exponential's imaginary part is
            // dropped here.
            val signal = basicSignal().first
            val title = "${getTransformTypeName(transformType)} - ${getAdvancedSignalTypeName(signalType)}"
            // Down-sampled with the same ratio that magnitudeSpectrum uses. Z and DCT read these
            // samples, while Laplace uses the full signal and time axis.
            val samples = AdvancedSignalGenerator.generateSampledSignal(signal, spectrumSamplingRatio(signal.size))
            when (transformType) {
                TransformType.LAPLACE -> {
                    // 沿 s = σ + jω 的竖线计算 |X(s)|
                    val omegas = AdvancedSignalGenerator.generateFrequencyAxis(0.0, 10.0, TRANSFORM_POINTS, logScale = false)
                    val magnitude = omegas.map { omega ->
                        val (real, imaginary) = AdvancedSignalGenerator.computeLaplaceTransform(signal, timeAxis, sigma, omega)
                        hypot(real, imaginary)
                    }
                    transformData(title, omegas, magnitude, "ω (rad/s)", "|X(s)|")
                }
                TransformType.Z_TRANSFORM -> {
                    // 采样后的序列沿单位圆 z = e^(jΩ) 计算 |X(z)|
                    val omegas = AdvancedSignalGenerator.generateFrequencyAxis(0.0, PI, TRANSFORM_POINTS, logScale = false)
                    val magnitude = omegas.map { omega ->
                        val (real, imaginary) = AdvancedSignalGenerator.computeZTransform(samples, cos(omega), sin(omega))
                        hypot(real, imaginary)
                    }
                    transformData(title, omegas, magnitude, "Ω (rad)", "|X(z)|")
                }
                TransformType.FOURIER -> {
                    // The screen's samplingRate is passed so the x axis comes out in Hz.
                    val (frequencies, magnitude) = magnitudeSpectrum(signal, samplingRate)
                    transformData(title, frequencies, magnitude, "频率 (Hz)", "|X(f)|")
                }
                TransformType.DCT -> {
                    val coefficients = AdvancedSignalGenerator.computeDCT(samples.toDoubleArray()).toList()
                    // The coefficient index k is the x value, so the axis is as long as the
                    // down-sampled signal.
                    transformData(title, coefficients.indices.map { it.toDouble() }, coefficients, "k", "DCT 系数")
                }
            }
        }
        SignalCategory.ADVANCED_TOPICS -> {
            // Σ A·e^((σ + jnω₀)t)，n = 0…harmonics：负次谐波的系数为零，再乘以 e^(σt)
            val count = harmonics.coerceAtLeast(0)
            // Index count stands for the 0th harmonic; harmonics = 3 gives [0, 0, 0, A, A, A, A].
            val coefficients = List(2 * count + 1) { if (it >= count) amplitude else 0.0 }
            val (real, imaginary) = AdvancedSignalGenerator.generateExponentialFourierSeries(
                timeAxis, coefficients, List(coefficients.size) { 0.0 }, omega0
            )
            // e^(σt) is applied after the sum: σ = −0.5 at t = 2 gives a factor of e^−1 ≈ 0.368,
            // and σ = 0 leaves the sum unchanged.
            val envelope = timeAxis.map { exp(sigma * it) }
            timeDomainData(
                "复指数谐波叠加", timeAxis, real.zip(envelope) { value, scale -> value * scale }, samplingRate,
                imaginary.zip(envelope) { value, scale -> value * scale }
            )
        }
    }
}

/** 基础信号的实部和虚部（只有复指数信号有虚部）；尺度因子 a 给出 x(at) */
private fun generateBasicSignal(
    signalType: AdvancedSignalType,
    timeAxis: List<Double>,
    amplitude: Double,
    frequency: Double,
    phase: Double,
    sigma: Double,
    omega0: Double,
    timeConstant: Double,
    pulseWidth: Double,
    scaleFactor: Double
): Pair<List<Double>, List<Double>> {
    // Scaling the time values gives x(at): with a = 2, the value drawn at t = 1 is the one
    // computed at t = 2, so the signal looks half as wide. With a = 0, every point is evaluated at
    // 0.
    val t = timeAxis.map { it * scaleFactor }
    return when (signalType) {
        AdvancedSignalType.COMPLEX_EXPONENTIAL -> {
            // The rotation is (re + j·im)(cos φ + j·sin φ); φ = π/2, for example, turns the real
            // part into −im and the imaginary part into re.
            val (real, imaginary) = AdvancedSignalGenerator.generateComplexExponential(t, amplitude, sigma, omega0)
            // 初相 φ：整体乘以 e^(jφ)
            real.zip(imaginary) { re, im -> re * cos(phase) - im * sin(phase) } to
                real.zip(imaginary) { re, im -> re * sin(phase) + im * cos(phase) }
        }
        // Non-complex types return an empty imaginary list, which reaches the chart as
        // imaginaryData.
        AdvancedSignalType.RAMP -> AdvancedSignalGenerator.generateRampSignal(t, amplitude) to emptyList()
        AdvancedSignalType.RECTANGULAR_PULSE ->
            AdvancedSignalGenerator.generateRectangularPulse(t, amplitude, pulseWidth) to emptyList()
        AdvancedSignalType.TRIANGULAR_PULSE ->
            AdvancedSignalGenerator.generateTriangularPulse(t, amplitude, pulseWidth, 0.0) to emptyList()
        AdvancedSignalType.GAUSSIAN_PULSE ->
            AdvancedSignalGenerator.generateGaussianPulse(t, amplitude, pulseWidth) to emptyList()
        AdvancedSignalType.SINC -> AdvancedSignalGenerator.generateSincFunction(t, amplitude, frequency) to emptyList()
        AdvancedSignalType.UNIT_IMPULSE -> AdvancedSignalGenerator.generateUnitImpulse(t, amplitude, 0.0) to emptyList()
        AdvancedSignalType.UNIT_STEP -> AdvancedSignalGenerator.generateUnitStep(t, amplitude, 0.0) to emptyList()
        AdvancedSignalType.EXPONENTIAL_DECAY ->
            AdvancedSignalGenerator.generateExponentialDecay(t, amplitude, timeConstant, 0.0) to emptyList()
    }
}

/** 一阶、二阶系统给出时域响应，滤波器和 RLC 电路给出 0.1–100 Hz 的幅频响应 */
private fun generateSystemData(
    systemType: SystemType,
    timeAxis: List<Double>,
    samplingRate: Double,
    timeConstant: Double,
    dampingRatio: Double,
    naturalFreq: Double,
    filterOrder: Int,
    cutoffFreq: Double
): AdvancedSignalData {
    val name = getSystemTypeName(systemType)
    // Built even for the two time-domain types, which return before using it.
    val frequencies = AdvancedSignalGenerator.generateFrequencyAxis()
    val response = when (systemType) {
        // The return inside this branch leaves the function with time-domain data, so response
        // only ever holds frequency responses.
        SystemType.FIRST_ORDER -> return timeDomainData(
            "$name 阶跃响应", timeAxis,
            AdvancedSignalGenerator.generateFirstOrderStepResponse(timeAxis, timeConstant), samplingRate
        )
        SystemType.SECOND_ORDER -> return timeDomainData(
            "$name 响应", timeAxis,
            AdvancedSignalGenerator.generateSecondOrderResponse(timeAxis, 1.0, naturalFreq, dampingRatio), samplingRate
        )
        SystemType.RC_LOWPASS -> AdvancedSignalGenerator.rcLowpassResponse(frequencies, cutoffFreq)
        SystemType.RC_HIGHPASS -> AdvancedSignalGenerator.rcHighpassResponse(frequencies, cutoffFreq)
        SystemType.BUTTERWORTH -> AdvancedSignalGenerator.butterworthResponse(frequencies, cutoffFreq, filterOrder)
        SystemType.CHEBYSHEV -> AdvancedSignalGenerator.chebyshevType1Response(frequencies, cutoffFreq, filterOrder)
        SystemType.BESSEL -> AdvancedSignalGenerator.besselResponse(frequencies, cutoffFreq, filterOrder)
        SystemType.ELLIPTIC -> AdvancedSignalGenerator.ellipticFilterResponse(frequencies, cutoffFreq, filterOrder)
        // 串联 RLC 取 L = 1：ωn = 1/√(LC)，ζ = (R/2)·√(C/L)
        SystemType.RLC -> AdvancedSignalGenerator.rlcCircuitResponse(
            frequencies, R = 2 * dampingRatio * naturalFreq, L = 1.0, C = 1.0 / (naturalFreq * naturalFreq)
        )
    }
    // Only the first list of the response pair is plotted, labelled in dB. For RLC, ζ = 0.3 and ωn
    // = 1 give R = 0.6, L = 1 and C = 1; working back, 1/√(LC) = 1 and (0.6/2)·√1 = 0.3.
    return transformData("$name 幅频响应", frequencies, response.first, "频率 (Hz)", "幅度 (dB)")
}

/** 时域信号的图表数据：附带幅度谱和统计属性 */
private fun timeDomainData(
    title: String,
    timeAxis: List<Double>,
    signal: List<Double>,
    samplingRate: Double,
    imaginary: List<Double> = emptyList(),
    properties: Map<String, String> = emptyMap()
): AdvancedSignalData {
    // The spectrum is always computed, so every time-domain result carries data for the
    // frequency-domain switch.
    val (frequencyAxis, frequencyData) = magnitudeSpectrum(signal, samplingRate)
    // Caller properties come first; on a shared key the statistics win, because the right-hand map
    // of + overrides. max and min need a non-empty signal, which the axis of at least one point
    // provides. Energy is Σx²/fs, a Riemann sum of ∫x²dt: a constant 1 over 10001 points at 1000
    // Hz gives 10.0010.
    return AdvancedSignalData(
        xAxis = timeAxis,
        yData = signal,
        imaginaryData = imaginary,
        frequencyAxis = frequencyAxis,
        frequencyData = frequencyData,
        title = title,
        properties = properties + mapOf(
            "最大值" to "%.4f".format(signal.max()),
            "最小值" to "%.4f".format(signal.min()),
            "平均值" to "%.4f".format(signal.average()),
            "能量" to "%.4f".format(signal.sumOf { it * it } / samplingRate)
        )
    )
}

/** 频域曲线（响应或变换）的图表数据 */
private fun transformData(
    title: String,
    axis: List<Double>,
    values: List<Double>,
    xLabel: String,
    yLabel: String
): AdvancedSignalData = AdvancedSignalData(
    xAxis = axis,
    yData = values,
    title = title,
    xLabel = xLabel,
    yLabel = yLabel,
    properties = mapOf("最大值" to "%.4f".format(values.maxOrNull()), "最小值" to "%.4f".format(values.minOrNull()))
)

/** 取样间隔，使参与 DFT 的点数不超过 MAX_SPECTRUM_POINTS */
private fun spectrumSamplingRatio(size: Int): Int = (size + MAX_SPECTRUM_POINTS - 1) / MAX_SPECTRUM_POINTS

/** 单边幅度谱：先按间隔取样，再做 DFT，幅度除以点数 */
private fun magnitudeSpectrum(signal: List<Double>, samplingRate: Double): Pair<List<Double>, List<Double>> {
    // Ceiling division: 10001 points give (10001 + 511)/512 = 20, 512 points give 1, and 513 give
    // 2.
    val ratio = spectrumSamplingRatio(signal.size)
    val samples = AdvancedSignalGenerator.generateSampledSignal(signal, ratio)
    val (real, imaginary) = AdvancedSignalGenerator.computeFFT(samples.toDoubleArray())
    // Only bins below N/2 are kept, and each magnitude is |X[k]|/N. Bin k sits at k·(fs/ratio)/N
    // Hz, so fs = 1000 with ratio 20 gives an effective rate of 50 Hz. A single sample gives half
    // = 0 and two empty lists.
    val half = samples.size / 2
    return List(half) { it * samplingRate / ratio / samples.size } to
        List(half) { hypot(real[it], imaginary[it]) / samples.size }
}
