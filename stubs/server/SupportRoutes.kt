/*
 * Stand-in backend (see StubServer.kt): the help proposals of the token's company (list, and submit
 * as a multipart request with the chosen items as JSON and the PDF as "file") and its support
 * tickets (list, create, detail with the replies, reply).
 */
package stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object SupportRoutes {
    private fun now() = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

    fun register(s: StubServer) {
        s.route("GET", "proposals") { _, account ->
            s.ok(JsonArray().apply {
                s.where("proposals") { it["company_id"] == account!!["company_id"] }.forEach { proposal ->
                    add(JsonObject().apply {
                        add("id", proposal["id"])
                        add("bumdes_id", proposal["company_id"])
                        for (key in listOf("filename", "created_at", "file_url", "status_name", "status_id", "items")) add(key, proposal[key])
                    })
                }
            })
        }

        s.route("POST", "proposals") { r, account ->
            val items = r.parts["items"]?.text?.let { JsonParser().parse(it) }?.takeIf { it.isJsonArray }?.asJsonArray
            val file = r.parts["file"]
            when {
                items == null || items.size() == 0 -> s.fail("Pilih minimal satu jenis bantuan")
                file == null || file.bytes.isEmpty() -> s.fail("File proposal wajib diunggah")
                !String(file.bytes.take(4).toByteArray()).startsWith("%PDF") -> s.fail("File proposal harus berformat PDF")
                else -> {
                    val proposal = s.insert("proposals", JsonObject().apply {
                        add("company_id", account!!["company_id"])
                        // Items made on the phone (negative ids) are new to the server: id 0, kept by name.
                        add("items", JsonArray().apply {
                            items.forEach { item ->
                                add(JsonObject().apply {
                                    addProperty("id", maxOf(item.asJsonObject["id"].asInt, 0))
                                    add("name", item.asJsonObject["name"])
                                })
                            }
                        })
                        addProperty("filename", file.fileName)
                        addProperty("file_size", file.bytes.size)
                        addProperty("created_at", now())
                        addProperty("status_id", 1)
                        addProperty("status_name", "Diajukan")
                    })
                    proposal.addProperty("file_url", "files/proposals/${proposal["id"].asInt}/${file.fileName}")
                    s.ok(message = "Usulan bantuan terkirim")
                }
            }
        }

        fun ticketOf(id: String, account: JsonObject?) =
            id.toIntOrNull()?.let { s.find("tickets", it) }?.takeIf { it["company_id"] == account!!["company_id"] }

        fun ticketJson(ticket: JsonObject) = JsonObject().apply {
            for (key in listOf("id", "name", "email", "title", "open", "created_at")) add(key, ticket[key])
        }

        fun addReply(ticketId: Int, message: String) = s.insert("ticket_replies", JsonObject().apply {
            addProperty("ticket_id", ticketId)
            addProperty("is_admin", 0)
            addProperty("message", message)
            addProperty("is_read", 0)
            addProperty("created_at", now())
            addProperty("admin_name", "")
        })

        s.route("GET", "tickets") { _, account ->
            s.ok(JsonArray().apply { s.where("tickets") { it["company_id"] == account!!["company_id"] }.forEach { add(ticketJson(it)) } })
        }

        s.route("POST", "tickets") { r, account ->
            val body = r.json
            fun text(key: String) = body[key]?.takeIf { !it.isJsonNull }?.asString.orEmpty().trim()
            when {
                text("name").isEmpty() -> s.fail("Nama wajib diisi")
                text("title").isEmpty() -> s.fail("Judul wajib diisi")
                text("message").isEmpty() -> s.fail("Pesan wajib diisi")
                else -> {
                    val ticket = s.insert("tickets", JsonObject().apply {
                        add("company_id", account!!["company_id"])
                        addProperty("name", text("name"))
                        addProperty("email", text("email"))
                        addProperty("title", text("title"))
                        addProperty("open", 1)
                        addProperty("created_at", now())
                    })
                    // The ticket's message opens its conversation.
                    addReply(ticket["id"].asInt, text("message"))
                    s.ok(ticketJson(ticket), "Tiket berhasil dibuat")
                }
            }
        }

        s.route("GET", "tickets/{}") { r, account ->
            val ticket = ticketOf(r.params[0], account) ?: return@route s.fail("Tiket tidak ditemukan")
            val replies = s.where("ticket_replies") { it["ticket_id"] == ticket["id"] }
            // The company has now read the admin's replies.
            replies.filter { it["is_admin"].asInt == 1 }.forEach { it.addProperty("is_read", 1) }
            s.ok(ticketJson(ticket).apply {
                add("replies", JsonArray().apply {
                    replies.forEach { reply ->
                        add(JsonObject().apply {
                            for (key in listOf("id", "is_admin", "message", "is_read", "created_at", "admin_name")) add(key, reply[key])
                        })
                    }
                })
            })
        }

        s.route("POST", "tickets/{}/replies") { r, account ->
            val ticket = ticketOf(r.params[0], account)
            val message = r.json["message"]?.takeIf { !it.isJsonNull }?.asString.orEmpty().trim()
            when {
                ticket == null -> s.fail("Tiket tidak ditemukan")
                ticket["open"].asInt != 1 -> s.fail("Tiket sudah ditutup")
                message.isEmpty() -> s.fail("Pesan wajib diisi")
                else -> {
                    addReply(ticket["id"].asInt, message)
                    s.ok(message = "Balasan terkirim")
                }
            }
        }
    }
}
