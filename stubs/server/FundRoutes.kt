/*
 * Stand-in backend (see StubServer.kt): the fund statements of the token's company and their total.
 */
package stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject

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
    }
}
