/*
 * Stand-in backend (see StubServer.kt): the business unit of the token's account: its members
 * (list, add, delete, hand the admin role over to one), its schedules (list, create, mark done,
 * delete) and its business plans (list, and the two plain HTML pages the app shows in a WebView:
 * a form that creates a plan, posted back here, and one plan's page). The company admin may read
 * the member and schedule lists of the company's units.
 */
package stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter

object BusinessRoutes {
    private val isPin = Regex("\\d{6}")
    private val types = listOf("Usaha Baru", "Pengembangan Usaha")

    private fun now() = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

    private fun esc(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun html(title: String, body: String) =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">" +
            "<title>${esc(title)}</title></head><body><h3>${esc(title)}</h3>$body</body></html>"

    fun register(s: StubServer) {
        fun unitOf(account: JsonObject?) = s.find("businesses", account!!["business_id"].asInt)
        /** The unit's own admin reads it; the company admin reads any unit of the company. */
        fun readable(id: String, account: JsonObject?) = s.find("businesses", id.toInt())?.takeIf {
            it["company_id"] == account!!["company_id"] && (account["role"].asInt == 1 || it["id"] == account["business_id"])
        }
        fun ownRow(table: String, id: String, account: JsonObject?) =
            s.find(table, id.toInt())?.takeIf { it["business_id"] == account!!["business_id"] }
        fun isAdmin(member: JsonObject) =
            s.where("accounts") { it["role"].asInt == 2 && it["business_id"] == member["business_id"] && it["phone"] == member["phone"] }.isNotEmpty()

        // ---- members ----

        s.route("GET", "businesses/{}/members") { r, account ->
            val unit = readable(r.params[0], account)
            if (unit == null) s.fail("Unit usaha tidak ditemukan")
            else s.ok(JsonArray().apply {
                s.where("business_members") { it["business_id"] == unit["id"] }.forEach { m ->
                    add(JsonObject().apply {
                        for (key in listOf("id", "name", "phone")) add(key, m[key])
                        add("position", JsonObject().apply { add("position_id", m["position_id"]); add("position_name", m["position_name"]) })
                        addProperty("is_admin", isAdmin(m))
                    })
                }
            })
        }

        s.route("POST", "members") { r, account ->
            val body = r.json
            val text = { key: String -> body[key]?.takeIf { it.isJsonPrimitive }?.asString?.trim().orEmpty() }
            val unit = unitOf(account)
            val position = s.where("business_positions") { it["position_id"].asInt == body["position_id"]?.asInt }.firstOrNull()
            when {
                unit == null -> s.fail("Unit usaha tidak ditemukan")
                text("name").isEmpty() -> s.fail("Nama wajib diisi")
                text("phone").length < 7 -> s.fail("Nomor telepon tidak valid")
                position == null -> s.fail("Jabatan tidak dikenal")
                s.where("business_members") { it["business_id"] == unit["id"] && it["phone"].asString == text("phone") }.isNotEmpty() ->
                    s.fail("Nomor telepon sudah terdaftar sebagai anggota")
                else -> s.ok(JsonObject().apply {
                    add("id", s.insert("business_members", JsonObject().apply {
                        add("business_id", unit["id"])
                        addProperty("name", text("name"))
                        addProperty("phone", text("phone"))
                        add("position_id", position["position_id"])
                        add("position_name", position["position_name"])
                    })["id"])
                })
            }
        }

        s.route("DELETE", "members/{}") { r, account ->
            val member = ownRow("business_members", r.params[0], account)
            when {
                member == null -> s.fail("Anggota tidak ditemukan")
                isAdmin(member) -> s.fail("Admin unit usaha tidak dapat dihapus")
                else -> s.ok().also { s.table("business_members").remove(member) }
            }
        }

        // The member gets the unit's admin account with the PIN sent; the old admin's account goes.
        s.route("POST", "members/admin") { r, account ->
            val body = r.json
            val member = ownRow("business_members", body["new_admin_id"].asString, account)
            when {
                member == null -> s.fail("Anggota tidak ditemukan")
                body["old_admin_pin"].asString != account!!["pin"].asString -> s.fail("PIN admin salah")
                !isPin.matches(body["new_admin_pin"].asString) -> s.fail("PIN harus 6 digit")
                s.where("accounts") { it["phone"] == member["phone"] }.isNotEmpty() -> s.fail("Nomor telepon ${member["phone"].asString} sudah terdaftar")
                else -> {
                    s.insert("accounts", JsonObject().apply {
                        add("name", member["name"])
                        add("phone", member["phone"])
                        add("pin", body["new_admin_pin"])
                        addProperty("role", 2)
                        add("position_id", member["position_id"])
                        add("company_id", account["company_id"])
                        add("business_id", account["business_id"])
                    })
                    s.table("accounts").remove(account)
                    s.ok(message = "Admin unit usaha diganti")
                }
            }
        }

        // ---- schedules ----

        s.route("GET", "businesses/{}/schedules") { r, account ->
            val unit = readable(r.params[0], account)
            if (unit == null) s.fail("Unit usaha tidak ditemukan")
            else s.ok(JsonArray().apply {
                s.where("schedules") { it["business_id"] == unit["id"] }.sortedBy { it["date"].asString + it["hour"].asString }.forEach { add(it) }
            })
        }

        s.route("POST", "schedules") { r, account ->
            val body = r.json
            val unit = unitOf(account)
            val member = s.find("business_members", body["member_id"].asInt)?.takeIf { unit != null && it["business_id"] == unit["id"] }
            val valid = runCatching { LocalDate.parse(body["date"].asString); LocalTime.parse(body["hour"].asString) }.isSuccess
            when {
                unit == null -> s.fail("Unit usaha tidak ditemukan")
                body["name"].asString.isBlank() -> s.fail("Nama kegiatan wajib diisi")
                member == null -> s.fail("Anggota tidak ditemukan")
                !valid -> s.fail("Tanggal atau jam tidak valid")
                else -> s.ok().also {
                    s.insert("schedules", JsonObject().apply {
                        add("business_id", unit["id"])
                        addProperty("name", body["name"].asString.trim())
                        add("member_id", member["id"])
                        add("member_name", member["name"])
                        add("date", body["date"])
                        add("hour", body["hour"])
                        addProperty("is_finished", 0)
                        addProperty("finished_at", "")
                    })
                }
            }
        }

        s.route("PUT", "schedules/{}/done") { r, account ->
            val schedule = ownRow("schedules", r.params[0], account)
            when {
                schedule == null -> s.fail("Jadwal tidak ditemukan")
                schedule["is_finished"].asInt == 1 -> s.fail("Jadwal sudah selesai")
                else -> s.ok().also { schedule.addProperty("is_finished", 1); schedule.addProperty("finished_at", now()) }
            }
        }

        s.route("DELETE", "schedules/{}") { r, account ->
            val schedule = ownRow("schedules", r.params[0], account)
            if (schedule == null) s.fail("Jadwal tidak ditemukan") else s.ok().also { s.table("schedules").remove(schedule) }
        }

        // ---- business plans ----

        s.route("GET", "business-plans") { _, account ->
            val unit = unitOf(account)
            if (unit == null) s.fail("Unit usaha tidak ditemukan")
            else s.ok(JsonArray().apply {
                s.where("business_plans") { it["business_id"] == unit["id"] }.forEach { plan ->
                    add(JsonObject().apply { for (key in listOf("id", "name", "type")) add(key, plan[key]) })
                }
            })
        }

        fun formPage(token: String, unit: JsonObject, message: String) = html("Rencana Usaha ${unit["name"].asString}",
            (if (message.isEmpty()) "" else "<p>${esc(message)}</p>") +
                "<form method=\"post\" action=\"businessplan?token=${esc(token)}\">" +
                "<p><label>Nama rencana<br><input name=\"name\"></label></p>" +
                "<p><label>Jenis<br><select name=\"type\">${types.joinToString("") { "<option>${esc(it)}</option>" }}</select></label></p>" +
                "<p><label>Uraian<br><textarea name=\"description\"></textarea></label></p>" +
                "<p><button type=\"submit\">Simpan</button></p></form>")

        fun planPage(plan: JsonObject) = html(plan["name"].asString,
            listOf("Jenis" to "type", "Uraian" to "description", "Dibuat" to "created_at")
                .joinToString("") { (label, key) -> "<p><b>$label</b><br>${esc(plan[key].asString)}</p>" })

        // Without id the form for a new plan, with id that plan's page.
        s.page("GET", "businessplan") { r, account ->
            val unit = unitOf(account)
            val id = r.query["id"]
            when {
                unit == null -> html("Unit usaha tidak ditemukan", "")
                id == null -> formPage(r.query["token"]!!, unit, "")
                else -> ownRow("business_plans", id, account)?.let { planPage(it) } ?: html("Rencana usaha tidak ditemukan", "")
            }
        }

        s.page("POST", "businessplan") { r, account ->
            val form = String(r.body).split('&').filter { '=' in it }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8").trim() }
            val unit = unitOf(account)
            when {
                unit == null -> html("Unit usaha tidak ditemukan", "")
                form["name"].isNullOrEmpty() -> formPage(r.query["token"]!!, unit, "Nama rencana wajib diisi")
                form["type"] !in types -> formPage(r.query["token"]!!, unit, "Jenis rencana tidak dikenal")
                else -> planPage(s.insert("business_plans", JsonObject().apply {
                    add("business_id", unit["id"])
                    addProperty("name", form["name"])
                    addProperty("type", form["type"])
                    addProperty("description", form["description"].orEmpty())
                    addProperty("created_at", now())
                }))
            }
        }
    }
}
