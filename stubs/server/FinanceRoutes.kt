/*
 * Stand-in backend (see StubServer.kt): the finance of a business unit. For a date range, the
 * income and expense totals and the transactions in it (newest first); incomes, purchases and other
 * expenses of the token's unit: create, detail, delete (marked deleted, then out of the totals). The
 * company admin sees the finance and details of its company's units. Seed rows give their date as
 * days before today ("days_ago"), turned into a date when first read.
 */
package stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate

object FinanceRoutes {
    /** One kind of transaction: its table, data_type, path and the keys of its detail. */
    private class Kind(val table: String, val type: Int, val path: String, val dateKey: String, val itemsKey: String, val paidToKey: String?)

    private val kinds = listOf(
        Kind("incomes", 1, "incomes", "created_at", "products", null),
        Kind("purchases", 2, "purchases", "purchase_date", "products", "supplier_name"),
        Kind("other_expenses", 3, "other-expenses", "date", "details", "paid_to"),
    )

    fun register(s: StubServer) {
        fun rows(kind: Kind): List<JsonObject> = s.where(kind.table) { true }.onEach { row ->
            row.remove("days_ago")?.let { row.addProperty("date", LocalDate.now().minusDays(it.asLong).toString()) }
        }

        fun amount(row: JsonObject) = Math.round(row["items"].asJsonArray.sumOf {
            it.asJsonObject["quantity"].asDouble * it.asJsonObject["price"].asDouble
        }).toInt()

        fun mayView(business: JsonObject?, account: JsonObject) = business != null &&
            business["company_id"] == account["company_id"] && (account["role"].asInt == 1 || business["id"] == account["business_id"])

        fun date(text: String?) = runCatching { LocalDate.parse(text) }.getOrNull()

        s.route("GET", "businesses/{}/finance") { r, account ->
            val business = s.find("businesses", r.params[0].toInt())
            val start = date(r.query["start"])
            val end = date(r.query["end"])
            when {
                !mayView(business, account!!) -> s.fail("Unit usaha tidak ditemukan")
                start == null || end == null || end < start -> s.fail("Rentang tanggal tidak valid")
                else -> {
                    val notas = kinds.flatMap { kind -> rows(kind).map { kind to it } }
                        .filter { (_, row) -> row["business_id"] == business!!["id"] && LocalDate.parse(row["date"].asString) in start..end }
                        .sortedWith(compareByDescending<Pair<Kind, JsonObject>> { it.second["date"].asString }.thenByDescending { it.second["id"].asInt })
                    val counted = notas.filter { it.second["deleted"].asInt == 0 }
                    s.ok(JsonObject().apply {
                        addProperty("in_total", counted.filter { it.first.type == 1 }.sumOf { amount(it.second) })
                        addProperty("out_total", counted.filter { it.first.type != 1 }.sumOf { amount(it.second) })
                        add("notas", JsonArray().apply {
                            notas.forEach { (kind, row) ->
                                add(JsonObject().apply {
                                    add("data_id", row["id"])
                                    addProperty("data_type", kind.type)
                                    add("deleted", row["deleted"])
                                    add("name", business!!["name"])
                                    addProperty("amount", amount(row))
                                    add("created_at", row["date"])
                                })
                            }
                        })
                    })
                }
            }
        }

        for (kind in kinds) {
            s.route("POST", kind.path) { r, account ->
                val body = r.json
                val day = date(body["date"]?.asString)
                val items = body["products"]?.asJsonArray?.map { it.asJsonObject }.orEmpty()
                val paidTo = body["paid_to"]?.asString?.trim().orEmpty()
                when {
                    s.find("businesses", account!!["business_id"].asInt) == null -> s.fail("Hanya admin unit usaha yang dapat mencatat transaksi")
                    day == null || day > LocalDate.now() -> s.fail("Tanggal tidak valid")
                    items.isEmpty() -> s.fail("Tambahkan minimal satu barang")
                    items.any { it["name"].asString.isBlank() || it["quantity"].asDouble <= 0 || it["price"].asInt < 0 } ->
                        s.fail("Nama, jumlah dan harga barang wajib diisi")
                    kind.type == 2 && paidTo.isEmpty() -> s.fail("Penerima pembayaran wajib diisi")
                    else -> s.ok().also {
                        s.insert(kind.table, JsonObject().apply {
                            add("business_id", account["business_id"])
                            addProperty("date", day.toString())
                            if (kind.paidToKey != null) addProperty("paid_to", paidTo)
                            add("items", JsonArray().apply {
                                items.forEach { item -> add(JsonObject().apply { for (key in listOf("name", "quantity", "price")) add(key, item[key]) }) }
                            })
                            addProperty("deleted", 0)
                        })
                    }
                }
            }

            s.route("GET", "${kind.path}/{}") { r, account ->
                val row = rows(kind).firstOrNull { it["id"].asInt == r.params[0].toInt() }
                    ?.takeIf { mayView(s.find("businesses", it["business_id"].asInt), account!!) }
                if (row == null) s.fail("Transaksi tidak ditemukan")
                else s.ok(JsonObject().apply {
                    if (kind.type == 1) add("company_name", s.find("businesses", row["business_id"].asInt)!!["name"])
                    if (kind.paidToKey != null) add(kind.paidToKey, row["paid_to"])
                    add(kind.dateKey, row["date"])
                    add(kind.itemsKey, row["items"])
                })
            }

            s.route("DELETE", "${kind.path}/{}") { r, account ->
                val row = rows(kind).firstOrNull { it["id"].asInt == r.params[0].toInt() && it["business_id"] == account!!["business_id"] }
                when {
                    row == null -> s.fail("Transaksi tidak ditemukan")
                    row["deleted"].asInt == 1 -> s.fail("Transaksi sudah dihapus")
                    else -> s.ok().also { row.addProperty("deleted", 1) }
                }
            }
        }
    }
}
