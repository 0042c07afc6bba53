package id.go.priberel.bumdes.repository

import android.content.Context
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.api.BaseResponse
import id.go.priberel.bumdes.api.Client
import id.go.priberel.bumdes.api.FetchHandler
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.database.AppDB
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Repository handles communication/ticket related data operations.
 *
 * @param context the APP context
 */
@Singleton
class CommunicationRepository @Inject constructor(
    val context: Context
) : FetchHandler() {

    /**
     * getInstance may return null; the !! on the next line throws during construction in that
     * case.
     */
    private val appDB = AppDB.getInstance(context)
    /**
     * The token is read once, when this singleton is built, and every request below sends it. A
     * null makes each request throw at its !! inside fetchWithCare.
     */
    private val accessToken = appDB!!.userDao().getAccessTokenById(0)

    /**
     * Fetches the whole list of communication/ticket from server.
     * @return Communication data Object [ResponseData.CommunicationResponse]
     */

    suspend fun getListTicketCommunication() = fetchWithCare(
        { Client(context).fetch.getCommunicationList(accessToken!!) },
        context.getString(R.string.info_get_communication_failed)
    )

    /**
     * Fetches the detail of the given communication id from server.
     * @param id_ticket: the id of the communication
     * @return Detail Communication data Object [ResponseData.DetailCommunication]
     */

    suspend fun getDetailTicketCommunication(id_ticket: String) = fetchWithCare(
        { Client(context).fetch.getDetailCommunication(accessToken!!, id_ticket) },
        context.getString(R.string.info_get_communication_detail_failed)
    )

    /**
     * Sending the communication data to the server via API.
     * @param data: The communication data
     *
     * @return BaseResponse object [BaseResponse]
     */

    suspend fun submitCommunication(data: RequestParams.CreateCommunication) = fetchWithCare(
        { Client(context).fetch.createCommunication(accessToken!!, data) },
        context.getString(R.string.info_create_communication_failed)
    )

    /**
     * Sending communication reply to the server via API.
     *
     * @param id_ticket: the id of the communication
     * @param message: the reply message
     *
     * @return BaseResponse object [BaseResponse]
     */

    suspend fun replyCommunication(id_ticket: String, message: String): BaseResponse? {
        // The body carries only the message; the ticket id is passed to the API as its own
        // argument.
        val data = RequestParams.CreateReplyCommunication(message)
        return fetchWithCare(
            { Client(context).fetch.replyCommunication(accessToken!!, id_ticket, data) },
            context.getString(R.string.info_reply_communication_failed)
        )
    }

}
