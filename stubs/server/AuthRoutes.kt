/*
 * Stand-in backend (see StubServer.kt): app version, sign-in, session check and forgotten PIN.
 */
package stub

import com.google.gson.JsonObject

object AuthRoutes {
    fun register(s: StubServer) {
        s.route("GET", "version", auth = false) { _, _ ->
            s.ok().apply { addProperty("version_code", s.db["version_code"].asInt) }
        }

        s.route("POST", "signin", auth = false) { r, _ ->
            val account = s.where("accounts") { it["phone"].asString == r.json["phone"].asString }.firstOrNull()
            when {
                account == null -> s.fail("Nomor telepon belum terdaftar")
                account["pin"].asString != r.json["pin"].asString -> s.fail("PIN yang Anda masukkan salah")
                else -> s.ok(userData(s, account).apply { addProperty("access_token", s.newToken(account["id"].asInt)) })
            }
        }

        s.route("GET", "session", auth = false) { r, _ ->
            val account = s.accountOf(r.token)
            if (account == null) s.fail("Sesi Anda telah berakhir") else s.ok(userData(s, account))
        }

        s.route("POST", "forgot-pin", auth = false) { r, _ ->
            val phone = r.json["phone"].asString
            val account = s.where("accounts") { it["phone"].asString == phone }.firstOrNull()
            if (account == null) s.fail("Nomor $phone tidak terdaftar")
            else {
                val pin = (0 until 6).map { ('0'..'9').random() }.joinToString("")
                account.addProperty("pin", pin)
                s.outbox += "$phone: PIN baru Anda $pin"
                s.ok(message = "PIN baru telah dikirim melalui SMS ke $phone")
            }
        }
    }

    /** What sign-in and the session check tell about an account. */
    fun userData(s: StubServer, account: JsonObject): JsonObject {
        val company = s.find("companies", account["company_id"].asInt)!!
        return JsonObject().apply {
            addProperty("role", account["role"].asInt)
            add("bumdes_profile", companyProfile(s, company))
            add("profile", s.find("businesses", account["business_id"].asInt)?.let { businessProfile(it) } ?: StubServer.NULL)
            addProperty("is_health_checkup_done", company["checkup_done"].asBoolean)
        }
    }

    fun companyProfile(s: StubServer, company: JsonObject): JsonObject {
        val village = s.find("villages", company["village_id"].asInt)!!
        val district = s.find("districts", village["district_id"].asInt)!!
        val city = s.find("cities", district["city_id"].asInt)!!
        val province = s.find("provinces", city["province_id"].asInt)!!
        fun area(a: JsonObject) = JsonObject().apply { add("id", a["id"]); add("name", a["name"]) }
        return JsonObject().apply {
            add("bumdes", company["name"])
            add("office_address", company["office_address"])
            add("province", area(province))
            add("city", area(city))
            add("district", area(district))
            add("village", area(village))
            add("classification_score", company["classification_score"])
            add("classification_name", company["classification_name"])
            add("phone", company["phone"])
            add("email", company["email"])
            add("is_verified", company["is_verified"])
        }
    }

    fun businessProfile(business: JsonObject): JsonObject = JsonObject().apply {
        for (key in listOf("id", "name", "category_id", "category_name", "description", "created_at")) add(key, business[key])
    }
}
