package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.example.signalandsystemapp.model.MembershipInfo
import com.example.signalandsystemapp.model.MembershipPlan
import com.example.signalandsystemapp.model.MembershipType
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 会员状态卡片：会员类型、有效期或剩余天数。
 *
 * @param membershipInfo 当前会员信息（尚未加载时为null）
 */
@Composable
fun EnhancedMembershipStatusCard(
    membershipInfo: MembershipInfo?,
    modifier: Modifier = Modifier
) {
    val typeColor = when (membershipInfo?.membershipType) {
        MembershipType.STUDENT -> MembershipColors.StudentGreen
        MembershipType.PREMIUM -> MembershipColors.PremiumGold
        else -> MembershipColors.FreeGray
    }
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = typeColor.copy(alpha = 0.1f))
    ) {
        Column(modifier = Modifier.padding(20.dp)) {
            if (membershipInfo == null) {
                Text("正在加载会员信息...")
                return@Column
            }
            Text(
                text = "${membershipInfo.membershipType.badgeIcon} ${membershipInfo.membershipType.displayName}",
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                color = typeColor
            )
            Spacer(modifier = Modifier.height(8.dp))
            val endDate = membershipInfo.endDate
            Text(
                text = when {
                    membershipInfo.membershipType == MembershipType.FREE -> "升级会员解锁全部高级功能"
                    membershipInfo.isExpired -> "会员已过期"
                    endDate != null -> "剩余${membershipInfo.remainingDays}天 · 到期时间 " +
                        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(endDate)
                    else -> "长期有效"
                },
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}

/**
 * 套餐卡片：名称、价格（有折扣时划掉原价）和开通按钮。
 */
@Composable
internal fun MembershipPlanCard(plan: MembershipPlan, onSelect: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (plan.isRecommended) MembershipColors.PrimaryContainer else MembershipColors.SurfaceVariant
        )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                PlanSummaryContent(plan = plan)
            }
            Button(onClick = onSelect) {
                Text("立即开通")
            }
        }
    }
}

/**
 * 套餐摘要：名称、推荐或优惠标签、实付价格和被划掉的原价。
 */
@Composable
internal fun PlanSummaryContent(plan: MembershipPlan) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text(
            text = "${plan.type.displayName} - ${plan.duration}个月",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
        val tag = plan.discountText ?: if (plan.isRecommended) "推荐" else null
        if (tag != null) {
            Text(text = tag, style = MaterialTheme.typography.labelMedium, color = MembershipColors.Warning)
        }
        Row(verticalAlignment = Alignment.Bottom) {
            Text(
                text = String.format("¥%.2f", plan.finalPrice),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = MembershipColors.PrimaryBlue
            )
            if (plan.hasDiscount) {
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = String.format("¥%.2f", plan.originalPrice),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MembershipColors.NeutralGray,
                    textDecoration = TextDecoration.LineThrough
                )
            }
        }
    }
}
