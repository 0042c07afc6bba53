package id.go.priberel.bumdes.api

/**
 * The two keys every reply carries; the ResponseData wrappers add their data to it.
 */
open class BaseResponse {
    var success: Boolean = false
    var message: String = ""
}
