// Payment-SDK stand-in (stubs/payment-sdk): the Alipay SDK's environment switch (online or
// sandbox), which can't be had here. It only records the choice; the stand-in's PayTask answers
// the same in both.
package com.alipay.sdk.app

/**
 * Stand-in for the SDK's environment switch.
 */
object EnvUtils {
    enum class EnvEnum { ONLINE, SANDBOX }

    @Volatile
    private var env = EnvEnum.ONLINE

    fun setEnv(env: EnvEnum) {
        this.env = env
    }
}
