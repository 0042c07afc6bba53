/*
 * Lists the states HomeViewModel posts while fetching businesses, organization members and fund
 * statements; the EMPTY and FILLED values are never posted by HomeViewModel.
 */
package id.go.priberel.bumdes.ui.company.home

enum class HomeViewState{
    FETCH_FUND_STATEMENT,
    FETCH_FUND_STATEMENT_CONNECTION_FAILED,
    FETCH_FUND_STATEMENT_ERROR,
    FETCH_FUND_STATEMENT_COMPLETE,
    FUND_STATEMENT_EMPTY,
    FUND_STATEMENT_FILLED,
    FETCH_BUSINESS,
    FETCH_BUSINESS_CONNECTION_FAILED,
    FETCH_BUSINESS_ERROR,
    FETCH_BUSINESS_COMPLETE,
    BUSINESS_EMPTY,
    BUSINESS_FILLED,
    FETCH_ORG,
    FETCH_ORG_CONNECTION_FAILED,
    FETCH_ORG_COMPLETE,
    ORG_MEMBER_EMPTY,
    ORG_FILLED
}
