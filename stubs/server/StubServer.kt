/*
 * Stand-in for the app's backend, which can't be had here: a small in-memory REST server on
 * 127.0.0.1 with the endpoints the app calls. Its reference data and first accounts come from
 * seed.json beside this file; everything else it works out from the requests (PIN checks, tokens,
 * creating, listing, deleting, totals). Tests and the start command (README) run it.
 */
package stub

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.Executors

class StubServer(private val port: Int, private val seedFile: File = File("stubs/server/seed.json")) {
    class Request(val method: String, val params: List<String>, val query: Map<String, String>, val body: ByteArray, val contentType: String, val token: String?) {
        val json: JsonObject by lazy { JsonParser().parse(String(body)).asJsonObject }

        /** The parts of a multipart/form-data body by name. */
        val parts: Map<String, Part> by lazy {
            val boundary = "--" + contentType.substringAfter("boundary=").trim('"')
            val text = String(body, Charsets.ISO_8859_1)
            text.split(boundary).drop(1).dropLast(1).associate { chunk ->
                val head = chunk.substringBefore("\r\n\r\n")
                val content = chunk.substringAfter("\r\n\r\n").removeSuffix("\r\n")
                val name = Regex("name=\"([^\"]*)\"").find(head)!!.groupValues[1]
                val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
                name to Part(fileName, content.toByteArray(Charsets.ISO_8859_1))
            }
        }
    }

    class Part(val fileName: String?, val bytes: ByteArray) {
        val text: String get() = String(bytes)
    }

    private class Route(val method: String, val pattern: Regex, val auth: Boolean, val handle: (Request, JsonObject?) -> Any?)

    private val routes = mutableListOf<Route>()
    private var http: HttpServer? = null
    lateinit var db: JsonObject
        private set
    private val tokens = mutableMapOf<String, Int>()
    /** Every request as "METHOD path", for tests that check that nothing was sent. */
    val requests = mutableListOf<String>()
    /** What would go out by SMS (new PINs). */
    val outbox = mutableListOf<String>()

    init {
        reset()
        AuthRoutes.register(this)
        ReferenceRoutes.register(this)
        OrganizationRoutes.register(this)
        FundRoutes.register(this)
        SignUpRoutes.register(this)
        CompanyRoutes.register(this)
        SupportRoutes.register(this)
        FinanceRoutes.register(this)
        BusinessRoutes.register(this)
    }

    /** Back to the seed data, with no sessions. */
    @Synchronized
    fun reset() {
        db = JsonParser().parse(seedFile.readText()).asJsonObject
        tokens.clear()
        requests.clear()
        outbox.clear()
    }

    fun start(): StubServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.executor = Executors.newFixedThreadPool(4)
        server.createContext("/v1/") { exchange -> serve(exchange) }
        server.start()
        http = server
        return this
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    /** pattern: a path below /v1/ where {} stands for one segment, handed on in params. */
    fun route(method: String, pattern: String, auth: Boolean = true, handle: (Request, JsonObject?) -> JsonObject) {
        routes += Route(method, Regex(pattern.replace("{}", "([^/]+)")), auth, handle)
    }

    /** A plain HTML page (shown in the app's WebView), its token in the query: handle answers the page. */
    fun page(method: String, pattern: String, handle: (Request, JsonObject) -> String) {
        routes += Route(method, Regex(pattern), false) { r, _ -> accountOf(r.query["token"])?.let { handle(r, it) } }
    }

    // ---- helpers for the route files ----

    fun table(name: String): JsonArray = db.getAsJsonArray(name) ?: JsonArray().also { db.add(name, it) }

    fun find(table: String, id: Int): JsonObject? = table(table).firstOrNull { it.asJsonObject["id"].asInt == id }?.asJsonObject

    fun where(table: String, test: (JsonObject) -> Boolean): List<JsonObject> = table(table).map { it.asJsonObject }.filter(test)

    fun insert(table: String, row: JsonObject): JsonObject {
        row.addProperty("id", (table(table).maxOfOrNull { it.asJsonObject["id"].asInt } ?: 0) + 1)
        table(table).add(row)
        return row
    }

    fun newToken(accountId: Int): String = UUID.randomUUID().toString().also { tokens[it] = accountId }

    fun ok(data: Any? = null, message: String = ""): JsonObject = JsonObject().apply {
        addProperty("success", true)
        addProperty("message", message)
        if (data != null) add("data", data as? JsonElement ?: gson.toJsonTree(data))
    }

    fun fail(message: String): JsonObject = JsonObject().apply {
        addProperty("success", false)
        addProperty("message", message)
    }

    fun accountOf(token: String?): JsonObject? = tokens[token]?.let { find("accounts", it) }

    private fun serve(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path.removePrefix("/v1/")
            val method = exchange.requestMethod
            synchronized(this) { requests += "$method $path" }
            val route = routes.firstOrNull { it.method == method && it.pattern.matches(path) }
            if (route == null) return reply(exchange, 404, fail("Not found: $method $path"))
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val token = exchange.requestHeaders.getFirst("Authorization")
            val request = Request(method, route.pattern.matchEntire(path)!!.groupValues.drop(1), query,
                exchange.requestBody.readBytes(), exchange.requestHeaders.getFirst("Content-Type").orEmpty(), token)
            val reply = synchronized(this) {
                val account = accountOf(token)
                if (route.auth && account == null) null else route.handle(request, account)
            }
            if (reply == null) reply(exchange, 401, fail("Unauthorized")) else reply(exchange, 200, reply)
        } catch (e: Exception) {
            e.printStackTrace()
            reply(exchange, 500, fail(e.toString()))
        }
    }

    private fun reply(exchange: HttpExchange, status: Int, body: Any) {
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", if (body is String) "text/html; charset=utf-8" else "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        val gson = Gson()
        val NULL: JsonElement = JsonNull.INSTANCE
    }
}
