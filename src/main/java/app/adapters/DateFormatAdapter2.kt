/*
 * Lists one row per font file, each showing the current date and time drawn in that font, and
 * marks the chosen row with a check icon. The chosen index lives only in preferences under
 * "fontstyledateepsoss". Binding reads it, a tap writes it, and then every row is rebound so the
 * check moves.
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

import app.util.PrefsHelper
import app.util.ViewUtils

import com.mivolio.shotonphotostampingwatermarkcameraapp.R

import java.text.SimpleDateFormat
import java.util.Date

class DateFormatAdapter2(
    private val context: Context,
    dateEntries: List<String>,
    private val fontFiles: List<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val prefs = PrefsHelper(context)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val formatHolder = holder as DateFormatHolder

        // Every item shows the current date/time, each in a different font
        val currentDate = SimpleDateFormat("dd/MM/yyyy hh:mm:ss a").format(Date())
        // The am/pm marker follows the default locale. Only lowercase "am" and "pm" are rewritten,
        // so "03:05:09 pm" becomes "03:05:09 PM", and an uppercase marker passes through
        // unchanged.
        val formattedDate = currentDate.replace("am", "AM").replace("pm", "PM")

        // The typeface is loaded from assets/fonts/ on every bind. The index is always in range
        // because the row count comes from fontFiles.
        val typeface = Typeface.createFromAsset(context.assets, "fonts/${fontFiles[position]}")
        formatHolder.dateText.typeface = typeface
        formatHolder.dateText.text = formattedDate

        // With nothing saved, the default 0 marks the first row.
        val savedPos = prefs.getInt(context, "fontstyledateepsoss", 0)

        if (savedPos == position) {
            formatHolder.selectIcon.visibility = View.VISIBLE
        } else {
            formatHolder.selectIcon.visibility = View.GONE
        }

        formatHolder.rootLayout.setOnClickListener {
            prefs.putInt(context, "fontstyledateepsoss", position)
            // Rebinding all rows is what hides the old check. The position saved is the index
            // captured when this row was bound.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewUtils.inflate(parent, "parent", R.layout.dateformate_design, parent, false)
        return DateFormatHolder(view)
    }

    override fun getItemCount() = fontFiles.size

    class DateFormatHolder(v: View) : RecyclerView.ViewHolder(v) {
        val dateText   = v.findViewById<View>(R.id.tv_dateFormate) as TextView
        val selectIcon = v.findViewById<View>(R.id.img_OK_date) as ImageView
        val rootLayout = v.findViewById<View>(R.id.rel_dateMain) as RelativeLayout
    }
}
