package id.go.priberel.bumdes.model

/**
 * Also embedded in Business, where its two fields are the id and name columns of tb_business.
 */
data class BusinessCategory(
        var id: Int,
        var name: String
)
