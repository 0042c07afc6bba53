/*
 * Stand-in backend (see StubServer.kt): the organization members of the token's company.
 */
package stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject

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
    }
}
