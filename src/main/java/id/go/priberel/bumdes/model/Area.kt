package id.go.priberel.bumdes.model

/**
 * A province, city, district or village; the JSON keys are the property names.
 */
data class Area(
        var id: Int,
        var name: String
)
