/*
 * Shows the membership status card as a lazy list item that animates when its position in the list
 * changes.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.example.signalandsystemapp.model.MembershipInfo

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun LazyItemScope.MembershipInfoItemContent(
    membershipInfo: State<MembershipInfo?>
) {
        // The value is read during composition, so the card refreshes when the holder changes. A
        // null value is passed straight through.
        EnhancedMembershipStatusCard(
            membershipInfo = membershipInfo.value,
            modifier = Modifier.animateItemPlacement()
        )
}
