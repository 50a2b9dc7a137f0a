// Stand-in for the app's REST backend (not the real server): a small in-memory HTTP server (JDK
// HttpServer + Gson) for exactly the endpoints the app calls under api/. It really stores and checks
// users, tokens, notes, analyses and orders. The payment endpoints (orders/{id}/pay, alipay) answer
// unpaid unless a test's own call sets `paid`. Run alone: mvn -o test-compile antrun:run@backend-stand-in [-Dbackend.port=8080]
package stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.Instant
import java.util.Base64
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

class BackendStandIn {
    private class UserRecord(val id: Int, val username: String, var email: String, var password: String,
                             var phone: String?, var nickname: String?, val createdAt: String, var updatedAt: String)
    private class NoteRecord(val id: String, val userId: Int, var title: String, var content: String,
                             val createdAt: Instant, var updatedAt: Instant)
    private class Reply(val status: Int, val body: Any)

    /** Set by a test's own call: when true the payment endpoints answer paid. */
    val paid = AtomicBoolean(false)
    private val gson = Gson()
    private val users = mutableListOf<UserRecord>()
    private val tokens = mutableMapOf<String, Int>()
    private val notes = mutableListOf<NoteRecord>()
    private val analyses = mutableMapOf<Int, Pair<Int, Map<String, Any?>>>()
    private val orders = mutableMapOf<Long, MutableMap<String, Any?>>()
    private val alipayTrades = mutableMapOf<String, String>()
    private var nextId = 1
    private var server: HttpServer? = null

    init {
        // An administrator account; DiagnosticsTest gives it to the app's diagnostics (BackendConnectionTester) to sign in with.
        users += UserRecord(nextId++, "admin", "admin@example.com", "admin123", null, "管理员", now(), now())
    }

    val port: Int get() = server!!.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** Starts on 127.0.0.1 (port 0 = a free port). */
    fun start(port: Int = 0): BackendStandIn {
        val httpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        httpServer.executor = Executors.newCachedThreadPool { runnable -> Thread(runnable).apply { isDaemon = true } }
        httpServer.createContext("/") { exchange -> handle(exchange) }
        httpServer.start()
        server = httpServer
        return this
    }

    fun stop() {
        server?.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val json = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            synchronized(this) {
                route(exchange.requestMethod, exchange.requestURI.path.trimEnd('/'), json, query,
                    exchange.requestHeaders.getFirst("Authorization"))
            }
        } catch (e: Exception) {
            Reply(500, mapOf("code" to 500, "result" to "ERROR", "success" to false, "message" to "服务器错误: ${e.message}"))
        }
        val bytes = gson.toJson(reply.body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(method: String, path: String, json: JsonObject, query: Map<String, String>, authorization: String?): Reply {
        val segments = path.removePrefix("/api/").split("/")
        if (path == "/api/health") return ok(mapOf("status" to "OK", "timestamp" to now(), "message" to "服务运行正常",
            "totalUsers" to users.size, "version" to "stand-in", "database" to mapOf("connected" to true)))
        when ("$method $path") {
            "POST /api/auth/register" -> return register(json)
            "POST /api/auth/login" -> return login(json)
            "POST /api/alipay/createAppOrder" -> return createAlipayOrder(json)
            "GET /api/alipay/query" -> return queryAlipayOrder(query["orderNo"].orEmpty())
        }
        val token = authorization?.removePrefix("Bearer ").orEmpty()
        val user = tokens[token]?.let { id -> users.first { it.id == id } }
            ?: return Reply(401, mapOf("code" to 401, "result" to "UNAUTHORIZED", "success" to false, "message" to "未登录或登录已过期"))
        return when {
            path == "/api/auth/me" -> ok(mapOf("result" to "success", "success" to true, "data" to userJson(user)))
            segments[0] == "user" -> userEndpoint(method, segments.getOrNull(1), json, user, token)
            segments[0] == "analysis" -> analysisEndpoint(method, segments.getOrNull(1), json, query, user)
            segments[0] == "notes" -> notesEndpoint(method, segments.getOrNull(1), json, query, user)
            segments[0] == "orders" -> ordersEndpoint(method, segments.getOrNull(1), segments.getOrNull(2), json, user)
            else -> notFound()
        }
    }

    // ---- users and tokens ----

    private fun register(json: JsonObject): Reply {
        val username = json.str("username").orEmpty()
        val email = json.str("email").orEmpty()
        val password = json.str("password").orEmpty()
        val refused = when {
            username.isBlank() || email.isBlank() || password.isBlank() -> "用户名、邮箱和密码不能为空"
            json.str("confirmPassword") != null && json.str("confirmPassword") != password -> "两次输入的密码不一致"
            users.any { it.username == username } -> "用户名已存在"
            users.any { it.email == email } -> "邮箱已被注册"
            else -> null
        }
        if (refused != null) return fail(refused)
        val user = UserRecord(nextId++, username, email, password, json.str("phone"), json.str("nickname"), now(), now())
        users += user
        val token = newToken(user)
        return ok(mapOf("code" to 1000, "result" to "SUCCESS", "success" to true, "message" to "注册成功", "token" to token,
            "userId" to user.id, "user" to userJson(user), "data" to mapOf("token" to token, "user" to userJson(user))))
    }

    private fun login(json: JsonObject): Reply {
        val name = json.str("usernameOrEmail") ?: json.str("email") ?: json.str("username")
        val user = users.firstOrNull { it.username == name || it.email == name }
        if (user == null || user.password != json.str("password")) return fail("用户名或密码错误")
        val token = newToken(user)
        return ok(mapOf("code" to 1000, "result" to "success", "success" to true, "message" to "登录成功", "token" to token,
            "user" to userJson(user), "data" to mapOf("token" to token, "user" to userJson(user), "result" to "SUCCESS", "message" to "登录成功")))
    }

    private fun userEndpoint(method: String, action: String?, json: JsonObject, user: UserRecord, token: String): Reply =
        when ("$method $action") {
            "POST logout" -> { tokens.remove(token); success("退出成功") }
            "GET profile", "GET validate-token" -> success("获取成功", userJson(user))
            "PUT profile" -> {
                json.str("email")?.let { user.email = it }
                user.phone = json.str("phone") ?: user.phone
                json.str("nickname")?.let { user.nickname = it }
                user.updatedAt = now()
                success("更新成功", userJson(user))
            }
            "POST change-password" -> when {
                json.str("currentPassword") != user.password -> fail("当前密码错误")
                json.str("newPassword").isNullOrBlank() -> fail("新密码不能为空")
                else -> { user.password = json.str("newPassword")!!; success("密码修改成功") }
            }
            else -> notFound()
        }

    private fun newToken(user: UserRecord) = UUID.randomUUID().toString().also { tokens[it] = user.id }

    private fun userJson(user: UserRecord) = mapOf("id" to user.id, "username" to user.username, "email" to user.email,
        "phone" to user.phone, "nickname" to user.nickname, "membershipType" to "FREE", "createdAt" to user.createdAt,
        "updatedAt" to user.updatedAt)

    // ---- signal analysis ----

    private fun analysisEndpoint(method: String, id: String?, json: JsonObject, query: Map<String, String>, user: UserRecord): Reply {
        if (method == "POST" && id == "signal") {
            val analysisId = nextId++
            val record = mapOf("result" to "SUCCESS", "message" to "分析完成", "analysisId" to analysisId, "resultData" to analyze(json))
            analyses[analysisId] = user.id to record
            return ok(record)
        }
        if (method == "GET" && id == "history") {
            val page = query["page"]?.toIntOrNull() ?: 1
            val pageSize = query["pageSize"]?.toIntOrNull() ?: 10
            val own = analyses.values.filter { it.first == user.id }.map { it.second }.reversed()
            return success("获取成功", own.drop((page - 1) * pageSize).take(pageSize))
        }
        val record = id?.toIntOrNull()?.let { analyses[it] }?.takeIf { it.first == user.id } ?: return notFound()
        return when (method) {
            "GET" -> success("获取成功", record.second["resultData"])
            "DELETE" -> { analyses.remove(id.toInt()); success("删除成功") }
            else -> notFound()
        }
    }

    /** Time axis from the sampling rate; for fourier/fft/spectrum also the DFT magnitude and phase. */
    private fun analyze(json: JsonObject): Map<String, Any?> {
        val parameters = json.getAsJsonObject("parameters") ?: JsonObject()
        val samplingRate = parameters.get("samplingRate")?.asDouble ?: 1.0
        val signal = json.getAsJsonArray("signalData")?.map { it.asDouble } ?: List(100) { i ->
            (parameters.get("amplitude")?.asDouble ?: 1.0) * sin(2 * Math.PI * (parameters.get("frequency")?.asDouble ?: 1.0) * i / samplingRate)
        }
        val result = mutableMapOf<String, Any?>("outputSignal" to signal, "timeAxis" to signal.indices.map { it / samplingRate })
        if (json.str("analysisType")?.lowercase() in setOf("fourier", "fft", "spectrum")) {
            val bins = (0..signal.size / 2).map { k ->
                val re = signal.indices.sumOf { n -> signal[n] * cos(2 * Math.PI * k * n / signal.size) }
                val im = -signal.indices.sumOf { n -> signal[n] * sin(2 * Math.PI * k * n / signal.size) }
                hypot(re, im) to atan2(im, re)
            }
            result["frequencyAxis"] = bins.indices.map { it * samplingRate / signal.size }
            result["magnitude"] = bins.map { it.first }
            result["phase"] = bins.map { it.second }
        }
        return result
    }

    // ---- notes ----

    private fun notesEndpoint(method: String, id: String?, json: JsonObject, query: Map<String, String>, user: UserRecord): Reply {
        val own = notes.filter { it.userId == user.id }.sortedByDescending { it.id.toInt() }
        val page = query["page"]?.toIntOrNull() ?: 1
        val limit = query["limit"]?.toIntOrNull() ?: 10
        when ("$method ${id.orEmpty()}") {
            "POST " -> {
                val title = json.str("title")
                if (title.isNullOrBlank()) return noteFail("标题不能为空")
                val note = NoteRecord((nextId++).toString(), user.id, title, json.str("content").orEmpty(), Instant.now(), Instant.now())
                notes += note
                return noteOk("笔记创建成功", noteJson(note))
            }
            "GET ", "GET search" -> {
                val text = if (id == "search") query["q"] else query["search"]
                val found = own.filter { text == null || text in it.title || text in it.content }
                val pageNotes = found.drop((page - 1) * limit).take(limit).map { noteJson(it) }
                return ok(mapOf("success" to true, "count" to pageNotes.size, "total" to found.size, "data" to pageNotes))
            }
            "GET stats" -> {
                val characters = own.sumOf { it.content.length }
                val weekAgo = Instant.now().minusSeconds(7 * 24 * 3600)
                return noteOk("获取成功", mapOf("totalNotes" to own.size, "recentNotes" to own.count { it.createdAt > weekAgo },
                    "totalCharacters" to characters, "averageCharacters" to if (own.isEmpty()) 0 else characters / own.size,
                    "latestNotes" to own.take(5).map { noteJson(it) }))
            }
            "POST batch-delete" -> {
                val ids = json.getAsJsonArray("noteIds")?.map { it.asString }.orEmpty()
                val deleted = own.filter { it.id in ids }
                notes.removeAll(deleted)
                return noteOk("已删除 ${deleted.size} 条笔记", mapOf("deletedCount" to deleted.size, "requestedCount" to ids.size, "deletedAt" to now()))
            }
        }
        val note = own.firstOrNull { it.id == id } ?: return Reply(404, mapOf("success" to false, "message" to "笔记不存在"))
        return when (method) {
            "GET" -> noteOk("获取成功", noteJson(note))
            "PUT" -> {
                json.str("title")?.let { note.title = it }
                json.str("content")?.let { note.content = it }
                note.updatedAt = Instant.now()
                noteOk("笔记更新成功", noteJson(note))
            }
            "DELETE" -> { notes.remove(note); noteOk("笔记删除成功", mapOf("id" to note.id, "title" to note.title)) }
            else -> notFound()
        }
    }

    private fun noteJson(note: NoteRecord) = mapOf("id" to note.id, "title" to note.title, "content" to note.content,
        "createdAt" to note.createdAt.toString(), "updatedAt" to note.updatedAt.toString())

    private fun noteOk(message: String, data: Any?) = ok(mapOf("success" to true, "message" to message, "data" to data))
    private fun noteFail(message: String) = Reply(400, mapOf("success" to false, "message" to message))

    // ---- billing: orders and Alipay (unpaid unless `paid` is set) ----

    private fun ordersEndpoint(method: String, id: String?, action: String?, json: JsonObject, user: UserRecord): Reply {
        if (method == "POST" && id == null) {
            val orderId = (nextId++).toLong()
            val order = mutableMapOf<String, Any?>("id" to orderId, "orderNumber" to "ORD${System.currentTimeMillis()}$orderId",
                "membershipType" to json.str("membershipType"), "amount" to json.get("amount")?.asDouble, "status" to "PENDING",
                "createdAt" to now(), "userId" to user.id)
            orders[orderId] = order
            return ok(mapOf("code" to 200, "result" to "success", "message" to "订单创建成功", "data" to order))
        }
        val order = id?.toLongOrNull()?.let { orders[it] }?.takeIf { it["userId"] == user.id } ?: return notFound()
        if (method != "POST" || action != "pay") return notFound()
        if (!paid.get()) return ok(mapOf("code" to 402, "result" to "fail", "message" to "支付未完成"))
        order["status"] = "PAID"
        order["paymentMethod"] = json.str("payment_method")
        order["transactionId"] = json.str("transaction_id")
        return ok(mapOf("code" to 200, "result" to "success", "message" to "支付成功", "data" to order))
    }

    private fun createAlipayOrder(json: JsonObject): Reply {
        val outTradeNo = json.str("outTradeNo")
        if (outTradeNo.isNullOrBlank() || json.str("totalAmount").isNullOrBlank()) return ok(mapOf("code" to 400, "message" to "订单参数不完整"))
        alipayTrades[outTradeNo] = json.str("totalAmount")!!
        val content = "app_id=stand-in&biz_content=" + gson.toJson(mapOf("out_trade_no" to outTradeNo,
            "total_amount" to json.str("totalAmount"), "subject" to json.str("subject"))) + "&method=alipay.trade.app.pay"
        val sign = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(content.toByteArray()))
        return ok(mapOf("code" to 200, "message" to "订单创建成功", "data" to mapOf("orderString" to "$content&sign=$sign", "outTradeNo" to outTradeNo)))
    }

    private fun queryAlipayOrder(orderNo: String): Reply {
        val amount = alipayTrades[orderNo] ?: return ok(mapOf("code" to 404, "result" to "fail", "message" to "订单不存在"))
        val status = if (paid.get()) "TRADE_SUCCESS" else "WAIT_BUYER_PAY"
        return ok(mapOf("code" to 200, "result" to "success", "message" to "查询成功",
            "data" to mapOf("out_trade_no" to orderNo, "trade_status" to status, "total_amount" to amount)))
    }

    // ---- replies ----

    private fun ok(body: Any) = Reply(200, body)
    private fun success(message: String, data: Any? = null) =
        ok(mapOf("code" to 1000, "result" to "SUCCESS", "success" to true, "message" to message, "data" to data))
    private fun fail(message: String) = ok(mapOf("code" to 1001, "result" to "FAIL", "success" to false, "message" to message))
    private fun notFound() = Reply(404, mapOf("code" to 404, "result" to "NOT_FOUND", "success" to false, "message" to "资源不存在"))
    private fun now() = Instant.now().toString()
    private fun JsonObject.str(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asString
}

/** Starts the stand-in on its own: argument 1 is the port (default 8080). */
fun main(args: Array<String>) {
    val standIn = BackendStandIn().start(args.firstOrNull()?.toInt() ?: 8080)
    println("Backend stand-in listening on ${standIn.baseUrl} (point ApiConfig.BASE_URL or -Dsignalsystem.baseUrl here)")
    Thread.currentThread().join()
}
