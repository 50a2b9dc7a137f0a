/*
 * Shows one radio row per LoginPolicy value and writes the choice to LoginPolicyManager as soon as
 * a row is tapped. The manager is looked up once and kept with remember. The selected policy is
 * read from the manager only when the card first composes; after that the local state changes
 * together with each save, so the two stay in step unless the policy is changed elsewhere while
 * the card is showing.
 */
package com.example.signalandsystemapp.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.signalandsystemapp.manager.LoginPolicyManager

/**
 * 登录设置卡片
 * 选择的登录策略由 LoginPolicyManager 保存，应用下次启动时生效
 */
@Composable
fun LoginSettingsCard(modifier: Modifier = Modifier) {
  val context = LocalContext.current
  val loginPolicyManager = remember { LoginPolicyManager.getInstance(context) }
  // A mutable state is needed so the radio buttons redraw on a tap; reading the manager alone
  // would not trigger recomposition.
  var selectedPolicy by remember { mutableStateOf(loginPolicyManager.getLoginPolicy()) }

  Card(modifier = modifier.fillMaxWidth()) {
    Column(modifier = Modifier.padding(vertical = 12.dp)) {
      Text("登录设置", Modifier.padding(horizontal = 16.dp), fontWeight = FontWeight.Bold,
          style = MaterialTheme.typography.titleMedium)
      // The order of values() sets the row order. A new policy also needs a label in the when
      // below, which must stay exhaustive because it is used as an expression.
      LoginPolicyManager.LoginPolicy.values().forEach { policy ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .selectable(selected = policy == selectedPolicy, onClick = {
                  loginPolicyManager.setLoginPolicy(policy)
                  selectedPolicy = policy
                })
                .padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
          // onClick is null because the whole row is selectable: a tap anywhere on the row,
          // including on the button, goes through the row's handler, and the button adds no second
          // click target.
          RadioButton(selected = policy == selectedPolicy, onClick = null,
              modifier = Modifier.padding(12.dp))
          Text(
              when (policy) {
                LoginPolicyManager.LoginPolicy.ALWAYS_SHOW_LOGIN -> "每次启动都要求登录"
                LoginPolicyManager.LoginPolicy.REMEMBER_LOGIN -> "记住登录状态"
                LoginPolicyManager.LoginPolicy.AUTO_LOGOUT_ON_EXIT -> "退出时自动登出"
              }
          )
        }
      }
      /**
       * The hint says settings apply only on the next app launch; keep that wording if settings ever
       * apply immediately.
       */
      Text("\uD83D\uDCA1 提示：设置将在下次启动应用时生效", Modifier.padding(12.dp),
          MaterialTheme.colorScheme.onSurfaceVariant,
          style=MaterialTheme.typography.bodySmall)
    }
  }
}
