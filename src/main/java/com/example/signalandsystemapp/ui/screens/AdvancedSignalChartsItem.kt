/*
 * Turns a set of shared, user-editable signal parameters into chart data and draws it inside a
 * lazy list item as up to three stacked charts plus a properties panel. The parameter states are
 * read inside a derived state, so an edit to any of them produces new chart data, which
 * generateAdvancedSignalData computes. The real-part chart is always drawn. The imaginary-part
 * chart appears only when that data is non-empty, and the frequency chart only when the toggle is
 * on and frequency data exists.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.signalandsystemapp.signal.AdvancedSignalType
import com.example.signalandsystemapp.signal.SystemType
import com.example.signalandsystemapp.signal.TransformType
import com.example.signalandsystemapp.ui.components.SignalChart

/**
 * Holds the caller's state objects themselves, so writes made elsewhere to them are seen on the
 * next read here; numeric parameters arrive as raw text and are parsed in invoke.
 */
class AdvancedSignalChartsItem(
    private val selectedCategory: MutableState<SignalCategory>,
    private val selectedSignalType: MutableState<AdvancedSignalType>,
    private val selectedSystemType: MutableState<SystemType>,
    private val selectedTransformType: MutableState<TransformType>,
    private val amplitude: MutableState<String>,
    private val frequency: MutableState<String>,
    private val phase: MutableState<String>,
    private val sigma: MutableState<String>,
    private val omega0: MutableState<String>,
    private val timeConstant: MutableState<String>,
    private val dampingRatio: MutableState<String>,
    private val naturalFreq: MutableState<String>,
    private val harmonics: MutableState<String>,
    private val filterOrder: MutableState<String>,
    private val cutoffFreq: MutableState<String>,
    private val bandwidth: MutableState<String>,
    private val pulseWidth: MutableState<String>,
    private val scaleFactor: MutableState<String>,
    private val startTime: MutableState<String>,
    private val endTime: MutableState<String>,
    private val samplingRate: MutableState<String>,
    private val showFrequencyDomain: MutableState<Boolean>
) {
    /**
     * Must run inside composition because it uses remember and MaterialTheme.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // remember keeps one derivedStateOf across recompositions; the block reruns only when a
        // state it reads changes, and readers of chartData recompose only when the new result is
        // not equal to the previous one.
        val chartData by remember {
            derivedStateOf {
                // Reading .value here registers each state as a dependency; showFrequencyDomain is
                // read outside this block, so toggling it redraws without regenerating data.
                val category = selectedCategory.value
                val signalType = selectedSignalType.value
                val systemType = selectedSystemType.value
                val transformType = selectedTransformType.value
                
                // Empty or non-numeric text falls back to a default, e.g. amplitude "abc" gives
                // 1.0 while "2.5" gives 2.5, so a chart can still be drawn while a field is half
                // typed.
                val amp = amplitude.value.toDoubleOrNull() ?: 1.0
                val freq = frequency.value.toDoubleOrNull() ?: 1.0
                val ph = phase.value.toDoubleOrNull() ?: 0.0
                val sig = sigma.value.toDoubleOrNull() ?: 0.0
                val omega = omega0.value.toDoubleOrNull() ?: 1.0
                val tau = timeConstant.value.toDoubleOrNull() ?: 1.0
                val zeta = dampingRatio.value.toDoubleOrNull() ?: 0.3
                val wn = naturalFreq.value.toDoubleOrNull() ?: 1.0
                // Harmonics and filter order must be whole numbers, so "3.5" fails to parse and
                // becomes 10 or 2.
                val harm = harmonics.value.toIntOrNull() ?: 10
                val order = filterOrder.value.toIntOrNull() ?: 2
                val cutoff = cutoffFreq.value.toDoubleOrNull() ?: 1.0
                val bw = bandwidth.value.toDoubleOrNull() ?: 1.0
                val pw = pulseWidth.value.toDoubleOrNull() ?: 1.0
                val scale = scaleFactor.value.toDoubleOrNull() ?: 1.0
                // With blank time fields the window runs from -5.0 to 5.0, at a default sampling
                // rate of 1000.0.
                val start = startTime.value.toDoubleOrNull() ?: -5.0
                val end = endTime.value.toDoubleOrNull() ?: 5.0
                val fs = samplingRate.value.toDoubleOrNull() ?: 1000.0
                
                // The returned object supplies the axes, the real, imaginary and frequency data,
                // the labels and the title used below.
                generateAdvancedSignalData(
                    category = category,
                    signalType = signalType,
                    systemType = systemType,
                    transformType = transformType,
                    amplitude = amp,
                    frequency = freq,
                    phase = ph,
                    sigma = sig,
                    omega0 = omega,
                    timeConstant = tau,
                    dampingRatio = zeta,
                    naturalFreq = wn,
                    harmonics = harm,
                    filterOrder = order,
                    cutoffFreq = cutoff,
                    bandwidth = bw,
                    pulseWidth = pw,
                    scaleFactor = scale,
                    startTime = start,
                    endTime = end,
                    samplingRate = fs
                )
            }
        }
        
        // 实部信号图
        SignalChart(
            timeData = chartData.xAxis,
            signalData = chartData.yData,
            title = chartData.title,
            xLabel = chartData.xLabel,
            yLabel = chartData.yLabel,
            modifier = Modifier.fillMaxWidth()
        )
        
        // 虚部信号图
        if (chartData.imaginaryData.isNotEmpty()) {
            // The gap is added only together with the second chart, which shares the first chart's
            // axis and labels and uses the secondary colour.
            Spacer(modifier = Modifier.height(8.dp))
            SignalChart(
                timeData = chartData.xAxis,
                signalData = chartData.imaginaryData,
                title = "${chartData.title} - 虚部",
                xLabel = chartData.xLabel,
                yLabel = chartData.yLabel,
                modifier = Modifier.fillMaxWidth(),
                lineColor = MaterialTheme.colorScheme.secondary
            )
        }
        
        // 频域图
        if (showFrequencyDomain.value && chartData.frequencyData.isNotEmpty()) {
            // Needs both the toggle and non-empty data; this chart plots against frequencyAxis
            // with fixed labels instead.
            Spacer(modifier = Modifier.height(8.dp))
            SignalChart(
                timeData = chartData.frequencyAxis,
                signalData = chartData.frequencyData,
                title = "频域 - ${chartData.title}",
                xLabel = "频率 (Hz)",
                yLabel = "幅度",
                modifier = Modifier.fillMaxWidth(),
                lineColor = MaterialTheme.colorScheme.tertiary
            )
        }
        
        // Separates the charts from the properties panel, which gets the same chartData object.
        Spacer(modifier = Modifier.height(16.dp))
        
        // 信号属性
        AdvancedSignalProperties(
            chartData = chartData,
            modifier = Modifier.fillMaxWidth()
        )
    }
}
