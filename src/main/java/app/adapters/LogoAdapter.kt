/*
 * Shows a set of logo images and draws a border around the one whose index is saved in preferences
 * under "loggoposssittiioon", defaulting to 12. Tapping a logo image passes the view and position
 * to the listener and rebinds every row. The adapter writes nothing itself, so the border follows
 * whatever the listener saved.
 */
package app.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import app.listeners.ItemClickListener
import app.util.PrefsHelper
import app.util.ViewUtils

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.LogoActivity
import com.mivolio.shotonphotostampingwatermarkcameraapp.R

class LogoAdapter(
    private val activity: LogoActivity,
    private val logoEntries: List<Int>,
    private val imageIds: Array<Int>,
    private var listener: ItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var prefs = PrefsHelper(activity)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val logoHolder = holder as LogoHolder
        // The row count comes from imageIds, so logoEntries needs at least that many entries, or
        // this read throws.
        val colorInt   = logoEntries[position]

        // With nothing saved, row 12 gets the border, provided the list has that many rows.
        val selectedPos: Int? = prefs.getInt(activity, "loggoposssittiioon", 12)

        logoHolder.logoImage.setImageResource(imageIds[position])

        val isSelected = selectedPos != null && position == selectedPos
        logoHolder.borderLayout.visibility = if (isSelected) View.VISIBLE else View.GONE

        // Only the image is clickable, not the whole row.
        logoHolder.logoImage.setOnClickListener { v ->
            listener.onItemClick(v, position)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewUtils.inflate(parent, "parent", R.layout.logo_design, parent, false)
        return LogoHolder(view)
    }

    override fun getItemCount() = imageIds.size

    class LogoHolder(v: View) : RecyclerView.ViewHolder(v) {
        val logoImage    = v.findViewById<View>(R.id.img_logoSet) as ImageView
        val rootLayout   = v.findViewById<View>(R.id.rel_logoRoot) as RelativeLayout
        val borderLayout = v.findViewById<RelativeLayout>(R.id.rel_boarder_logo)
    }
}
