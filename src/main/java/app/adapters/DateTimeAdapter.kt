/*
 * Builds the settings rows for the date stamp, one row per title in shotOnEntries, each with an
 * icon and a text preview on the right. Every bind reads the saved date-format index, colour, font
 * index, shadow value and size from PrefsHelper. It formats the current time with the chosen
 * pattern from dateEntries and picks what to preview by matching the row title. Taps only report
 * the position to the listener; a row shows new settings once it is bound again.
 */
package app.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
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
import com.mivolio.shotonphotostampingwatermarkcameraapp.R
import java.text.SimpleDateFormat
import java.util.Date

/**
 * dateEntries and fontStyles are indexed by stored positions, and colorList needs at least one
 * entry because colorList[0] is the default colour.
 */
class DateTimeAdapter(

    val context: Context, val dateEntries: List<String>, var shotOnEntries:
    List<String>, var colorList: List<Int>, private val fontStyles: List<String>, var itemClickListener: ItemClickListener
) :

    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val preferences: PrefsHelper

    init {
        preferences = PrefsHelper(context)



    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, p: Int) {
        val myViewHolder = holder as DateStyleViewHolder
        (myViewHolder.itemView.findViewById<View>(R.id.tv_Main) as TextView).text = shotOnEntries[p]
        // Every row here previews text, so each bind hides the image card and shows the text
        // block.
        myViewHolder.imageCard.visibility = View.GONE
        myViewHolder.textContainer.visibility = View.VISIBLE

        val name = shotOnEntries[p]

        val selectedDateFormate = preferences.getInt(context, "pOIoSformatedateS", 1).toInt()


        val selectedColor = preferences.getInt(context, "fontColorrdateS", colorList[0]).toInt()
        val selectedFontStyle = preferences.getInt(context, "fontstyledateepsoss", 0)
        var selectedShadowColor = preferences.getInt(context, "poSfontColorrdateS", 0).toInt()

        // The stored date-format index picks the pattern; with nothing saved, the default of 1
        // selects the second entry of dateEntries.
        val dateFormate = dateEntries[selectedDateFormate]

        val dateFormatText = SimpleDateFormat(dateFormate).format(Date())

        val dateFormatText2 = dateFormatText.replace("am", "AM")
        val dateFormatText3 = dateFormatText2.replace("pm", "PM")


        // Loads the typeface by file name from the assets fonts folder, e.g. index 0 loads
        // "fonts/" followed by fontStyles[0]; it is built on every bind, even for rows that never
        // use it.
        val tf = Typeface.createFromAsset(context.assets, "fonts/" + fontStyles[selectedFontStyle])

        val fontSize = preferences.getInt(context, "fontsizedatess", 14)


        // Rows are chosen by their exact title text; a title not listed here leaves the icon and
        // right-hand text unchanged.
        when (name) {

            "Date Format" -> {
                myViewHolder.leftIcon.setImageResource(R.drawable.ic_date_time)
                myViewHolder.textView.text = dateFormatText3

            }
            "Font Color" -> {
                myViewHolder.leftIcon.setImageResource(R.drawable.ic_font_color)


                myViewHolder.textView.text = dateFormatText3
                myViewHolder.textView.setTextColor(selectedColor)
                myViewHolder.textView.typeface = tf

                // A stored shadow value of 0 adds a thin black shadow offset 2 px left and 2 px
                // down; any other value adds none.
                if (selectedShadowColor == 0) {
                    myViewHolder.textView.setShadowLayer(0.01f, -2f, 2f, Color.BLACK)
                }
            }
            "Font Style" -> {
                myViewHolder.leftIcon.setImageResource(R.drawable.ic_font_style)


                myViewHolder.textView.text = dateFormatText3
                myViewHolder.textView.typeface = tf

            }
            "Font Size" -> {
                myViewHolder.leftIcon.setImageResource(R.drawable.ic_font_size)


                // This row shows the stored size number, 14 when none is saved, instead of a
                // formatted date.
                myViewHolder.textView.text = "$fontSize"


            }


        }


        myViewHolder.rootLayout.setOnClickListener {

            itemClickListener.onItemClick(it, p)

        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.tabview_design, parent, false)
        return DateStyleViewHolder(itemView)
    }

    class DateStyleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val imageCard = itemView.findViewById<View>(R.id.rel_imageRight) as CardView
        val textContainer = itemView.findViewById<View>(R.id.rel_TextRight) as RelativeLayout
        val leftIcon = itemView.findViewById<View>(R.id.img_left) as ImageView
        val rootLayout = itemView.findViewById<View>(R.id.rel_main) as RelativeLayout
        val textView = itemView.findViewById<View>(R.id.tv_right) as TextView


    }

    override fun getItemCount(): Int {

        return shotOnEntries.size
    }


}
