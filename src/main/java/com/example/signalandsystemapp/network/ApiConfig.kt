/*
 * The system property is read only once, when ApiConfig is first accessed; any code that read
 * BASE_URL before an assignment keeps the old value.
 */
package com.example.signalandsystemapp.network

/**
 * 网络配置
 * BASE_URL 是服务器地址的唯一设置：主机根路径，以 / 结尾（各服务路径以 api/ 开头）。
 * 默认值为正式服务器；运行和测试可用系统属性 signalsystem.baseUrl 或直接赋值指向本机的后端替身。
 */
object ApiConfig {
    var BASE_URL: String = System.getProperty("signalsystem.baseUrl") ?: "http://203.0.113.1:8080/"
}
