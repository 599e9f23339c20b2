/*
 * Shows a fixed menu of titled rows. Each row gets an icon chosen by matching its exact title, and
 * both right-hand preview areas are hidden. A tap passes the row position to the listener along
 * with a new, unattached View, so the listener can tell rows apart only by position.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ItemClickListener
import app.util.PrefsHelper
import androidx.fragment.app.FragmentActivity
import com.mivolio.shotonphotostampingwatermarkcameraapp.R

class MenuAdapter(
    private var activity: FragmentActivity?,
    private var shotOnEntries:
    List<String>,
    private var itemClickListener: ItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        PrefsHelper(activity)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, p: Int) {
        val myViewHolder = holder as MenuViewHolder
        (myViewHolder.itemView.findViewById<View>(R.id.tv_Main) as TextView).text = shotOnEntries[p]

        val name = shotOnEntries[p]




        // The row layout is shared with the settings adapters; hiding both right-hand areas leaves
        // only the icon and the title.
        myViewHolder.textContainer.visibility = View.GONE
        myViewHolder.imageCard.visibility = View.GONE
        // A title not listed here keeps whatever icon the layout or an earlier bind set.
        when (name) {


            "Share App" -> {
                myViewHolder.leftIcon.setImageResource(R.drawable.ic_share_app)
            }

            "Rate App" -> {
                myViewHolder.leftIcon.setImageResource(R.drawable.ic_rate_app)
            }

            "More Apps" -> {
                myViewHolder.leftIcon.setImageResource(R.drawable.ic_more_apps)
            }

            "Privacy policy" -> {
                myViewHolder.leftIcon.setImageResource(R.drawable.ic_privacy_policy)
            }

            "Send An Error" -> {
                myViewHolder.leftIcon.setImageResource(R.drawable.ic_send_an_error)
            }

        }




        myViewHolder.rootLayout.setOnClickListener {

            // The View is created anew on each tap and is not the tapped row, so its state tells
            // the listener nothing about which row was pressed.
            itemClickListener.onItemClick(View(activity), p)
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): RecyclerView.ViewHolder {
        // Inflates the same row layout as the other adapters; the viewType argument is ignored, so
        // every row uses one holder type.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.tabview_design, parent, false)
        return MenuViewHolder(itemView)
    }

    override fun getItemCount(): Int {

        return shotOnEntries.size
    }

    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val leftIcon = itemView.findViewById<View>(R.id.img_left) as ImageView
        val textContainer = itemView.findViewById<View>(R.id.rel_TextRight) as RelativeLayout
        val imageCard = itemView.findViewById<View>(R.id.rel_imageRight) as CardView
        val rootLayout = itemView.findViewById<View>(R.id.rel_main) as RelativeLayout


    }
}
