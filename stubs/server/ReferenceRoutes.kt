/*
 * Stand-in backend (see StubServer.kt): the reference data of seed.json (areas, positions,
 * business categories, help items).
 */
package stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object ReferenceRoutes {
    fun register(s: StubServer) {
        fun list(rows: List<JsonObject>, vararg keys: String) = JsonArray().apply {
            rows.forEach { row -> add(JsonObject().apply { keys.forEach { add(it, row[it]) } }) }
        }
        s.route("GET", "provinces", auth = false) { _, _ -> s.ok(list(s.where("provinces") { true }, "id", "name")) }
        s.route("GET", "provinces/{}/cities", auth = false) { r, _ ->
            s.ok(list(s.where("cities") { it["province_id"].asString == r.params[0] }, "id", "name"))
        }
        s.route("GET", "cities/{}/districts", auth = false) { r, _ ->
            s.ok(list(s.where("districts") { it["city_id"].asString == r.params[0] }, "id", "name"))
        }
        s.route("GET", "districts/{}/villages", auth = false) { r, _ ->
            s.ok(list(s.where("villages") { it["district_id"].asString == r.params[0] }, "id", "name"))
        }
        s.route("GET", "company-positions", auth = false) { _, _ ->
            s.ok(list(s.where("company_positions") { true }, "position_id", "position_name", "is_base_data"))
        }
        s.route("GET", "business-positions") { _, _ ->
            s.ok(list(s.where("business_positions") { true }, "position_id", "position_name"))
        }
        s.route("GET", "business-categories") { _, _ ->
            s.ok(list(s.where("business_categories") { it["parent_id"].asInt == 0 }, "id", "name"))
        }
        s.route("GET", "business-categories/{}/subcategories") { r, _ ->
            s.ok(list(s.where("business_categories") { it["parent_id"].asString == r.params[0] }, "id", "name"))
        }
        s.route("GET", "help-items") { _, _ -> s.ok(list(s.where("help_items") { true }, "id", "name")) }
    }
}
