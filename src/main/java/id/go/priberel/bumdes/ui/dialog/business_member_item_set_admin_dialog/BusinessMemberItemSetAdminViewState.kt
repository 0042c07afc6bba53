/*
 * States the set-admin dialog moves through: request sent, done, or failed.
 */
package id.go.priberel.bumdes.ui.dialog.business_member_item_set_admin_dialog

enum class BusinessMemberItemSetAdminViewState {
    SERVER_ERROR,
    SET_ADMIN,
    SET_ADMIN_COMPLETED
}
