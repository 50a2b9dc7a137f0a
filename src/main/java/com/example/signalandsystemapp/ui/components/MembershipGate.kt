/*
 * Chooses on each composition between the gated content and a locked card, using whatever
 * hasFeature reports at that moment. The locked card shows the feature's displayName and
 * description. Its full-width button reuses MembershipSlotContents.UpgradeButtonContent, and the
 * click goes straight to the caller's onNavigateToMembership.
 */
package com.example.signalandsystemapp.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.signalandsystemapp.manager.MembershipManager
import com.example.signalandsystemapp.model.MembershipFeature

/**
 * 会员功能门控：MembershipManager 允许该功能时显示 content，否则显示升级提示，
 * 其按钮调用 onNavigateToMembership。
 */
@Composable
fun MembershipGate(
    feature: MembershipFeature,
    onNavigateToMembership: () -> Unit,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    // remember keeps one manager reference for this call site instead of looking it up on every
    // recomposition.
    val membershipManager = remember { MembershipManager.getInstance(context) }

    if (membershipManager.hasFeature(feature)) {
        content()
    } else {
        Card(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp)) {
                // contentDescription is null because the lock is decorative; the bold heading
                // below carries the meaning.
                Icon(Icons.Filled.Lock, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                Spacer(modifier = Modifier.height(8.dp))
                Text(text = "${feature.displayName} 需要高级会员", fontWeight = FontWeight.Bold)
                Text(text = feature.description, color = MaterialTheme.colorScheme.onSurfaceVariant)
                Spacer(modifier = Modifier.height(12.dp))
                // The button's row content is a shared lambda, so its label and price live in
                // MembershipSlotContents and not here.
                Button(
                    onClick = onNavigateToMembership,
                    modifier = Modifier.fillMaxWidth(),
                    content = MembershipSlotContents.UpgradeButtonContent
                )
            }
        }
    }
}
