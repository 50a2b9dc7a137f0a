/*
 * Builds the basic signal-analysis screen. The user picks one of eight signal types and edits text
 * parameters, then presses generate. Generate samples a 500-point time axis and builds the
 * waveform through generateBasicSignal. It then passes the waveform to
 * EducationalConceptsImplementation for a spectrum map and a property classification. All screen
 * state is remembered inside a key on a reset counter, so pressing reset rebuilds every value with
 * its default. Parameter text is parsed only on generate, and results are drawn only while
 * signalData is set. The frequency chart also reads the spectrum map stored beside signalData, so
 * both must come from the same generate run.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Badge
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.signalandsystemapp.R
import com.example.signalandsystemapp.signal.AdvancedSignalGenerator
import com.example.signalandsystemapp.signal.EducationalConceptsImplementation
import com.example.signalandsystemapp.ui.components.FrequencyChart
import com.example.signalandsystemapp.ui.components.SignalChart
import com.example.signalandsystemapp.ui.components.SignalParametersDisplay
import kotlin.math.PI
import kotlin.math.ceil
import kotlin.math.floor

/**
 * 基础信号类型，以名称的字符串资源标识
 */
private val basicSignalTypes = listOf(
    R.string.sine_wave,
    R.string.cosine_wave,
    R.string.square_wave,
    R.string.triangular_wave,
    R.string.sawtooth_wave,
    R.string.step_function,
    R.string.impulse_function,
    R.string.exponential_signal
)

/**
 * 每个信号在起始时间到结束时间之间的采样点数
 */
private const val SAMPLE_COUNT = 500

/**
 * 基础信号分析界面：选择信号类型、填写参数、生成信号，显示时域图、频谱和信号特性。
 * 重置让所有状态回到默认值；清除只去掉结果。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SignalAnalysisScreen(onBack: (() -> Unit)? = null) {
    // Counts reset presses. It exists only to serve as the key below, so what matters is that it
    // changes, not its value.
    var resetCount by remember { mutableIntStateOf(0) }
    // Every remember below sits inside this key, so a new resetCount recreates them with defaults.
    key(resetCount) {
        // Holds a string resource id. The same id is the dropdown label and the case matched by
        // the parameter fields and by generateBasicSignal.
        var selectedType by remember { mutableIntStateOf(R.string.sine_wave) }
        var expanded by remember { mutableStateOf(false) }
        // Every parameter is kept as raw text so the user can type freely. Nothing is parsed until
        // generate is pressed, and these defaults are what reset brings back.
        var startTime by remember { mutableStateOf("0") }
        var endTime by remember { mutableStateOf("1") }
        var amplitude by remember { mutableStateOf("1") }
        var frequency by remember { mutableStateOf("1") }
        var phase by remember { mutableStateOf("0") }
        // Read only by the square wave; generateBasicSignal accepts 0 through 1, both ends
        // included.
        var dutyCycle by remember { mutableStateOf("0.5") }
        var timeConstant by remember { mutableStateOf("1") }
        var stepTime by remember { mutableStateOf("0") }
        var impulsePosition by remember { mutableStateOf("0") }
        // Read only by the impulse type, as the width of the rectangular pulse placed at
        // impulsePosition.
        var pulseWidth by remember { mutableStateOf("0.1") }
        // Null means there is no result: the charts and properties are drawn only while this is
        // set.
        var signalData by remember { mutableStateOf<SignalData?>(null) }
        // Keyed by Chinese labels. The magnitude, frequency-axis and phase entries are read with
        // getValue, which throws if a key is absent.
        var spectrum by remember { mutableStateOf<Map<String, List<Double>>>(emptyMap()) }
        var errorMessage by remember { mutableStateOf<String?>(null) }
        // The two spectrum chips are independent, so both, one or neither can be on. The screen
        // starts with magnitude only.
        var showMagnitude by remember { mutableStateOf(true) }
        var showPhase by remember { mutableStateOf(false) }

        // stringResource is composable and cannot run inside the onClick lambda. Both messages are
        // therefore resolved during composition and captured by the click handler.
        val invalidInputMessage =
            "${stringResource(R.string.invalid_input)}: ${stringResource(R.string.please_enter_valid_parameters)}"
        val calculationErrorMessage = stringResource(R.string.calculation_error)

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The back button appears only when a caller passes onBack; with the default null the
            // screen shows none.
            if (onBack != null) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            }

            // 信号类型选择
            ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
                // Read-only, so the field only shows the chosen type's name and opens the menu;
                // menuAnchor places the menu under it.
                OutlinedTextField(
                    value = stringResource(selectedType),
                    onValueChange = {},
                    readOnly = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .menuAnchor(),
                    trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) }
                )
                // Dismissing the menu closes it without changing the selection.
                ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                    // One item per entry of basicSignalTypes. Picking one changes only
                    // selectedType, and the typed parameter texts stay as they were.
                    basicSignalTypes.forEach { type ->
                        DropdownMenuItem(
                            text = { Text(stringResource(type)) },
                            onClick = {
                                selectedType = type
                                expanded = false
                            }
                        )
                    }
                }
            }

            // 信号参数：起止时间和幅度对所有类型都有效，其余只显示所选类型用到的
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // weight(1f) on both fields splits the row evenly between start and end time.
                ParameterField(startTime, { startTime = it }, { Text("起始时间") }, Modifier.weight(1f))
                ParameterField(endTime, { endTime = it }, { Text("结束时间") }, Modifier.weight(1f))
            }
            ParameterField(amplitude, { amplitude = it }, { Text(stringResource(R.string.amplitude_v)) })
            // Fields for other types are hidden, not cleared, so their text survives a type
            // switch. On generate every field is parsed again, but generateBasicSignal reads only
            // the ones the chosen type uses.
            when (selectedType) {
                // Sine and cosine share the same two fields because both come from one complex
                // exponential.
                R.string.sine_wave, R.string.cosine_wave -> {
                    ParameterField(frequency, { frequency = it }, { Text("频率 (Hz)") })
                    ParameterField(phase, { phase = it }, { Text("相位 (弧度)") })
                }
                R.string.square_wave -> {
                    ParameterField(frequency, { frequency = it }, { Text("频率 (Hz)") })
                    ParameterField(dutyCycle, { dutyCycle = it }, { Text("占空比 (0-1)") })
                }
                // Triangle and sawtooth take only a frequency; their shape comes from the Fourier
                // generators.
                R.string.triangular_wave, R.string.sawtooth_wave ->
                    ParameterField(frequency, { frequency = it }, { Text("频率 (Hz)") })
                // Any step time is accepted, including one outside the start-to-end range.
                R.string.step_function ->
                    ParameterField(stepTime, { stepTime = it }, { Text("阶跃时间") })
                R.string.impulse_function -> {
                    ParameterField(impulsePosition, { impulsePosition = it }, { Text("冲激位置") })
                    ParameterField(pulseWidth, { pulseWidth = it }, { Text("脉冲宽度") })
                }
                R.string.exponential_signal ->
                    ParameterField(timeConstant, { timeConstant = it }, { Text("时间常数") })
            }

            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = {
                    val start = startTime.toDoubleOrNull()
                    val end = endTime.toDoubleOrNull()
                    val amp = amplitude.toDoubleOrNull()
                    try {
                        // The samples are evenly spaced and include both ends. For start 0 and end
                        // 1 the step is 1/499, and sample 499 is exactly 1. An end equal to or
                        // before the start gives no axis at all.
                        val timeAxis = if (start != null && end != null && end > start) {
                            (0 until SAMPLE_COUNT).map { start + it * (end - start) / (SAMPLE_COUNT - 1) }
                        } else null
                        // Generation runs only when both the axis and the amplitude parsed;
                        // otherwise signal stays null.
                        val signal = if (timeAxis != null && amp != null) {
                            generateBasicSignal(
                                selectedType, timeAxis, amp,
                                frequency.toDoubleOrNull(), phase.toDoubleOrNull(),
                                dutyCycle.toDoubleOrNull(), timeConstant.toDoubleOrNull(),
                                stepTime.toDoubleOrNull(), impulsePosition.toDoubleOrNull(),
                                pulseWidth.toDoubleOrNull()
                            )
                        } else null
                        // A bad axis and a bad parameter both end here. Either one clears any
                        // earlier result and shows the same message.
                        if (timeAxis == null || signal == null) {
                            signalData = null
                            errorMessage = invalidInputMessage
                        } else {
                            // spectrum and signalData are set in the same handler, so a shown
                            // result always has spectrum entries from the same signal. If getValue
                            // below throws, spectrum is already replaced, but the catch clears
                            // signalData.
                            spectrum = EducationalConceptsImplementation.analyzeSpectrum(signal)
                            // processedSignal holds the magnitude spectrum, not a filtered time
                            // signal. The frequency chart later reads it as the magnitude.
                            signalData = SignalData(
                                timeAxis = timeAxis,
                                originalSignal = signal,
                                processedSignal = spectrum.getValue("幅度谱"),
                                properties = EducationalConceptsImplementation.classifySignal(signal)
                            )
                            // A success also clears any earlier error.
                            errorMessage = null
                        }
                    } catch (e: Exception) {
                        // Any exception from generation or analysis drops the result, including a
                        // missing spectrum key. The exception message is then shown after the
                        // calculation-error text.
                        signalData = null
                        errorMessage = "$calculationErrorMessage: ${e.message}"
                    }
                }) {
                    Text(stringResource(R.string.generate_signal))
                }
                // Changing resetCount recreates every remembered value inside key. The type,
                // inputs, result, error and chip choices all return to their defaults.
                OutlinedButton(onClick = { resetCount++ }) {
                    Text(stringResource(R.string.reset))
                }
                // Clear removes only the result and the error. Inputs, type and spectrum stay, and
                // the spectrum is hidden because the display depends on signalData.
                TextButton(onClick = {
                    signalData = null
                    errorMessage = null
                }) {
                    Text(stringResource(R.string.clear))
                }
            }

            // Shown whenever it is set. Both paths that set it also clear signalData, so an error
            // and a result never show together.
            errorMessage?.let {
                Text(text = it, color = MaterialTheme.colorScheme.error)
            }

            // The time chart, spectrum controls, spectrum chart and properties appear together,
            // and only while a result exists.
            signalData?.let { data ->
                SignalChart(
                    timeData = data.timeAxis,
                    signalData = data.originalSignal,
                    title = stringResource(R.string.time_domain_analysis),
                    modifier = Modifier.fillMaxWidth()
                )

                // 频谱显示选项；VIP 标记频域分析
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Toggling a chip changes only what FrequencyChart draws; the spectrum is not
                    // recomputed.
                    FilterChip(
                        selected = showMagnitude,
                        onClick = { showMagnitude = !showMagnitude },
                        label = { Text(stringResource(R.string.magnitude)) }
                    )
                    FilterChip(
                        selected = showPhase,
                        onClick = { showPhase = !showPhase },
                        label = { Text(stringResource(R.string.phase)) }
                    )
                    // The badge is only a label; nothing here limits the spectrum view by it.
                    Badge {
                        Text("VIP", color = Color.White, fontSize = 8.sp)
                    }
                }
                // The axis and phase come from the stored spectrum map and the magnitude from the
                // result, all from one generate run. The scale stays linear.
                FrequencyChart(
                    frequencies = spectrum.getValue("频率轴"),
                    magnitude = data.processedSignal,
                    phase = spectrum.getValue("相位谱"),
                    title = stringResource(R.string.frequency_domain_analysis),
                    modifier = Modifier.fillMaxWidth(),
                    showMagnitude = showMagnitude,
                    showPhase = showPhase,
                    logScale = false
                )

                // Lists the properties that classifySignal returned for the generated signal.
                SignalParametersDisplay(parameters = data.properties)
            }
        }
    }
}

/**
 * 数值参数输入框
 */
@Composable
private fun ParameterField(
    value: String,
    onValueChange: (String) -> Unit,
    label: @Composable () -> Unit,
    modifier: Modifier = Modifier.fillMaxWidth()
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = modifier
    )
}

/**
 * 用信号库生成所选类型的信号；所选类型用到的参数缺失或无效时返回 null。
 * Frequency, time constant and pulse width must be positive, and the duty cycle lies in 0..1.
 */
private fun generateBasicSignal(
    type: Int,
    timeAxis: List<Double>,
    amplitude: Double,
    frequency: Double?,
    phase: Double?,
    dutyCycle: Double?,
    timeConstant: Double?,
    stepTime: Double?,
    impulsePosition: Double?,
    pulseWidth: Double?
): List<Double>? {
    // A zero, negative or missing frequency counts as invalid for every type that reads it.
    val validFrequency = frequency?.takeIf { it > 0 }
    return when (type) {
        R.string.sine_wave, R.string.cosine_wave -> {
            // Phase is required here, so a blank phase field makes sine and cosine fail even
            // though its default is 0.
            if (validFrequency == null || phase == null) return null
            // A·e^(jω(t + φ/ω)) = A·e^(j(ωt + φ)): the real part is the cosine, the imaginary
            // part the sine.
            val omega = 2 * PI * validFrequency
            // The phase becomes a time offset of φ/ω. At 1 Hz, ω is 2π, so a phase of π/2 adds
            // 0.25 s to every sample time before the exponential is evaluated.
            val (real, imag) = AdvancedSignalGenerator.generateComplexExponential(
                timeAxis.map { it + phase / omega }, amplitude, 0.0, omega
            )
            // Only the requested part is returned; the other list is discarded.
            if (type == R.string.sine_wave) imag else real
        }
        R.string.square_wave -> {
            // Both ends of the duty-cycle range are allowed. The pulse index runs from
            // floor(start·f) to ceil(end·f), so partial periods at both edges get pulses. Because
            // the caller ensures end > start, the range holds at least one pulse and reduce never
            // sees an empty list. Example: 0 to 1 s at 2 Hz with duty 0.5 gives width 0.25 s and k
            // = 0, 1, 2. The pulses are centred at 0.125, 0.625 and 1.125 s and are added sample
            // by sample.
            if (validFrequency == null || dutyCycle == null || dutyCycle !in 0.0..1.0) return null
            // One rectangular pulse of width dutyCycle/frequency starts each period k/frequency;
            // their sum is the pulse train.
            val width = dutyCycle / validFrequency
            (floor(timeAxis.first() * validFrequency).toInt()..ceil(timeAxis.last() * validFrequency).toInt())
                .map { k ->
                    AdvancedSignalGenerator.generateRectangularPulse(
                        timeAxis, amplitude, width, k / validFrequency + width / 2
                    )
                }
                .reduce { sum, pulse -> sum.zip(pulse) { a, b -> a + b } }
        }
        // A null frequency gives null through let, and the sawtooth branch below works the same
        // way.
        R.string.triangular_wave -> validFrequency?.let {
            AdvancedSignalGenerator.generateTriangleWaveFourier(timeAxis, amplitude, it)
        }
        R.string.sawtooth_wave -> validFrequency?.let {
            AdvancedSignalGenerator.generateFourierSeriesSawtooth(timeAxis, amplitude, it)
        }
        // Only the step time is checked, and a blank field returns null.
        R.string.step_function -> stepTime?.let {
            AdvancedSignalGenerator.generateUnitStep(timeAxis, amplitude, it)
        }
        R.string.impulse_function -> {
            // impulsePosition fills the same argument that takes the pulse centre in the
            // square-wave branch, and the width must be positive.
            if (impulsePosition == null || pulseWidth == null || pulseWidth <= 0) return null
            AdvancedSignalGenerator.generateRectangularPulse(timeAxis, amplitude, pulseWidth, impulsePosition)
        }
        // A time constant that is zero, negative or blank returns null.
        R.string.exponential_signal -> timeConstant?.takeIf { it > 0 }?.let {
            AdvancedSignalGenerator.generateExponentialDecay(timeAxis, amplitude, it, 0.0)
        }
        else -> null
    }
}
