/*
 * Holds the states MemberViewModel posts: a start, success and failure state per action, plus one
 * shared connection failure.
 */
package id.go.priberel.bumdes.ui.business.member

enum class MemberViewState  {
    SERVER_CONNECTION_FAILED,

    FETCH_MEMBERS,
    FETCH_MEMBERS_SUCCESS,
    FETCH_MEMBERS_FAILED,

    FETCH_CREATE_MEMBER,
    FETCH_CREATE_MEMBER_SUCCESS,
    FETCH_CREATE_MEMBER_FAILED,

    FETCH_DELETE_MEMBER,
    FETCH_DELETE_MEMBER_SUCCESS,
    FETCH_DELETE_MEMBER_FAILED
}
