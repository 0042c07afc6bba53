/*
 * Stand-in backend (see StubServer.kt): the business units of the token's company (list, create
 * with its admin account and admin member, delete, PIN reset of a unit's admin), the company's
 * health checkup and the PIN change of the signed-in account.
 */
package stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object CompanyRoutes {
    private val isPin = Regex("\\d{6}")

    fun register(s: StubServer) {
        fun unitOf(id: String, account: JsonObject?) =
            s.find("businesses", id.toInt())?.takeIf { it["company_id"] == account!!["company_id"] }

        s.route("GET", "businesses") { _, account ->
            s.ok(JsonArray().apply {
                s.where("businesses") { it["company_id"] == account!!["company_id"] }.forEach { add(AuthRoutes.businessProfile(it)) }
            })
        }

        s.route("POST", "businesses") { r, account ->
            val body = r.json
            val category = s.find("business_categories", body["unit_usaha_type"].asJsonObject["id"].asInt)
            val phone = body["phone"].asString
            when {
                body["name"].asString.isBlank() || body["admin_name"].asString.isBlank() -> s.fail("Nama wajib diisi")
                category == null || category["parent_id"].asInt == 0 -> s.fail("Sub kategori tidak dikenal")
                s.where("business_positions") { it["position_id"] == body["admin_role_id"] }.isEmpty() -> s.fail("Jabatan tidak dikenal")
                !isPin.matches(body["pin"].asString) -> s.fail("PIN harus 6 digit")
                s.where("accounts") { it["phone"].asString == phone }.isNotEmpty() -> s.fail("Nomor telepon $phone sudah terdaftar")
                else -> {
                    val unit = s.insert("businesses", JsonObject().apply {
                        add("company_id", account!!["company_id"])
                        add("name", body["name"])
                        add("category_id", category["id"])
                        add("category_name", category["name"])
                        add("description", body["description"])
                        addProperty("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                    })
                    val position = s.where("business_positions") { it["position_id"] == body["admin_role_id"] }.first()
                    s.insert("business_members", JsonObject().apply {
                        add("business_id", unit["id"])
                        add("name", body["admin_name"])
                        addProperty("phone", phone)
                        add("position_id", position["position_id"])
                        add("position_name", position["position_name"])
                    })
                    s.insert("accounts", JsonObject().apply {
                        add("name", body["admin_name"])
                        addProperty("phone", phone)
                        add("pin", body["pin"])
                        addProperty("role", 2)
                        add("position_id", body["admin_role_id"])
                        add("company_id", account!!["company_id"])
                        add("business_id", unit["id"])
                    })
                    s.ok(JsonObject().apply {
                        add("unit_usaha_id", unit["id"])
                        add("unit_usaha_type_data", JsonObject().apply { add("id", category["id"]); add("name", category["name"]) })
                    })
                }
            }
        }

        s.route("DELETE", "businesses/{}") { r, account ->
            val unit = unitOf(r.params[0], account)
            if (unit == null) s.fail("Unit usaha tidak ditemukan")
            else {
                s.table("businesses").remove(unit)
                s.where("accounts") { it["business_id"] == unit["id"] }.forEach { s.table("accounts").remove(it) }
                s.ok(message = "Unit usaha dihapus")
            }
        }

        s.route("PUT", "businesses/{}/pin") { r, account ->
            val admin = unitOf(r.params[0], account)?.let { unit -> s.where("accounts") { it["business_id"] == unit["id"] && it["role"].asInt == 2 }.firstOrNull() }
            val pin = r.json["pin"].asString
            when {
                admin == null -> s.fail("Admin unit usaha tidak ditemukan")
                !isPin.matches(pin) -> s.fail("PIN harus 6 digit")
                else -> { admin.addProperty("pin", pin); s.ok(message = "PIN diatur ulang") }
            }
        }

        // Three yes/no answers (1/0), the yearly turnover in rupiah and the share of profit paid
        // to the village in percent, scored out of 100.
        s.route("POST", "health-checkup") { r, account ->
            val answers = r.json["answers"].asJsonArray.map { it.asLong }
            if (answers.size != 5 || answers.take(3).any { it != 0L && it != 1L } || answers.drop(3).any { it < 0 }) {
                s.fail("Jawaban cek kesehatan tidak lengkap")
            } else {
                val score = 20 * answers.take(3).sum() + minOf(answers[3] / 5_000_000, 20) + minOf(answers[4], 100) / 5
                val label = when {
                    score >= 80 -> "Maju"
                    score >= 60 -> "Berkembang"
                    score >= 40 -> "Tumbuh"
                    else -> "Dasar"
                }
                s.find("companies", account!!["company_id"].asInt)!!.apply {
                    add("checkup_answers", r.json["answers"])
                    addProperty("classification_name", label)
                    addProperty("classification_score", score.toString())
                    addProperty("checkup_done", true)
                }
                s.ok(JsonObject().apply {
                    addProperty("classification_name", label)
                    addProperty("classification_score", score.toString())
                })
            }
        }

        s.route("PUT", "pin") { r, account ->
            val body = r.json
            when {
                body["old_pin"].asString != account!!["pin"].asString -> s.fail("PIN saat ini salah")
                !isPin.matches(body["new_pin"].asString) -> s.fail("PIN harus 6 digit")
                body["new_pin"] != body["confirm_new_pin"] -> s.fail("Konfirmasi PIN tidak sama")
                else -> { account.add("pin", body["new_pin"]); s.ok(message = "PIN diubah") }
            }
        }
    }
}
