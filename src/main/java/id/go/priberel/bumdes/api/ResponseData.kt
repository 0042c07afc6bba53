/*
 * Describes the Gson-mapped shapes of server replies. Each nested class extends BaseResponse and
 * adds a payload, usually a nullable `data` field holding either one nested Data record or a list
 * of model or database scheme objects. @SerializedName ties snake_case JSON keys to Kotlin
 * property names, so the JSON key, not the property name, must match the server. Callers
 * deserialize a reply into one of these classes and read `data`, which keeps its null default when
 * the key is absent.
 */
package id.go.priberel.bumdes.api

import com.google.gson.annotations.SerializedName

import id.go.priberel.bumdes.database.scheme.Member
import id.go.priberel.bumdes.database.scheme.MemberOrganization
import id.go.priberel.bumdes.database.scheme.ProposalHelpItem
import id.go.priberel.bumdes.model.Area
import id.go.priberel.bumdes.model.BusinessCategory
import id.go.priberel.bumdes.model.BusinessMemberPosition
import id.go.priberel.bumdes.model.BusinessPlan
import id.go.priberel.bumdes.model.BusinessProfile
import id.go.priberel.bumdes.model.CompanyMemberPosition
import id.go.priberel.bumdes.model.CompanyProfile
import id.go.priberel.bumdes.model.ExpenseTransactionItem
import id.go.priberel.bumdes.model.FinanceTransaction
import id.go.priberel.bumdes.model.IncomeTransactionItem
import id.go.priberel.bumdes.model.Schedule

/**
 * Serves only as a namespace, so reply types are referenced as ResponseData.SignIn,
 * ResponseData.Finance and so on.
 */
object ResponseData {
    open class VersionCode : BaseResponse() {
        /**
         * Keeps its initializer value 0 when the reply has no version_code key.
         */
        @SerializedName("version_code")
        var versionCode: Int = 0
    }

    open class SignIn : BaseResponse() {
        var data: Data? = null

        /**
         * The nested Data records have no no-arg constructor, so Gson builds them without running
         * Kotlin's constructor. A missing key can therefore leave even a non-null-typed property
         * such as accessToken holding null.
         */
        data class Data(
            @SerializedName("access_token")
            var accessToken: String,
            var role: Int,
            @SerializedName("bumdes_profile")
            var companyProfile: CompanyProfile,
            @SerializedName("profile")
            var businessProfile: BusinessProfile?,
            @SerializedName("is_health_checkup_done")
            var isHealthCheckupChecked: Boolean
        )
    }

    /**
     * Carries the same fields as SignIn.Data except accessToken. A session check returns role and
     * profiles for a token the app already has.
     */
    open class SessionCheck : BaseResponse() {
        var data: Data? = null

        data class Data(
            var role: Int,
            @SerializedName("bumdes_profile")
            var companyProfile: CompanyProfile,
            @SerializedName("profile")
            var businessProfile: BusinessProfile?,
            @SerializedName("is_health_checkup_done")
            var isHealthCheckupChecked: Boolean
        )
    }

    open class UserCheckup : BaseResponse() {
        /**
         * The JSON key "data" lands in a property named badge. The classification score arrives
         * and is kept as a String, not a number.
         */
        @SerializedName("data")
        var badge: Data? = null

        data class Data (
            @SerializedName("classification_name")
            var label: String,
            @SerializedName("classification_score")
            var score: String
        )
    }

    open class Areas : BaseResponse() {
        var data: List<Area>? = null
    }

    open class CompanyPositions : BaseResponse() {
        var data: List<CompanyMemberPosition>? = null
    }

    open class BusinessPositions : BaseResponse() {
        var data: List<BusinessMemberPosition>? = null
    }

    open class BusinessCategories : BaseResponse() {
        var data: List<BusinessCategory>? = null
    }

    open class BusinessPlans : BaseResponse() {
        var data: List<BusinessPlan>? = null
    }

    open class Businesses : BaseResponse() {
        var data: List<BusinessProfile>? = null
    }

    open class CreateBusiness : BaseResponse() {
        var data: Data? = null

        /**
         * The server's unit_usaha_id becomes id, and unit_usaha_type_data is parsed as a full
         * BusinessCategory object.
         */
        data class Data(
            @SerializedName("unit_usaha_id")
            var id: Int,
            @SerializedName("unit_usaha_type_data")
            var businessCategory: BusinessCategory
        )
    }

    open class CreateMember : BaseResponse() {
        var data: Data? = null

        data class Data(
            var id: Int
        )
    }

    open class BusinessMembers : BaseResponse() {
        var data: List<Member>? = null
    }

    open class MembersOrganization : BaseResponse() {
        var data: List<MemberOrganization>? = null
    }

    open class ProposalHelpItemResponse : BaseResponse() {
        var data: List<ProposalHelpItem>? = null
    }

    open class Schedules : BaseResponse() {
        var data: List<Schedule>? = null
    }

    open class Finance : BaseResponse() {
        var data: Data? = null

        /**
         * in_total and out_total are whole-number Int totals, and notas is the transaction list
         * behind them.
         */
        data class Data(
            @SerializedName("in_total")
            var amountRevenue: Int,
            @SerializedName("out_total")
            var amountExpense: Int,
            @SerializedName("notas")
            var transactions: List<FinanceTransaction>
        )
    }

    /**
     * Each submitted proposal carries its own list of ProposalHelpItem, so one reply nests items
     * inside proposals.
     */
    open class SubmitedProposalHelp : BaseResponse() {
        var data: List<Data>? = null

        data class Data(
            @SerializedName("id")
            var id: Int,
            @SerializedName("bumdes_id")
            var bumdesId: Int,
            @SerializedName("filename")
            var fileName: String,
            @SerializedName("created_at")
            var createdAt: String,
            @SerializedName("file_url")
            var urlFile: String,
            @SerializedName("status_name")
            var statusName: String,
            @SerializedName("status_id")
            var statusId: Int,
            @SerializedName("items")
            var items: List<ProposalHelpItem>
        )
    }

    open class IncomeDetail : BaseResponse() {
        var data: Data? = null

        data class Data(
            @SerializedName("company_name")
            var businessUnitName: String,
            @SerializedName("created_at")
            var date: String,
            @SerializedName("products")
            var transactionItems: List<IncomeTransactionItem>
        )
    }

    open class ExpensePurchaseDetail : BaseResponse() {
        var data: Data? = null

        /**
         * Purchase expenses use supplier_name, purchase_date and products as their keys.
         */
        data class Data(
            @SerializedName("supplier_name")
            var paidTo: String,
            @SerializedName("purchase_date")
            var date: String,
            @SerializedName("products")
            var transactionItems: List<ExpenseTransactionItem>
        )
    }

    open class ExpenseOtherDetail : BaseResponse() {
        var data: Data? = null

        /**
         * Other expenses use paid_to, date and details instead, yet both map onto paidTo, date and
         * transactionItems with the same ExpenseTransactionItem type.
         */
        data class Data(
            @SerializedName("paid_to")
            var paidTo: String,
            @SerializedName("date")
            var date: String,
            @SerializedName("details")
            var transactionItems: List<ExpenseTransactionItem>
        )
    }

    open class CommunicationResponse: BaseResponse(){
        var data : List<Data>? = null
        /**
         * id is the only nullable field. open is an Int flag taken as the server sends it, not a
         * Boolean.
         */
        data class Data (
            var id: Int?,
            var name: String,
            var email: String,
            var title: String,
            var open: Int,
            @SerializedName("created_at")
            var createdAt: String
        )
    }

    /**
     * Declared directly in the object rather than inside FundStatements, so it can be referenced
     * on its own. is_in and is_deleted stay Int flags, and the JSON key value maps to amount.
     */
    data class FundStatementData(
            var id: Int,
            var description: String,
            @SerializedName("value")
            var amount: Int,
            @SerializedName("is_in")
            var fundStatementType: Int,
            @SerializedName("is_deleted")
            var isDeleted: Int,
            @SerializedName("date")
            var fundStatementDate: String,
            @SerializedName("created_at")
            var createdAt: String
    )

    open class FundStatements : BaseResponse() {
        var data: Data? = null

        /**
         * The reply nests a second "data" key inside the outer data object. Here the inner key
         * holds the statement list, beside the current balance under "current".
         */
        data class Data(
            @SerializedName("current")
            var currentFundAmount: Int,
            @SerializedName("data")
            var fundStatements: List<FundStatementData>
        )
    }

    open class CreateFundStatement : BaseResponse() {
        var data: Data? = null

        /**
         * Only the new record's id is returned. CreateOrganizationMember below has the same shape.
         */
        data class Data(
                var id: Int
        )
    }

    open class CreateOrganizationMember : BaseResponse() {
        var data: Data? = null

        data class Data(
                var id: Int
        )
    }

    class DetailCommunication : BaseResponse() {
        data class ReplyData(
                var id: Int,
                var is_admin: Int,
                var message: String,
                var is_read: Int,
                var created_at: String,
                var admin_name: String
        )
        /**
         * Mirrors CommunicationResponse.Data and adds the replies thread.
         */
        data class Data(
                var id: Int?,
                var name: String,
                var email: String,
                var title: String,
                var open: Int,
                @SerializedName("created_at")
                var createdAt: String,
                var replies: List<ReplyData>
        )
        /**
         * Declared after the nested types. Gson reads fields by name, so this order has no effect
         * on parsing.
         */
        var data : Data? = null
    }
}
