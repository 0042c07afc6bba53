/*
 * Declares the server's REST calls for Retrofit. Each suspend function maps to one HTTP method and
 * a path relative to the base URL, and returns the whole Response so that a failed status can be
 * told apart from a body. Client builds the implementation, and FetchHandler.fetchWithCare can
 * take such a call and hand back the body of a 2xx reply or null. Nine calls take no token:
 * version, company positions, the four area levels, sign-up, sign-in and forgot-pin. Every other
 * call needs the token in its Authorization header.
 */
package id.go.priberel.bumdes.api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The REST endpoints. The access token goes raw in the Authorization header.
 */
interface ApiService {
    /**
     * Needs no token; the reply is parsed as ResponseData.VersionCode.
     */
    @GET("version")
    suspend fun versionAsync(): Response<ResponseData.VersionCode>

    @GET("company-positions")
    suspend fun companyPositionsAsync(): Response<ResponseData.CompanyPositions>

    /**
     * This is the first of four area lookups. Each deeper level takes the id of an item from the
     * level above, going from province to city to district to village, and all four reply as
     * ResponseData.Areas.
     */
    @GET("provinces")
    suspend fun provincesAsync(): Response<ResponseData.Areas>

    /**
     * Retrofit puts provinceId in place of {id}, so provinceId 12 requests provinces/12/cities.
     */
    @GET("provinces/{id}/cities")
    suspend fun citiesAsync(@Path("id") provinceId: Int): Response<ResponseData.Areas>

    @GET("cities/{id}/districts")
    suspend fun districtsAsync(@Path("id") cityId: Int): Response<ResponseData.Areas>

    @GET("districts/{id}/villages")
    suspend fun villagesAsync(@Path("id") districtId: Int): Response<ResponseData.Areas>

    @Multipart
    @POST("signup")
    suspend fun signUpAsync(
        @Part("admin_name") adminName: RequestBody,
        @Part("admin_email") adminEmail: RequestBody,
        @Part("position_id") positionId: RequestBody,
        @Part("admin_phone") adminPhone: RequestBody,
        @Part("admin_pin") adminPin: RequestBody,
        @Part("bumdes_name") bumdesName: RequestBody,
        @Part("bumdes_address") bumdesAddress: RequestBody,
        @Part("year") year: RequestBody,
        @Part("village_id") villageId: RequestBody,
        @Part("perdes_number") perdesNumber: RequestBody,
        @Part("perdes_year") perdesYear: RequestBody,
        @Part file: MultipartBody.Part?
    ): Response<BaseResponse>

    /**
     * Gson, which Client adds as converter, turns the RequestParams.SignIn body into JSON.
     */
    @POST("signin")
    suspend fun signInAsync(@Body requestParams: RequestParams.SignIn): Response<ResponseData.SignIn>

    /**
     * Takes the token alone. A non-2xx reply here turns into null when run through fetchWithCare.
     */
    @GET("session")
    suspend fun sessionCheckAsync(@Header("Authorization") accessToken: String): Response<ResponseData.SessionCheck>

    /**
     * Forgot-pin needs no token; only the CreatePhoneForgetPin body identifies the account.
     */
    @POST("forgot-pin")
    suspend fun forgetPin(@Body pinData: RequestParams.CreatePhoneForgetPin): Response<BaseResponse>

    /**
     * pinUpdateAsync names no target beyond the token and its body, while pinResetAsync below puts
     * a business id in the path.
     */
    @PUT("pin")
    suspend fun pinUpdateAsync(@Header("Authorization") token: String, @Body requestParams: RequestParams.PinUpdate): Response<BaseResponse>

    @PUT("businesses/{id}/pin")
    suspend fun pinResetAsync(@Header("Authorization") token: String, @Path("id") businessUnitId: Int, @Body requestParams: RequestParams.PinReset): Response<BaseResponse>

    @POST("health-checkup")
    suspend fun userCheckupAsync(@Header("Authorization") token: String, @Body requestParams: RequestParams.UserCheckup): Response<ResponseData.UserCheckup>

    @GET("business-categories")
    suspend fun businessCategoriesAsync(@Header("Authorization") token: String): Response<ResponseData.BusinessCategories>

    /**
     * Subcategories come back as the same BusinessCategories type as the top level, so one reply
     * shape serves both levels.
     */
    @GET("business-categories/{id}/subcategories")
    suspend fun businessSubCategoriesAsync(@Header("Authorization") token: String, @Path("id") businessCategoryId: Int): Response<ResponseData.BusinessCategories>

    @GET("business-positions")
    suspend fun businessPositionsAsync(@Header("Authorization") bearerAuth: String): Response<ResponseData.BusinessPositions>

    @GET("businesses")
    suspend fun businessesAsync(@Header("Authorization") bearerAuth: String): Response<ResponseData.Businesses>

    /**
     * Unlike the deletes, creating a business returns its own reply type,
     * ResponseData.CreateBusiness, rather than the bare BaseResponse.
     */
    @POST("businesses")
    suspend fun createBusinessAsync(@Header("Authorization") bearerAuth: String, @Body business: RequestParams.CreateBusiness): Response<ResponseData.CreateBusiness>

    /**
     * Deletes reply with BaseResponse only, so success and message are all the caller gets back.
     */
    @DELETE("businesses/{id}")
    suspend fun deleteBusinessAsync(@Header("Authorization") bearerAuth: String, @Path("id") businessId: Int): Response<BaseResponse>

    @GET("business-plans")
    suspend fun businessPlansAsync(@Header("Authorization") token: String): Response<ResponseData.BusinessPlans>

    @GET("businesses/{id}/members")
    suspend fun membersAsync(@Header("Authorization") token: String, @Path("id") businessId: Int): Response<ResponseData.BusinessMembers>

    /**
     * New members are posted to members, not under a business path; any business id has to travel
     * in the CreateMember body.
     */
    @POST("members")
    suspend fun createMemberAsync(@Header("Authorization") token: String, @Body requestParams: RequestParams.CreateMember): Response<ResponseData.CreateMember>

    @DELETE("members/{id}")
    suspend fun deleteMemberAsync(@Header("Authorization") token: String, @Path("id") memberId: Int): Response<BaseResponse>

    /**
     * Promotion to admin is a POST to members/admin that carries its target in the body, not in
     * the path.
     */
    @POST("members/admin")
    suspend fun memberSetToAdmin(@Header("Authorization") token: String, @Body requestParams: RequestParams.MemberSetToAdmin): Response<BaseResponse>

    @GET("businesses/{id}/schedules")
    suspend fun schedulesAsync(@Header("Authorization") token: String, @Path("id") businessId: Int): Response<ResponseData.Schedules>

    @POST("schedules")
    suspend fun createScheduleAsync(@Header("Authorization") token: String, @Body requestParams: RequestParams.CreateSchedule): Response<BaseResponse>

    /**
     * A PUT with no body: the schedule id in the path is the whole request.
     */
    @PUT("schedules/{id}/done")
    suspend fun setDoneScheduleAsync(@Header("Authorization") token: String, @Path("id") scheduleId: Int): Response<BaseResponse>

    @DELETE("schedules/{id}")
    suspend fun deleteScheduleAsync(@Header("Authorization") token: String, @Path("id") scheduleId: Int): Response<BaseResponse>

    /**
     * Start and end go as query parameters. For example, businessId 3 with start s and end e
     * requests businesses/3/finance?start=s&end=e. The caller sets the date format.
     */
    @GET("businesses/{id}/finance")
    suspend fun financeAsync(
        @Header("Authorization") accessToken: String,
        @Path("id") businessId: Int,
        @Query("start") startDate: String,
        @Query("end") endDate: String
    ): Response<ResponseData.Finance>

    @POST("incomes")
    suspend fun createIncomeTransactionAsync(@Header("Authorization") accessToken: String, @Body requestParams: RequestParams.CreateIncomeTransaction): Response<BaseResponse>

    @GET("incomes/{id}")
    suspend fun detailIncomeTransactionAsync(@Header("Authorization") accessToken: String, @Path("id") transId: Int): Response<ResponseData.IncomeDetail>

    @DELETE("incomes/{id}")
    suspend fun deleteIncomeTransactionAsync(@Header("Authorization") accessToken: String, @Path("id") transId: Int): Response<BaseResponse>

    /**
     * Purchases and other expenses share the CreateExpenseTransaction request type but post to
     * different paths. Their detail replies differ as well: ExpensePurchaseDetail versus
     * ExpenseOtherDetail.
     */
    @POST("purchases")
    suspend fun createPurchaseTransactionAsync(@Header("Authorization") accessToken: String, @Body requestParams: RequestParams.CreateExpenseTransaction): Response<BaseResponse>

    @GET("purchases/{id}")
    suspend fun detailPurchaseTransactionAsync(@Header("Authorization") accessToken: String, @Path("id") transId: Int): Response<ResponseData.ExpensePurchaseDetail>

    @DELETE("purchases/{id}")
    suspend fun deletePurchaseTransactionAsync(@Header("Authorization") accessToken: String, @Path("id") transId: Int): Response<BaseResponse>

    /**
     * Takes the same body type as a purchase; only the path decides which kind of expense is
     * stored.
     */
    @POST("other-expenses")
    suspend fun createOtherTransactionAsync(@Header("Authorization") accessToken: String, @Body requestParams: RequestParams.CreateExpenseTransaction): Response<BaseResponse>

    @GET("other-expenses/{id}")
    suspend fun detailOtherTransactionAsync(@Header("Authorization") accessToken: String, @Path("id") transId: Int): Response<ResponseData.ExpenseOtherDetail>

    @DELETE("other-expenses/{id}")
    suspend fun deleteOtherTransactionAsync(@Header("Authorization") accessToken: String, @Path("id") transId: Int): Response<BaseResponse>

    @GET("organization-members")
    suspend fun getOrganizationMemberAsync(@Header("Authorization") token: String): Response<ResponseData.MembersOrganization>

    /**
     * Creation replies with ResponseData.CreateOrganizationMember rather than BaseResponse.
     */
    @POST("organization-members")
    suspend fun createOrganizationMemberAsync(@Header("Authorization") token: String, @Body organization: RequestParams.CreateMemberOrganization): Response<ResponseData.CreateOrganizationMember>

    @DELETE("organization-members/{id}")
    suspend fun deleteOrganizationMemberAsync(@Header("Authorization") token: String, @Path("id") memberId: Int): Response<BaseResponse>

    @GET("fund-statements")
    suspend fun fundStatementsAsync(@Header("Authorization") token: String): Response<ResponseData.FundStatements>

    /**
     * Fund statements are listed, created and deleted here; the create reply type is
     * ResponseData.CreateFundStatement.
     */
    @POST("fund-statements")
    suspend fun createFundStatementAsync(@Header("Authorization") token: String, @Body requestParams: RequestParams.CreateFundStatement): Response<ResponseData.CreateFundStatement>

    @DELETE("fund-statements/{id}")
    suspend fun deleteFundStatementAsync(@Header("Authorization") token: String, @Path("id") fundStatementId: Int): Response<BaseResponse>

    @GET("help-items")
    suspend fun getProposalHelpItem(@Header("Authorization") token: String): Response<ResponseData.ProposalHelpItemResponse>

    @GET("proposals")
    suspend fun getSubmitedProposalHelp(@Header("Authorization") token: String): Response<ResponseData.SubmitedProposalHelp>

    /**
     * Here the file part is non-null and so always sent, unlike in signUpAsync. The items travel
     * as one RequestBody part.
     */
    @Multipart
    @POST("proposals")
    suspend fun submitProposalHelp(@Header("Authorization") token: String, @Part("items") items: RequestBody, @Part file: MultipartBody.Part): Response<BaseResponse>

    @GET("tickets")
    suspend fun getCommunicationList(@Header("Authorization") token: String): Response<ResponseData.CommunicationResponse>

    /**
     * Ticket ids are Strings, while every other id in this interface is an Int.
     */
    @GET("tickets/{id}")
    suspend fun getDetailCommunication(@Header("Authorization") token: String, @Path("id") idTicket: String): Response<ResponseData.DetailCommunication>

    @POST("tickets")
    suspend fun createCommunication(@Header("Authorization") token: String, @Body data: RequestParams.CreateCommunication): Response<BaseResponse>

    /**
     * A reply is posted under its ticket's path, so the same idTicket string selects the thread.
     */
    @POST("tickets/{id}/replies")
    suspend fun replyCommunication(@Header("Authorization") token: String, @Path("id") idTicket: String, @Body data: RequestParams.CreateReplyCommunication): Response<BaseResponse>
}
