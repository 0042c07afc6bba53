/*
 * Looks up, once per created holder, every view that a reply row needs, so that the adapter's bind
 * step only sets text and visibility on these fields.
 */
package id.go.priberel.bumdes.ui.company.communication

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R

class CommunicationDetailAdapterViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Both the user and admin layouts exist in every row; the adapter hides one of them per reply.
     */
    val layoutUser:LinearLayout = itemView.findViewById(R.id.layoutReplyUser)
    val tvUserName:TextView = itemView.findViewById(R.id.tvNameUser)
    val tvMessageUser:TextView = itemView.findViewById(R.id.tvMessageUser)
    val tvMessageUserTime:TextView = itemView.findViewById(R.id.tvTimeMessageUser)
    val layoutAdmin:LinearLayout = itemView.findViewById(R.id.layoutReplyAdmin)
    val tvAdminName:TextView = itemView.findViewById(R.id.tvNameAdmin)
    val tvMessageAdmin:TextView = itemView.findViewById(R.id.tvMessageAdmin)
    val tvMessageAdminTime:TextView = itemView.findViewById(R.id.tvTimeMessageAdmin)
    val tvDateCreated:TextView = itemView.findViewById(R.id.tvDateCreated)
    /**
     * The !! makes holder creation throw if the layout lacks this card.
     */
    val cardDate = itemView.findViewById<CardView>(R.id.cardviewDateDetailCommunication)!!
}
