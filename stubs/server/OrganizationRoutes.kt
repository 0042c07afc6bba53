/*
 * Stand-in backend (see StubServer.kt): the organization members of the token's company: list,
 * add (the position comes from the company positions) and delete (not the company's admin).
 */
package stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object OrganizationRoutes {
    fun register(s: StubServer) {
        s.route("GET", "organization-members") { _, account ->
            s.ok(JsonArray().apply {
                s.where("organization_members") { it["company_id"] == account!!["company_id"] }.forEach { member ->
                    add(JsonObject().apply {
                        for (key in listOf("id", "name", "phone", "email", "position_name", "is_admin")) add(key, member[key])
                    })
                }
            })
        }
        s.route("POST", "organization-members") { r, account ->
            val body = r.json
            val text = { key: String -> body[key]?.takeIf { it.isJsonPrimitive }?.asString?.trim().orEmpty() }
            val position = s.where("company_positions") { it["position_id"].asInt == body["position_id"]?.asInt }.firstOrNull()
            when {
                text("name").isEmpty() || text("phone").isEmpty() || text("email").isEmpty() -> s.fail("Nama, telepon dan email wajib diisi")
                position == null -> s.fail("Jabatan tidak dikenal")
                s.where("organization_members") { it["company_id"] == account!!["company_id"] && it["phone"].asString == text("phone") }.isNotEmpty() ->
                    s.fail("Nomor telepon sudah terdaftar sebagai pengurus")
                else -> s.ok(JsonObject().apply {
                    addProperty("id", s.insert("organization_members", JsonObject().apply {
                        add("company_id", account!!["company_id"])
                        addProperty("name", text("name"))
                        addProperty("phone", text("phone"))
                        addProperty("email", text("email"))
                        add("position_id", position["position_id"])
                        add("position_name", position["position_name"])
                        addProperty("is_admin", false)
                        addProperty("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                    })["id"].asInt)
                })
            }
        }
        s.route("DELETE", "organization-members/{}") { r, account ->
            val member = s.find("organization_members", r.params[0].toInt())?.takeIf { it["company_id"] == account!!["company_id"] }
            when {
                member == null -> s.fail("Pengurus tidak ditemukan")
                member["is_admin"].asBoolean -> s.fail("Admin BUMDes tidak dapat dihapus")
                else -> s.ok().also { s.table("organization_members").remove(member) }
            }
        }
    }
}
