/*
 * Lists the states the communication view model posts: a loading, success and failure value for
 * each action, plus shared connection and internet errors and a reply-only internet error.
 */
package id.go.priberel.bumdes.ui.company.communication

enum class CommunicationViewState {
    SERVER_CONNECTION_FAILED,
    INTERNET_ERROR,
    REPLY_INTERNET_ERROR,
    FETCH_COMMUNICATION,
    FETCH_COMMUNICATION_SUCCESS,
    FETCH_COMMUNICATION_FAILED,
    FETCH_REPLY_COMMUNICATION,
    FETCH_REPLY_COMMUNICATION_FAILED,
    FETCH_REPLY_COMMUNICATION_COMPLETE,
    FETCH_CREATE_COMMUNICATION,
    FETCH_CREATE_COMMUNICATION_COMPLETE,
    FETCH_CREATE_COMMUNICATION_FAILED
}
