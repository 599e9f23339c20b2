/*
 * Shows colour swatches for the logo, with the chosen index in preferences under "logoColorrPOSI"
 * (default 0). Each bind first clears any image and tint left by a recycled row, then puts a
 * circle on position 0 and tints positions 1 to 18. The last row shows a "more" icon in place of a
 * check. A tap forwards the view and position to the listener and then rebinds every row from the
 * saved value.
 */
package app.adapters

import android.graphics.PorterDuff
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import app.listeners.ItemClickListener
import app.util.PrefsHelper
import app.util.ViewUtils

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.LogoColor
import com.mivolio.shotonphotostampingwatermarkcameraapp.R

class LogoColorAdapter(
    private val activity: LogoColor,
    private val colorEntries: List<Int>,
    private var listener: ItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val prefs = PrefsHelper(activity)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val colorHolder = holder as LogoColorHolder
        val colorInt    = colorEntries[position]

        // Logs at error level on every bind. Integer.toHexString(1) is always "1", so colour
        // -65536 logs "INT -655361".
        Log.e("COLORINT ", "INT ${colorEntries[position]}${Integer.toHexString(1)}")

        // position 0 shows the circle drawable, the others are tinted. A recycled row may hold
        // another position's circle or tint, so both are cleared first.
        colorHolder.colorView.setImageDrawable(null)
        colorHolder.colorView.background.clearColorFilter()
        // Because the tint was cleared, positions 0 and above 18 show an untinted background. For
        // example, a list of 25 colours leaves rows 19 to 24 untinted.
        when (position) {
            0    -> colorHolder.colorView.setImageResource(R.drawable.circle)
            in 1..18 -> colorHolder.colorView.background
                .setColorFilter(colorInt, PorterDuff.Mode.MULTIPLY)
        }

        val lastPos      = colorEntries.size - 1
        val defaultPos   = 0
        val savedPos     = prefs.getInt(activity, "logoColorrPOSI", defaultPos)
        val isAtLast     = position == lastPos

        // The last row is the "more" entry and never shows the check.
        if (isAtLast) {
            colorHolder.moreIcon.visibility  = View.VISIBLE
            colorHolder.selectIcon.visibility = View.GONE
        } else {
            colorHolder.moreIcon.visibility = View.GONE

            if (savedPos == position) {
                // A saved position of 15 selects the white check drawable.
                val isWhite = savedPos == 15
                colorHolder.selectIcon.setImageResource(
                    if (isWhite) R.drawable.select_white else R.drawable.ic_select
                )
                colorHolder.selectIcon.visibility = View.VISIBLE
            } else {
                colorHolder.selectIcon.visibility = View.GONE
            }
        }

        colorHolder.itemView.setOnClickListener { v ->
            listener.onItemClick(v, position)
            // Rebinding all rows hides the old check and shows the new one.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewUtils.inflate(parent, "parent", R.layout.logo_color_design, parent, false)
        return LogoColorHolder(view)
    }

    override fun getItemCount() = colorEntries.size

    class LogoColorHolder(v: View) : RecyclerView.ViewHolder(v) {
        val colorView   = v.findViewById<View>(R.id.img_genral) as ImageView
        val selectIcon  = v.findViewById<View>(R.id.img_OK) as ImageView
        val moreIcon    = v.findViewById<View>(R.id.img_more) as ImageView
        val rootLayout  = v.findViewById<View>(R.id.rel_logo_main) as RelativeLayout
    }
}
