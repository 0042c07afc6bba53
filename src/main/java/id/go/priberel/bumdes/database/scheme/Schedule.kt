package id.go.priberel.bumdes.database.scheme

data class Schedule(
    var id: Int
)
