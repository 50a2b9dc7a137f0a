/*
 * Shows a consent prompt for the user agreement and privacy policy, and lets the user read either
 * full text before choosing. Two remembered state values pick what is drawn. When `showDetails` is
 * false, the main card appears with the agree and disagree buttons. When it is true, an alert
 * dialog appears that shows either a list of the two documents (`selectedDetail` is null) or the
 * scrollable text of the chosen one. The caller's callbacks only run from the main card, and the
 * composable never hides itself, so the caller decides when to remove it after agree, disagree or
 * dismiss.
 */
package com.example.signalandsystemapp.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

@Composable
fun PrivacyPolicyDialog(
    onDismiss: () -> Unit,
    onAgree: () -> Unit,
    onDisagree: () -> Unit
) {
    // Chooses between the main consent card (false) and the details dialog (true). Because this
    // uses remember rather than rememberSaveable, the value is lost when the activity is
    // recreated, and the prompt reopens on the main card.
    var showDetails by remember { mutableStateOf(false) }
    // Null means the details dialog shows the choice list. A non-null value shows that document's
    // full text.
    var selectedDetail by remember { mutableStateOf<DetailType?>(null) }

    // Kept in remember so the long literal is built and trimmed once per composition, not on every
    // recomposition. trimIndent removes the common leading indent and ignores blank lines when
    // measuring it. Lines starting with "#" are shown as plain characters, because Text does not
    // render markdown.
    val userAgreementText = remember {
        """
            # 用户协议
            信号与系统可视化学习软件服务协议
             
            更新日期：2026年1月25日
             
            生效日期：2026年1月25日
            用户协议链接：http://www.policy-site.example/page/html/117.php
             
            欢迎使用信号与系统可视化学习软件产品及服务！
             
            提示：在使用信号与系统可视化学习软件服务之前，您应当认真阅读并遵守《信号与系统可视化学习软件服务协议》（下称“本协议”）。请您务必审慎阅读、充分理解各条款内容，特别是免责或者限制责任的条款、争议解决和法律适用条款。免责或者限制责任的条款将以加粗字体显示，您应重点阅读。
             
            当您按照注册页面提示信息、同意本协议并完成账号注册，或您以信号与系统可视化学习软件允许的方式实际使用本服务时，即表示您已充分阅读、理解并接受本协议的全部内容，本协议即产生法律约束力，届时您不应以未阅读本协议的内容或者未获得信号与系统可视化学习软件对您问询的解答等理由，主张本协议无效或要求撤销本协议。
             
            如果您未满18周岁，请在监护人的陪同下阅读本协议及其他上述协议，并特别注意未成年人使用条款。
             
             
             
            一、定义条款
             
            1、信号与系统可视化学习软件个人用户，是指个人通过邮箱注册信号与系统可视化学习软件账号。
             
            8、个人信息处理者，是指信号与系统可视化学习软件个人用户在使用信号与系统可视化学习软件服务进行学习中，有权决定个人信息处理目的、方式的组织或个人。具体的，在信号与系统可视化学习软件个人用户服务场景，信号与系统可视化学习软件为个人信息处理者。信号与系统可视化学习软件是依据管理员操作、受委托对个人控制数据（含最终用户个人信息）进行收集、存储、使用、加工、传输、提供、删除等处理。
             
             
             
            二、缔约主体
             
            1、本协议是由无企业组织身份的信号与系统可视化学习软件个人用户与信号与系统可视化学习软件服务提供者之间关于用户下载、安装、使用、复制本软件，以及使用信号与系统可视化学习软件相关服务，在示例市共同缔结的协议。
             
            2、信号与系统可视化学习软件个人用户、信号与系统可视化学习软件个人用户，统称为“用户”或“您”。
             
            3、信号与系统可视化学习软件服务提供者星河开发组。以上信号与系统可视化学习软件服务提供者统称为“信号与系统可视化学习软件”或“我们”。
             
             
             
            三、协议内容和效力
             
            1、本协议内容包括本协议正文、已经发布或将来可能发布的各项政策、规则、声明、通知、提示（以下简称“规则”），包括《信号与系统可视化学习软件隐私权政策》《信号与系统可视化学习软件公约》《信号与系统可视化学习软件企业组织认证规范》《信号与系统可视化学习软件违规信息处置规范》等。前述规则为本协议不可分割的组成部分，与本协议具有同等法律效力。
             
            2、星河开发组有权根据需要不时制订、修改本协议及相关规则，变更后的协议和规则将通过信号与系统可视化学习软件客户端端内以红点等形式通知，或在信号与系统可视化学习软件官方网站（www.policy-site.example）提前七（7）天公开展示的方式公告，完毕后即取代原协议及规则生效。如您不同意相关变更，应当立即停止使用信号与系统可视化学习软件服务；如您继续使用信号与系统可视化学习软件服务，即表示您已接受经修订的协议和规则。
             
             
             
            四、服务内容
             
            （一）信号与系统可视化学习软件服务内容
             
            1、信号与系统可视化学习软件服务包括信号与系统可视化学习软件客户端,具体以服务实现形式为准。
             
            2、本协议不适用于第三方服务商通过信号与系统可视化学习软件向您提供的服务，如管理员通过信号与系统可视化学习软件应用市场开通使用的第三方应用服务；通过信号与系统可视化学习软件客户端个人支付宝（钱包）实现的收付的支付服务。
             
            3、本服务中信号与系统可视化学习软件只提供Android应用版本（具体以信号与系统可视化学习软件提供的版本为准）。用户可自行选择安装与终端设备相匹配的软件版本。信号与系统可视化学习软件会不断更新应用版本，如用户已注册使用一种版本的服务，则可以以同一账号使用其他版本的服务，本协议自动适用于用户所使用的所有版本的软件和服务。
             
             
            （二）信号与系统可视化学习软件服务形式
             
            信号与系统可视化学习软件服务包括面向信号与系统可视化学习软件个人用户提供的服务。
             
            1、信号与系统可视化学习软件个人用户服务
             
            信号与系统可视化学习软件个人用户服务，是指个人用户通过邮箱注册信号与系统可视化学习软件账号，不以企业组织最终用户身份使用的服务，亦称“信号与系统可视化学习软件个人域服务”。信号与系统可视化学习软件个人用户服务包括但不限于如下内容：
             
            （1）个人信息展示，包括昵称，您可以通过[信号与系统可视化学习软件移动端-我的-设置-我的信息]自行修改和完善您的个人信息。
             
             
             
            五、信号与系统可视化学习软件软件许可使用
             
            1、授权使用。信号与系统可视化学习软件依据本协议，许可您一项不可转让的、非排他性的许可使用信号与系统可视化学习软件服务。您可以制作本软件的一个副本，仅用作备份。备份副本必须包含原软件中含有的所有著作权信息。
             
            2、授权使用限制。除非另有说明，您就本协议项下信号与系统可视化学习软件服务仅限于非商业用途使用。您承诺不对本服务任何部分或本服务之使用或获得，进行复制、拷贝、出卖、转售或用于包括但不限于广告及任何其它商业目的。
             
            3、权利保留。本条及本协议其他条款未明示授权的其他一切权利仍由星河开发组保留，您在行使这些权利时须另外取得星河开发组的书面许可。星河开发组如果未行使前述任何权利，并不构成对该权利的放弃。
        """.trimIndent()
    }

    // Built the same way as the agreement text: remembered once and trimmed of its shared indent
    // before it is shown.
    val privacyPolicyText = remember {
        """
            # 隐私协议
            《信号与系统可视化学习软件》隐私政策
            开发者主体：星河开发组
            联系邮箱：privacy@mail.example
            隐私政策链接：http://www.policy-site.example/page/html/118.php
            
            一、我们如何收集和使用您的个人信息
            1. 账号注册与登录：当您使用电子邮箱注册和登录本应用时，我们会收集您提供的邮箱地址，用于创建您的专属账号、验证身份并保障账号安全。这是为您提供学习进度保存等核心服务的基础。
            2. 会员服务开通：当您选择开通会员时，我们会通过集成的支付宝SDK完成支付流程。在此过程中，支付宝会处理您的支付信息。本应用自身仅会接收并记录与您账号对应的会员开通状态、有效期，以便为您解锁会员功能，不会收集或处理您的银行卡号等支付详情。
            
            二、我们如何使用 Cookie 和同类技术
            本应用目前未使用Cookie或同类技术。
            
            三、我们如何共享、转让、公开披露用户的个人信息
            我们不会主动共享、转让您的个人信息至第三方，但以下情况除外：
            为完成会员支付：当您开通会员时，您的支付请求将由支付宝（Alipay）SDK处理。该SDK由支付宝（中国）网络技术有限公司提供，其收集的信息遵循其自身的隐私政策。我们建议您阅读《支付宝隐私权政策》。
            
            四、我们如何存储收集的用户信息
            我们收集的邮箱地址、会员开通状态等信息，将存储于中国境内的服务器。我们仅在为您提供服务所需的期限内保留您的个人信息，在您主动注销账户后，我们将依法删除或匿名化处理您的个人信息。
            
            五、我们如何使用信息
            我们可能将去标识化后的汇总数据（如匿名用户的学习功能使用频率）用于分析，以持续改进产品功能和学习体验。此类分析无法识别任何特定个人。
            
            六、我们如何保证收集的用户信息安全
            我们采用行业通用的安全技术（如加密传输）来保护您的个人信息安全，并严格限制内部人员访问数据的权限。
            
            七、您如何管理个人信息
            您可以在应用内“个人中心”或“账户设置”中：
            1. 访问与更正：查看和修改您的账户昵称。
            2. 账户注销：申请注销账户。注销后，您的个人信息将被删除（法律法规另有规定的除外）。
            
            八、未成年人保护
            若您是14周岁以下的未成年人，请在监护人的陪同下阅读本政策，并在监护人同意后使用我们的服务。
            
            九、如何联系我们
            如对本政策或您的个人信息处理有任何疑问、意见或投诉，请通过 privacy@mail.example 联系我们，我们将在15个工作日内回复。
            
            十、隐私政策变更
            我们可能适时更新本政策。更新后，我们会通过应用内公告等显著方式提醒您。
        """.trimIndent()
    }

    // Only one of the two dialogs is ever in composition. Toggling `showDetails` swaps them rather
    // than stacking one on top of the other.
    if (showDetails) {
        // 显示详细内容的对话框
        AlertDialog(
            onDismissRequest = {
                showDetails = false
                selectedDetail = null
            },
            confirmButton = {
                TextButton(onClick = {
                    if (selectedDetail != null) {
                        // From a document's text, the first press only returns to the choice list
                        // and keeps the details dialog open.
                        selectedDetail = null // 返回列表
                    } else {
                        // From the choice list, the press closes the details dialog, which brings
                        // the main consent card back. onDismiss is not called here.
                        showDetails = false // 关闭详情
                    }
                }) {
                    // The label follows the same null check as the click handler, so it always
                    // names the action a press will take.
                    Text(if (selectedDetail != null) "返回" else "关闭")
                }
            },
            title = {
                Text(
                    when (selectedDetail) {
                        // The when has no else branch, so each DetailType constant must have its
                        // own case here for the code to compile. Adding a constant therefore needs
                        // a new title here and new text below.
                        null -> "协议详情"
                        DetailType.USER_AGREEMENT -> "用户协议"
                        DetailType.PRIVACY_POLICY -> "隐私政策"
                    }
                )
            },
            text = {
                if (selectedDetail == null) {
                    // 显示详情按钮
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Choice-list view, drawn only while `selectedDetail` is null.
                        Text(
                            "请选择要查看的内容：",
                            style = MaterialTheme.typography.bodyMedium
                        )
                        // Spacing between the prompt and the first button, with a smaller gap
                        // between the two buttons below.
                        Spacer(modifier = Modifier.height(12.dp))
                        // Opening the agreement only sets the state. The recomposition that
                        // follows switches the title, the button label and the body to the
                        // agreement.
                        Button(
                            onClick = { selectedDetail = DetailType.USER_AGREEMENT },
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(24.dp)
                        ) { Text("阅读用户协议") }
                        Spacer(modifier = Modifier.height(8.dp))
                        // Outlined style sets the privacy button apart from the filled agreement
                        // button. It works the same way, setting the state to the privacy policy.
                        OutlinedButton(
                            onClick = { selectedDetail = DetailType.PRIVACY_POLICY },
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(24.dp)
                        ) { Text("阅读隐私政策") }
                    }
                } else {
                    // 显示具体协议内容（可滚动）
                    Column(
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The scroll state is created inside this branch, and reaching a document
                        // always passes through the list view, where this branch leaves
                        // composition. So each document opens scrolled to the top.
                        Text(
                            text = when (selectedDetail) {
                                // A delegated local var is not smart cast, so this when must still
                                // cover null even though this branch runs only when
                                // `selectedDetail` is not null.
                                null -> ""
                                // Shows the remembered agreement text built earlier.
                                DetailType.USER_AGREEMENT -> userAgreementText
                                DetailType.PRIVACY_POLICY -> privacyPolicyText
                            },
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        )
    } else {
        // 显示主提示对话框
        Dialog(onDismissRequest = onDismiss) {
            // Full width inside the Dialog, with a surface-coloured container, so the card keeps
            // the theme's background in light and dark schemes. The enclosing Dialog sends back
            // presses and outside taps to onDismiss, not to onDisagree.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surface
                )
            ) {
                // Inner padding for the whole card: title, message, details link and the button
                // row.
                Column(modifier = Modifier.padding(24.dp)) {
                    // Title of the consent card, styled with the theme's large title style.
                    Text("用户协议与隐私政策", style = MaterialTheme.typography.titleLarge)
                    Spacer(modifier = Modifier.height(12.dp))
                    // Short notice asking the user to read the agreement and the policy before
                    // use.
                    Text(
                        "请您在使用前仔细阅读用户协议和隐私政策。",
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // Opens the details dialog at its choice list. `selectedDetail` is still null
                    // at this point, because every way out of the details dialog resets it or
                    // leaves it null.
                    TextButton(onClick = { showDetails = true }) { Text("查看协议详情") }
                    Spacer(modifier = Modifier.height(8.dp))
                    // The row is aligned to the end, so the disagree and agree actions sit at the
                    // right edge, with agree last.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End
                    ) {
                        // Passes the caller's handler straight through. Nothing local changes, so
                        // the card stays on screen unless the caller removes it.
                        TextButton(onClick = onDisagree) { Text("不同意") }
                        // Like disagree, agreeing only calls the caller's callback. Hiding the
                        // prompt or recording consent is left to the caller.
                        Button(onClick = onAgree) { Text("同意") }
                    }
                }
            }
        }
    }
}
