/*
 * Progress and outcome states that the business plan view model posts.
 */
package id.go.priberel.bumdes.ui.business.business_plan

enum class BusinessPlanViewState {
    SERVER_CONNECTION_FAILED,

    FETCH_BUSINESS_PLANS,
    FETCH_BUSINESS_PLANS_SUCCESS,
    FETCH_BUSINESS_PLANS_FAILED
}
