/*
 * Shows one row per date pattern in dateEntries, with the current time formatted by that pattern.
 * It ticks the row whose position equals the index saved under the stored date-format key, or 1
 * when nothing is saved. Every bind reads that index again. A tap hands the position to the
 * listener and then refreshes the whole list, so the tick is redrawn from what is stored.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ItemClickListener
import app.util.PrefsHelper
import com.mivolio.shotonphotostampingwatermarkcameraapp.R
import java.text.SimpleDateFormat
import java.util.Date

class DateFormatAdapter(private val context: Context, private val dateEntries: List<String>, var itemClickListener: ItemClickListener) :

    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val preferences: PrefsHelper

    init {
        preferences = PrefsHelper(context)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, p: Int) {
        val myViewHolder = holder as DateFormatViewHolder

        val dateFormate = dateEntries[p]

        // The pattern is used as given, so an invalid pattern makes SimpleDateFormat throw here,
        // and the sample shows the time at which the row was bound.
        val dateFormatText = SimpleDateFormat(dateFormate).format(Date())

        // Together with the next line, this upper-cases lowercase am/pm markers, so "09:05 am" is
        // shown as "09:05 AM".
        val dateFormatText2 = dateFormatText.replace("am", "AM")
        val dateFormatText3 = dateFormatText2.replace("pm", "PM")

        myViewHolder.dateText.text = dateFormatText3


        // The stored value is a row position, which is compared with p below.
        val selectedDateFormate = preferences.getInt(context, "pOIoSformatedateS", 1).toInt()

        if (selectedDateFormate == p) {
            myViewHolder.checkIcon.visibility = View.VISIBLE
        } else {
            myViewHolder.checkIcon.visibility = View.GONE
        }
//p-positin
        myViewHolder.rootLayout.setOnClickListener {

            itemClickListener.onItemClick(it, p)


            // This runs after the listener and rebinds every row so each reads the stored index
            // again; the tick moves only if that index has changed by then.
            notifyDataSetChanged()
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.dateformate_design, parent, false)
        return DateFormatViewHolder(itemView)
    }

    override fun getItemCount(): Int {

        return dateEntries.size
    }


    class DateFormatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val dateText = itemView.findViewById<View>(R.id.tv_dateFormate) as TextView
        val checkIcon = itemView.findViewById<View>(R.id.img_OK_date) as ImageView
        val rootLayout = itemView.findViewById<View>(R.id.rel_dateMain) as RelativeLayout


    }
}
