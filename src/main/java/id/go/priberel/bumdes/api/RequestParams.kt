/*
 * Holds the request bodies the app sends to its API, each serialized to JSON by Gson. A property
 * with @SerializedName goes out under that snake_case key, and any other property goes out under
 * its own Kotlin name. SignUpCompanyData repeats the company fields of SignUp but carries no JSON
 * names; it is Parcelable instead.
 */
package id.go.priberel.bumdes.api

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import id.go.priberel.bumdes.model.BusinessCategory
import id.go.priberel.bumdes.model.ExpenseTransactionItem
import id.go.priberel.bumdes.model.IncomeTransactionItem
import kotlinx.android.parcel.Parcelize

object RequestParams {
  /**
   * Admin and company fields travel together in one body, and both years are sent as strings
   * rather than numbers.
   */
  data class SignUp(
    @SerializedName("admin_name")
    var adminName: String,
    @SerializedName("admin_email")
    var adminEmail: String,
    @SerializedName("position_id")
    var adminPositionId: Int,
    @SerializedName("admin_phone")
    var adminPhone: String,
    @SerializedName("admin_pin")
    var adminPin: String,

    @SerializedName("bumdes_name")
    var companyName: String,
    @SerializedName("bumdes_address")
    var companyAddress: String,
    @SerializedName("year")
    var companyEstablishYear: String,
    @SerializedName("village_id")
    var companyVillageId: Int,
    @SerializedName("perdes_number")
    var companyRegulationNumber: String,
    @SerializedName("perdes_year")
    var companyRegulationYear: String
  )

  @Parcelize
  data class SignUpCompanyData(
    var companyName: String,
    var companyEstablishYear: String,
    var companyVillageId: Int,
    var companyAddress: String,
    var companyRegulationNumber: String,
    var companyRegulationYear: String
  ) : Parcelable

  /**
   * With no annotations, the JSON keys are exactly "phone" and "pin".
   */
  data class SignIn(
    var phone: String,
    var pin: String
  )

  data class PinUpdate(
    @SerializedName("old_pin")
    var currentPin: String,
    @SerializedName("new_pin")
    var newPin: String,
    @SerializedName("confirm_new_pin")
    var newPinConfirmation: String
  )

  data class UserCheckup(
    var answers: List<Int>
  )

  data class CreateMember(
    var name: String,
    var phone: String,
    @SerializedName("position_id")
    var positionId: Int
  )

  /**
   * newAdminId names the member who becomes admin, and both the old and new admin PINs go in the
   * same request.
   */
  data class MemberSetToAdmin(
    @SerializedName("old_admin_pin")
    var oldPin: String,
    @SerializedName("new_admin_pin")
    var newPin: String,
    @SerializedName("new_admin_id")
    var newAdminId: Int
  )

  /**
   * The position id goes under "admin_role_id" here, while SignUp and CreateMember use
   * "position_id".
   */
  data class CreateBusiness(
    var name: String,
    @SerializedName("unit_usaha_type")
    var businessCategory: BusinessCategory,
    var description: String,
    @SerializedName("admin_name")
    var adminName: String,
    @SerializedName("admin_role_id")
    var adminPositionId: Int,
    var phone: String,
    var pin: String
  )

  /**
   * The time value is sent under the key "hour".
   */
  data class CreateSchedule(
    var name: String,
    @SerializedName("member_id")
    var memberId: Int,
    var date: String,
    @SerializedName("hour")
    var time: String
  )

  data class CreateIncomeTransaction(
    var date: String,
    var products: List<IncomeTransactionItem>
  )

  data class CreateExpenseTransaction(
    var date: String,
    @SerializedName("paid_to")
    var paidTo: String,
    var products: List<ExpenseTransactionItem>
  )

  /**
   * amount goes out as "value", and the Int fundStatementType goes out as "is_in".
   */
  data class CreateFundStatement(
    var date: String,
    var description: String,
    @SerializedName("value")
    var amount: Int,
    @SerializedName("is_in")
    var fundStatementType: Int
  )

  /**
   * With Gson's default settings, a null email is left out of the JSON rather than sent as null.
   */
  data class CreateCommunication(
    var name: String,
    var email: String?,
    var title: String,
    var message: String
  )

  /**
   * positionName and email have no annotations, so they keep their camelCase names as JSON keys.
   */
  data class CreateMemberOrganization(
    var name: String,
    var phone: String,
    @SerializedName("position_id")
    var positionId: Int,
    var positionName: String,
    var email: String
  )

  /**
   * These plain classes have no data-class equals or toString, and each serializes to a single-key
   * JSON object.
   */
  class CreateReplyCommunication(
    var message: String
  )

  class CreatePhoneForgetPin(
    var phone: String
  )

  class PinReset(
    var pin: String
  )

}
