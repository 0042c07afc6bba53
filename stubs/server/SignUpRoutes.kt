/*
 * Stand-in backend (see StubServer.kt): sign-up of a BUMDes and its admin from the app's multipart
 * form. It creates the company (with the name and size of the uploaded document, if any), the
 * admin's account (role 1) and the admin's row among the organization members.
 */
package stub

import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object SignUpRoutes {
    fun register(s: StubServer) {
        s.route("POST", "signup", auth = false) { r, _ ->
            fun part(name: String) = r.parts[name]!!.text
            val phone = part("admin_phone")
            if (s.where("accounts") { it["phone"].asString == phone }.isNotEmpty()) {
                return@route s.fail("Nomor telepon $phone sudah terdaftar")
            }
            val company = s.insert("companies", JsonObject().apply {
                addProperty("name", part("bumdes_name"))
                addProperty("office_address", part("bumdes_address"))
                addProperty("village_id", part("village_id").toInt())
                addProperty("year", part("year"))
                addProperty("perdes_number", part("perdes_number"))
                addProperty("perdes_year", part("perdes_year"))
                addProperty("phone", phone)
                addProperty("email", part("admin_email"))
                addProperty("is_verified", 0)
                addProperty("classification_name", "")
                addProperty("classification_score", "")
                addProperty("checkup_done", false)
                addProperty("document_name", r.parts["file"]?.fileName)
                addProperty("document_size", r.parts["file"]?.bytes?.size)
            })
            s.insert("accounts", JsonObject().apply {
                addProperty("name", part("admin_name"))
                addProperty("phone", phone)
                addProperty("pin", part("admin_pin"))
                addProperty("role", 1)
                addProperty("company_id", company["id"].asInt)
                addProperty("business_id", 0)
            })
            val position = s.where("company_positions") { it["position_id"].asString == part("position_id") }.first()
            s.insert("organization_members", JsonObject().apply {
                addProperty("company_id", company["id"].asInt)
                addProperty("name", part("admin_name"))
                addProperty("phone", phone)
                addProperty("email", part("admin_email"))
                add("position_id", position["position_id"])
                add("position_name", position["position_name"])
                addProperty("is_admin", true)
                addProperty("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
            })
            s.ok(message = "Pendaftaran BUMDes berhasil")
        }
    }
}
