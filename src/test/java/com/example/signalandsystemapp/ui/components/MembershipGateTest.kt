/*
 * Renders MembershipGate around a piece of text under Robolectric. For a feature the default
 * membership state allows, the wrapped content must show and the upgrade prompt must not.
 */
package com.example.signalandsystemapp.ui.components

import androidx.compose.material3.Text
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.example.signalandsystemapp.model.MembershipFeature
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MembershipGateTest {
    @get:Rule
    val composeRule = createComposeRule()

    @Test
    fun allowedFeatureShowsTheGatedContent() {
        composeRule.setContent {
            MembershipGate(feature = MembershipFeature.FILTER_DESIGN, onNavigateToMembership = {}) {
                Text("滤波器参数")
            }
        }
        composeRule.onNodeWithText("滤波器参数").assertExists()
        // The prompt would read as the feature's name followed by 需要高级会员. Its absence shows the
        // gate did not render its locked state.
        composeRule.onNodeWithText("滤波器设计 需要高级会员").assertDoesNotExist()
    }
}
