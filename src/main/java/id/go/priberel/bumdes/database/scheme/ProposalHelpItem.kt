package id.go.priberel.bumdes.database.scheme

data class ProposalHelpItem(
    var id: Int,
    var name: String
)
