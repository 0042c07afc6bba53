/*
 * Stand-in backend (see StubServer.kt): the fund statements of the token's company and their total:
 * list, record an increase (is_in 1) or a decrease (is_in 0), delete (marked, then out of the total).
 */
package stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object FundRoutes {
    fun register(s: StubServer) {
        s.route("GET", "fund-statements") { _, account ->
            val statements = s.where("fund_statements") { it["company_id"] == account!!["company_id"] }
            s.ok(JsonObject().apply {
                addProperty("current", statements.filter { it["is_deleted"].asInt == 0 }
                    .sumOf { if (it["is_in"].asInt == 1) it["value"].asInt else -it["value"].asInt })
                add("data", JsonArray().apply {
                    statements.forEach { statement ->
                        add(JsonObject().apply {
                            for (key in listOf("id", "description", "value", "is_in", "is_deleted", "date", "created_at")) add(key, statement[key])
                        })
                    }
                })
            })
        }
        s.route("POST", "fund-statements") { r, account ->
            val body = r.json
            val dateTime = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            val date = runCatching { LocalDateTime.parse(body["date"].asString, dateTime) }.getOrNull()
            val description = body["description"]?.asString?.trim().orEmpty()
            when {
                body["is_in"]?.asInt !in listOf(0, 1) -> s.fail("Jenis catatan dana tidak dikenal")
                (body["value"]?.asInt ?: 0) <= 0 -> s.fail("Jumlah dana harus lebih dari nol")
                description.isEmpty() -> s.fail("Keterangan wajib diisi")
                date == null -> s.fail("Tanggal tidak valid")
                else -> s.ok(JsonObject().apply {
                    addProperty("id", s.insert("fund_statements", JsonObject().apply {
                        add("company_id", account!!["company_id"])
                        addProperty("description", description)
                        add("value", body["value"])
                        add("is_in", body["is_in"])
                        addProperty("is_deleted", 0)
                        addProperty("date", date.format(dateTime))
                        addProperty("created_at", LocalDateTime.now().format(dateTime))
                    })["id"].asInt)
                })
            }
        }
        s.route("DELETE", "fund-statements/{}") { r, account ->
            val statement = s.find("fund_statements", r.params[0].toInt())?.takeIf { it["company_id"] == account!!["company_id"] }
            when {
                statement == null -> s.fail("Catatan dana tidak ditemukan")
                statement["is_deleted"].asInt == 1 -> s.fail("Catatan dana sudah dihapus")
                else -> s.ok().also { statement.addProperty("is_deleted", 1) }
            }
        }
    }
}
