/*
 * A business plan's id, name and type, held as mutable data.
 */
package id.go.priberel.bumdes.model

data class BusinessPlan(
        var id: Int,
        var name: String,
        var type: String
)
