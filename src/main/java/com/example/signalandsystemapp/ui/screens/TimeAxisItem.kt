/*
 * Renders the time axis controls as a lazy list item, binding start time, end time and sampling
 * rate strings plus a frequency-domain flag both ways to four shared MutableState holders. Each
 * value is read through a delegate during composition, and each change callback writes straight
 * back to its own holder.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue

internal class TimeAxisItem(
    private val startTimeDelegate: MutableState<String>,
    private val endTimeDelegate: MutableState<String>,
    private val samplingRateDelegate: MutableState<String>,
    private val showFrequencyDomainDelegate: MutableState<Boolean>,
) {
    @Composable
    fun Content(scope: LazyItemScope) {
        val startTime by startTimeDelegate
        val endTime by endTimeDelegate
        val samplingRate by samplingRateDelegate
        val showFrequencyDomain by showFrequencyDomainDelegate
        // Nothing here checks start time against end time or parses the sampling rate; every value
        // passes through as given.
        TimeAxisControls(
            startTime = startTime,
            endTime = endTime,
            samplingRate = samplingRate,
            showFrequencyDomain = showFrequencyDomain,
            onStartTimeChange = { startTimeDelegate.value = it },
            onEndTimeChange = { endTimeDelegate.value = it },
            onSamplingRateChange = { samplingRateDelegate.value = it },
            onShowFrequencyDomainChange = { showFrequencyDomainDelegate.value = it },
        )
    }
}
