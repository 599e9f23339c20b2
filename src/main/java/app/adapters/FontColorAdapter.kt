/*
 * Shows a grid of colour swatches whose selection lives in preferences under "fontColorrPOSSS".
 * Each bind tints the swatch background with its colour, puts a circle image on the first swatch,
 * and shows a "more" icon instead of a check on the last one. A tap only forwards the view and
 * position to the listener and then rebinds every row. The check therefore reflects whatever the
 * preference holds once the listener returns.
 */
package app.adapters

import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import app.listeners.ItemClickListener
import app.util.PrefsHelper
import app.util.ViewUtils

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.FontColorActivity
import com.mivolio.shotonphotostampingwatermarkcameraapp.R

class FontColorAdapter(
    private val activity: FontColorActivity,
    private val colorEntries: List<Int>,
    private val listener: ItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val prefs  = PrefsHelper(activity)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val colorHolder = holder as FontColorHolder
        val colorInt    = colorEntries[position]

        // The MULTIPLY tint is applied at every position, including 0 and any position past 18.
        colorHolder.colorView.background.setColorFilter(colorInt, PorterDuff.Mode.MULTIPLY)

        // A recycled row may hold position 0's circle, so it is cleared before the branches.
        colorHolder.colorView.setImageDrawable(null)
        // Position 0 gets the circle image over its tinted background. The 1..18 branch applies
        // the same tint again, so the other rows show only the tint.
        when (position) {
            0    -> colorHolder.colorView.setImageResource(R.drawable.circle)
            in 1..18 -> colorHolder.colorView.background
                .setColorFilter(colorEntries[position], PorterDuff.Mode.MULTIPLY)
        }

        // For an empty list this is -1, but no row is bound in that case.
        val lastPos      = colorEntries.size - 1
        val savedPos     = prefs.getInt(activity, "fontColorrPOSSS", 0)
        val isAtLast     = position == lastPos

        // The last row acts as the "more" entry and never shows the check, even when the saved
        // position equals it.
        if (isAtLast) {
            colorHolder.moreIcon.visibility = View.VISIBLE
            colorHolder.selectIcon.visibility = View.GONE
        } else {
            colorHolder.moreIcon.visibility = View.GONE
            if (savedPos == position) {
                // A saved position of 15 uses the white check drawable; every other selected row
                // uses ic_select.
                colorHolder.selectIcon.setImageResource(
                    if (savedPos == 15) R.drawable.select_white else R.drawable.ic_select
                )
                colorHolder.selectIcon.visibility = View.VISIBLE
            } else {
                colorHolder.selectIcon.visibility = View.GONE
            }
        }

        colorHolder.itemView.setOnClickListener { v ->
            listener.onItemClick(v, position)
            // Rebinding every row lets the old check hide and the new one appear after the
            // listener has run.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewUtils.inflate(parent, "parent", R.layout.logo_color_design, parent, false)
        return FontColorHolder(view)
    }

    override fun getItemCount() = colorEntries.size

    class FontColorHolder(v: View) : RecyclerView.ViewHolder(v) {
        val colorView   = v.findViewById<View>(R.id.img_genral) as ImageView
        val selectIcon  = v.findViewById<View>(R.id.img_OK) as ImageView
        val moreIcon    = v.findViewById<View>(R.id.img_more) as ImageView
        val rootLayout  = v.findViewById<View>(R.id.rel_logo_main) as RelativeLayout
    }
}
