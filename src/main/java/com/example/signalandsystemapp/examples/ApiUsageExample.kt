/*
 * Shows how the auth and notes repositories are called and how their Result values are read,
 * printing everything to standard output. Each example launches one coroutine in the caller's
 * scope and calls one repository method with fixed sample values. It prints fields of the success
 * value, prints the failure's message otherwise, and catches anything thrown outside the Result.
 * Both repositories are fields of one instance, so all examples run on that instance share them.
 * The companion configures the ApiClient instance with a context, the configured base URL and a
 * debug flag, and checkLoginStatus reads the auth token from an ApiClient instance.
 */
package com.example.signalandsystemapp.examples

import android.content.Context
import com.example.signalandsystemapp.network.ApiConfig
import com.example.signalandsystemapp.network.client.ApiClient
import com.example.signalandsystemapp.network.repository.AuthRepository
import com.example.signalandsystemapp.network.repository.NotesRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * API使用示例
 * 演示如何使用网络请求功能
 */
class ApiUsageExample {

    /**
     * Created once per instance and used by the register, login, current-user, logout,
     * health-check and login-status examples.
     */
    private val authRepository = AuthRepository()
    /**
     * Used by every note example: create, list, search, update, delete and stats.
     */
    private val notesRepository = NotesRepository()

    /**
     * 用户注册示例
     */
    fun registerExample(scope: CoroutineScope) {
        // launch returns at once with a Job that is dropped, so registerExample returns before any
        // output appears and the caller cannot wait for it; cancelling the scope cancels the work.
        scope.launch {
            try {
                val result = authRepository.register(
                    username = "testuser",
                    email = "test@example.com",
                    password = "password123",
                )

                // A Result is either a success or a failure, so exactly one of this block and the
                // exceptionOrNull block below prints; getOrThrow here cannot throw because
                // isSuccess was checked first.
                if (result.isSuccess) {
                    val response = result.getOrThrow()
                    println("注册成功: ${response.message}")
                    // user is nullable, so a response without a user prints the text null instead
                    // of failing.
                    println("用户名: ${response.user?.username}")
                    println("Token已自动保存")
                }

                result.exceptionOrNull()?.let { exception ->
                    println("注册失败: ${exception.message}")
                }

            } catch (e: Exception) {
                // Reached only when something is thrown rather than wrapped in the Result, for
                // example by the repository call itself.
                println("注册异常: ${e.message}")
            }
        }
    }

    /**
     * 用户登录示例
     */
    fun loginExample(scope: CoroutineScope) {
        // Same launch, check and print pattern as registerExample; only the call and the printed
        // fields differ.
        scope.launch {
            try {
                val result = authRepository.login(
                    email = "test@example.com",
                    password = "password123",
                )

                if (result.isSuccess) {
                    val response = result.getOrThrow()
                    println("登录成功: ${response.message}")
                    println("用户ID: ${response.user?.id}")
                    println("Token已自动保存")
                }

                result.exceptionOrNull()?.let { exception ->
                    println("登录失败: ${exception.message}")
                }

            } catch (e: Exception) {
                println("登录异常: ${e.message}")
            }
        }
    }

    /**
     * 获取当前用户信息示例
     */
    fun getCurrentUserExample(scope: CoroutineScope) {
        scope.launch {
            try {
                // Takes no arguments, so which user comes back depends on state not passed in
                // here.
                val result = authRepository.getCurrentUser()

                if (result.isSuccess) {
                    val user = result.getOrThrow()
                    println("当前用户: ${user.username}")
                    println("邮箱: ${user.email}")
                    println("创建时间: ${user.createdAt}")
                }

                result.exceptionOrNull()?.let { exception ->
                    println("获取用户信息失败: ${exception.message}")
                }

            } catch (e: Exception) {
                println("获取用户信息异常: ${e.message}")
            }
        }
    }

    /**
     * 创建笔记示例
     */
    fun createNoteExample(scope: CoroutineScope) {
        scope.launch {
            try {
                val result = notesRepository.createNote(
                    title = "信号与系统学习笔记",
                    content = "今天学习了傅里叶变换的基本概念...",
                )

                if (result.isSuccess) {
                    val note = result.getOrThrow()
                    println("笔记创建成功: ${note.title}")
                    println("笔记ID: ${note.id}")
                    println("创建时间: ${note.createdAt}")
                }

                result.exceptionOrNull()?.let { exception ->
                    println("创建笔记失败: ${exception.message}")
                }

            } catch (e: Exception) {
                println("创建笔记异常: ${e.message}")
            }
        }
    }

    /**
     * 获取笔记列表示例
     */
    fun getNotesExample(scope: CoroutineScope) {
        scope.launch {
            try {
                // Passes the literal arguments 1, 10 and null positionally; the printed count and
                // total come from the response, not from these numbers.
                val result = notesRepository.getNotes(1, 10, null)

                if (result.isSuccess) {
                    val response = result.getOrThrow()
                    println("获取到 ${response.count} 条笔记，共 ${response.total} 条")

                    // Prints one line per note in data; an empty list prints only the summary
                    // line.
                    response.data.forEach { note ->
                        println("- ${note.title} (${note.createdAt})")
                    }
                }

                result.exceptionOrNull()?.let { exception ->
                    println("获取笔记列表失败: ${exception.message}")
                }

            } catch (e: Exception) {
                println("获取笔记列表异常: ${e.message}")
            }
        }
    }

    /**
     * 搜索笔记示例
     */
    fun searchNotesExample(scope: CoroutineScope) {
        scope.launch {
            try {
                // Named arguments fix the query, page 1 and a limit of 5 for this sample search.
                val result = notesRepository.searchNotes(
                    query = "傅里叶",
                    page = 1,
                    limit = 5,
                )

                if (result.isSuccess) {
                    val response = result.getOrThrow()
                    println("搜索到 ${response.count} 条相关笔记")

                    response.data.forEach { note ->
                        println("- ${note.title}")
                    }
                }

                result.exceptionOrNull()?.let { exception ->
                    println("搜索笔记失败: ${exception.message}")
                }

            } catch (e: Exception) {
                println("搜索笔记异常: ${e.message}")
            }
        }
    }

    /**
     * 更新笔记示例
     */
    fun updateNoteExample(scope: CoroutineScope, noteId: String) {
        // noteId is passed through unchanged from the caller; an id printed by createNoteExample
        // or getNotesExample can be supplied here.
        scope.launch {
            try {
                val result = notesRepository.updateNote(
                    noteId = noteId,
                    title = "信号与系统学习笔记（已更新）",
                    content = "今天学习了傅里叶变换的基本概念，包括连续时间和离散时间...",
                )

                if (result.isSuccess) {
                    val note = result.getOrThrow()
                    println("笔记更新成功: ${note.title}")
                    println("更新时间: ${note.updatedAt}")
                }

                result.exceptionOrNull()?.let { exception ->
                    println("更新笔记失败: ${exception.message}")
                }

            } catch (e: Exception) {
                println("更新笔记异常: ${e.message}")
            }
        }
    }

    /**
     * 删除笔记示例
     */
    fun deleteNoteExample(scope: CoroutineScope, noteId: String) {
        scope.launch {
            try {
                val result = notesRepository.deleteNote(noteId)

                if (result.isSuccess) {
                    // Prints the success value itself, in whatever string form its type gives.
                    println("删除成功: ${result.getOrThrow()}")
                }

                result.exceptionOrNull()?.let { exception ->
                    println("删除失败: ${exception.message}")
                }

            } catch (e: Exception) {
                println("删除异常: ${e.message}")
            }
        }
    }

    /**
     * 获取笔记统计信息示例
     */
    fun getNotesStatsExample(scope: CoroutineScope) {
        scope.launch {
            try {
                val result = notesRepository.getNotesStats()

                if (result.isSuccess) {
                    val stats = result.getOrThrow()
                    println("笔记统计信息:")
                    println("- 总笔记数: ${stats.totalNotes}")
                    println("- 最近笔记数: ${stats.recentNotes}")
                    println("- 总字符数: ${stats.totalCharacters}")
                    println("- 平均字符数: ${stats.averageCharacters}")

                    println("最新笔记:")
                    // latestNotes is iterated directly, so stats with no latest notes print the
                    // heading with nothing under it.
                    stats.latestNotes.forEach { note ->
                        println("  - ${note.title} (${note.createdAt})")
                    }
                }

                result.exceptionOrNull()?.let { exception ->
                    println("获取统计信息失败: ${exception.message}")
                }

            } catch (e: Exception) {
                println("获取统计信息异常: ${e.message}")
            }
        }
    }

    /**
     * 登出示例
     */
    fun logoutExample() {
        // Called outside any coroutine, so logout is not a suspending function; the message after
        // it prints unconditionally.
        authRepository.logout()
        println("已登出，Token已清除")
    }

    /**
     * 健康检查示例
     */
    fun healthCheckExample(scope: CoroutineScope) {
        scope.launch {
            try {
                val result = authRepository.healthCheck()

                if (result.isSuccess) {
                    val response = result.getOrThrow()
                    println("服务器状态: ${response.status}")
                    println("时间戳: ${response.timestamp}")
                    println("版本: ${response.version}")
                    // Comparing with true treats a missing database object and a null or false
                    // connected flag alike, so each of these prints the abnormal-connection line.
                    if (response.database?.connected == true) {
                        println("数据库连接正常")
                    } else {
                        println("数据库连接异常")
                    }
                }

                result.exceptionOrNull()?.let { exception ->
                    println("健康检查失败: ${exception.message}")
                }

            } catch (e: Exception) {
                println("健康检查异常: ${e.message}")
            }
        }
    }

    /**
     * 检查登录状态
     */
    fun checkLoginStatus() {
        // isLoggedIn is also called outside a coroutine, and its answer decides whether the token
        // is read at all.
        val isLoggedIn = authRepository.isLoggedIn()
        println("当前登录状态: ${if (isLoggedIn) "已登录" else "未登录"}")

        if (isLoggedIn) {
            // 只显示Token的前20个字符
            val apiClient = ApiClient.getInstance()
            val token = apiClient.getAuthToken()
            // take(20) returns the whole token when it is shorter than 20 characters, and the
            // ellipsis is appended either way; a 12-character token prints all 12 characters
            // followed by three dots.
            println("当前Token: ${token.take(20)}...")
        }
    }

    companion object {

        /**
         * 初始化API客户端
         */
        fun initializeApiClient(context: Context) {
            // Configures the instance returned by ApiClient.getInstance with the given context,
            // ApiConfig.BASE_URL and logging switched on; isDebug is hard-coded to true here,
            // whatever the build type.
            val apiClient = ApiClient.getInstance()

            // 初始化API客户端
            val baseUrl = ApiConfig.BASE_URL // 服务器地址

            apiClient.initialize(
                context = context,
                baseUrl = baseUrl,
                isDebug = true // 启用日志
            )
        }
    }
}
