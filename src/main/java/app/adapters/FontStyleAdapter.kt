/*
 * Lists font names, each drawn in its own typeface from assets/fonts/, and marks the chosen one,
 * stored in preferences under "fontstyepsoss". A tap calls the listener first, then saves the
 * position and rebinds every row. A listener that reads the preference therefore still sees the
 * previous saved value.
 */
package app.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.listeners.ItemClickListener
import app.util.PrefsHelper
import app.util.ViewUtils

import com.mivolio.shotonphotostampingwatermarkcameraapp.R

class FontStyleAdapter(
    private val context: Context,
    private val fontFiles: List<String>,
    private var fontNames: List<String>,
    private val listener: ItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val prefs = PrefsHelper(context)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val styleHolder = holder as FontStyleHolder

        val typeface = Typeface.createFromAsset(context.assets, "fonts/${fontFiles[position]}")
        styleHolder.nameText.typeface = typeface
        styleHolder.nameText.text = fontNames[position]

        // The default 0 marks the first font when nothing is saved.
        val selectedPos = prefs.getInt(context, "fontstyepsoss", 0)

        if (selectedPos == position) {
            styleHolder.selectIcon.visibility = View.VISIBLE
        } else {
            styleHolder.selectIcon.visibility = View.GONE
        }

        styleHolder.rootLayout.setOnClickListener { v ->
            listener.onItemClick(v, position)
            prefs.putInt(context, "fontstyepsoss", position)
            // Rebinding all rows moves the check from the old row to the new one.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewUtils.inflate(parent, "parent", R.layout.dateformate_design, parent, false)
        return FontStyleHolder(view)
    }

    override fun getItemCount() = fontFiles.size

    class FontStyleHolder(v: View) : RecyclerView.ViewHolder(v) {
        val nameText   = v.findViewById<View>(R.id.tv_dateFormate) as TextView
        val selectIcon = v.findViewById<View>(R.id.img_OK_date) as ImageView
        val rootLayout = v.findViewById<View>(R.id.rel_dateMain) as RelativeLayout
    }
}
