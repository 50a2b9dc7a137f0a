/*
 * Holds a user's name, nickname and login timestamp, and turns the time since login into a coarse
 * label.
 */
package com.example.signalandsystemapp.manager

data class UserInfo(
    val username: String,
    val nickname: String,
    val loginTime: Long
) {
    /**
     * Days win over hours. For example, 26 hours gives days = 1, so the label is "1天前登录". Anything
     * under one hour reports "刚刚登录".
     */
    fun getLoginDurationDescription(): String {
        val currentTime = System.currentTimeMillis()
        val diffTime = currentTime - loginTime
        val days = diffTime / (1000 * 60 * 60 * 24)
        val hours = (diffTime % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
        return when {
            days > 0 -> "${days}天前登录"
            hours > 0 -> "${hours}小时前登录"
            else -> "刚刚登录"
        }
    }
}
