/*
 * Renders colour swatches for the date text, with the chosen index stored in preferences under
 * "poSfontColorrdateS" (default 0). Binding tints each swatch background with MULTIPLY, overlays a
 * circle on the first swatch, and reserves the last row for a "more" icon. Taps go to the
 * listener, and the adapter makes no preference write of its own. notifyDataSetChanged then
 * redraws all rows from the saved value.
 */
package app.adapters

import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.listeners.ItemClickListener
import app.util.PrefsHelper
import app.util.ViewUtils

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.FontDateColorActivity
import com.mivolio.shotonphotostampingwatermarkcameraapp.R

class FontDateColorAdapter(
    private val activity: FontDateColorActivity,
    private val colorEntries: List<Int>,
    private val listener: ItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val prefs = PrefsHelper(activity)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val colorHolder = holder as FontDateColorHolder
        val colorInt    = colorEntries[position]

        // Every swatch, whatever its position, gets its colour as a MULTIPLY filter on the
        // background drawable.
        colorHolder.colorView.background.setColorFilter(colorInt, PorterDuff.Mode.MULTIPLY)

        // A recycled row may hold position 0's circle, so it is cleared before the branches.
        colorHolder.colorView.setImageDrawable(null)
        // Only position 0 carries an image, the circle. Positions 1..18 get the same tint applied
        // again.
        when (position) {
            0        -> colorHolder.colorView.setImageResource(R.drawable.circle)
            in 1..18 -> colorHolder.colorView.background
                .setColorFilter(colorEntries[position], PorterDuff.Mode.MULTIPLY)
        }

        // With four colours, lastPos is 3, so row 3 is the "more" entry.
        val lastPos  = colorEntries.size - 1
        val savedPos = prefs.getInt(activity, "poSfontColorrdateS", 0)
        val isAtLast = position == lastPos

        if (isAtLast) {
            colorHolder.moreIcon.visibility = View.VISIBLE
            colorHolder.selectIcon.visibility = View.GONE
        } else {
            colorHolder.moreIcon.visibility = View.GONE
            // The check shows only on the saved row, and only if that row is not the last. A saved
            // value of 15 switches it to select_white.
            if (savedPos == position) {
                colorHolder.selectIcon.setImageResource(
                    if (savedPos == 15) R.drawable.select_white else R.drawable.ic_select
                )
                colorHolder.selectIcon.visibility = View.VISIBLE
            } else {
                colorHolder.selectIcon.visibility = View.GONE
            }
        }

        // The position captured here is the index from bind time, passed to the listener along
        // with the tapped view.
        colorHolder.itemView.setOnClickListener { v ->
            listener.onItemClick(v, position)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewUtils.inflate(parent, "parent", R.layout.logo_color_design, parent, false)
        return FontDateColorHolder(view)
    }

    override fun getItemCount() = colorEntries.size

    class FontDateColorHolder(v: View) : RecyclerView.ViewHolder(v) {
        val colorView  = v.findViewById<View>(R.id.img_genral) as ImageView
        val selectIcon = v.findViewById<View>(R.id.img_OK) as ImageView
        val moreIcon   = v.findViewById<View>(R.id.img_more) as ImageView
    }
}
