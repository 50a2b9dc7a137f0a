package com.example.signalandsystemapp.testing

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.example.signalandsystemapp.network.ApiConfig
import com.example.signalandsystemapp.network.RetrofitClient
import com.example.signalandsystemapp.network.client.ApiClient
import java.util.concurrent.atomic.AtomicBoolean
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

/**
 * 测试共用的后端替身：每个 JVM 只在 127.0.0.1 的空闲端口上启动一个 [BackendStandIn]
 * （记在系统属性里，Robolectric 的各个类加载器共用同一个）。
 *
 * 在 @Before 中调用 [start]：把 ApiConfig.BASE_URL 指向替身，重置并重新初始化 ApiClient，
 * 清空 RetrofitClient 缓存的服务，并把支付状态设回未支付。
 */
object BackendStub {
    private const val KEY = "signalsystem.backendStub"

    /** 替身的基础 URL（http://127.0.0.1:端口/） */
    val baseUrl: String get() = shared().first

    /**
     * 启动（每个 JVM 一次）并让应用的网络层指向替身，返回基础 URL
     */
    fun start(context: Context = ApplicationProvider.getApplicationContext()): String {
        val (url, paid) = shared()
        // The flag lives for the whole JVM, so each test starts unpaid even if an earlier test
        // called setPaid(true).
        paid.set(false)
        ApiConfig.BASE_URL = url
        // reset comes before initialize, so nothing configured by an earlier test survives into
        // this one.
        ApiClient.getInstance().reset()
        ApiClient.getInstance().initialize(context, url, false)
        // The services are cleared after ApiClient is re-initialised, so the next service lookup
        // is built against the URL set above.
        RetrofitClient.clearServices()
        return url
    }

    /**
     * 只供测试自己调用：true 时订单支付成功、支付宝交易查询为 TRADE_SUCCESS
     */
    fun setPaid(paid: Boolean) {
        shared().second.set(paid)
    }

    /**
     * 在主线程上运行主 Looper，直到条件成立（最多 10 秒）；用于等待 viewModelScope 里的网络请求
     */
    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // After 10 s this throws IllegalStateException with the message 等待超时.
            check(System.currentTimeMillis() < deadline) { "等待超时" }
            // idle runs the main-thread tasks queued so far, and the short sleep gives background
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun shared(): Pair<String, AtomicBoolean> {
        val properties = System.getProperties()
        synchronized(properties) {
            if (properties[KEY] == null) {
                val standIn = BackendStandIn().start()
                properties["$KEY.paid"] = standIn.paid
                properties[KEY] = standIn.baseUrl
            }
            return properties[KEY] as String to properties["$KEY.paid"] as AtomicBoolean
        }
    }
}
