/*
 * Builds the settings rows for the text stamp and the logo. Each title in shotOnEntries becomes a
 * row with an icon on the left and, on the right, either a text preview or a logo image. Every
 * bind reads the current settings from PrefsHelper. A first when then fills the right side and a
 * second when sets the left icon, both keyed on the exact title. Because holders are reused
 * between rows, each branch resets the views that other branches change before it applies its own
 * values.
 */
package app.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.net.Uri
import android.util.Log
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

/**
 * colorList needs at least one entry and logoEntries at least 13, since colorList[0] and
 * logoEntries[12] are read as defaults on every bind.
 */
class ShotOnAdapter(

    context: Context?,
    val activity: FragmentActivity?, val colorList: List<Int>,
    val logoEntries: Array<Int>,
    val shotOnEntries:
    List<String>, var itemClickListener: ItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {



    val preferences: PrefsHelper


    init {
        preferences = PrefsHelper(activity)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, p: Int) {

        val myViewHolder = holder as StampViewHolder
        (myViewHolder.itemView.findViewById<View>(R.id.tv_Main) as TextView).text = shotOnEntries[p]

        // Settings are read on every bind, so a row reflects new values as soon as it is rebound.
        val selectedColor = preferences.getInt(activity, "fontColorr", colorList[0]).toInt()

        var selectedShadowColor = preferences.getInt(activity, "fontColorrPOSSS", 0).toInt()
        val name = shotOnEntries[p]
        val fontstyelList = activity?.resources?.getStringArray(R.array.fontName_entries)

        // The stored value is passed straight to setImageResource as a drawable resource id, with
        // logoEntries[12] as the default.
        var selectedLogoIcon = preferences.getInt(activity, "logoICONposition", logoEntries[12]).toInt()

        var selectedLogoColor = preferences.getInt(activity, "logoColorr", colorList[0]).toInt()

        var selectedFontStyle = preferences.getInt(activity, "fontstyepsoss", 0).toInt()

        var stampFontName = preferences.getString(activity, "devicenameee", "DEVICE NAME")


        // A whichLogo value of 0 means the logo comes from the stored URI string; any other value,
        // 12 by default, uses the resource id read above.
        var whichLogo = preferences.getInt(activity, "loggoposssittiioon", 12)

        var currentLogoUri = preferences.getString(activity, "luriittiioon", "")

        Log.e("LL", "onBindViewHolder: ")

        var Logo_uri = Uri.parse(currentLogoUri)

        var fontSize = preferences.getInt(activity, "sstamppsizze", 14)

        when (name) {

            "Shot On" -> {


                showTextLayout(myViewHolder)

                myViewHolder.rightText.text = stampFontName


            }

            "Logo" -> {


                myViewHolder.textContainer.visibility = View.GONE
                myViewHolder.rightIcon.visibility = View.VISIBLE
                // A holder recycled from the "Logo Color" row would keep its tint.
                myViewHolder.rightIcon.clearColorFilter()


                if (whichLogo == 0) {

                    myViewHolder.rightIcon.setImageURI(Logo_uri)
                } else {
                    myViewHolder.rightIcon.setImageResource(selectedLogoIcon)
                }


            }

            "Font Color" -> {


                showTextLayout(myViewHolder)
                myViewHolder.rightText.text = stampFontName


                // The shadow must be applied after showTextLayout, which clears it; a stored
                // shadow value of 0 then adds a thin black shadow offset 2 px left and 2 px down.
                if (selectedShadowColor == 0) {
                    myViewHolder.rightText.setShadowLayer(
                        0.01f, -2f, 2f, activity?.resources!!.getColor(R.color
                            .colorBlack)
                    )
                }


                // The colour is also set after showTextLayout, which resets it to the subText
                // colour; with nothing saved it falls back to colorList[0].
                myViewHolder.rightText.setTextColor(selectedColor)


            }

            "Font Style" -> {


                showTextLayout(myViewHolder)

                // Shows the name at the stored index of the fontName_entries array, so the default
                // index 0 shows its first name.
                myViewHolder.rightText.text = fontstyelList?.get(selectedFontStyle)


            }


            "Shot By" -> {


                showTextLayout(myViewHolder)
                myViewHolder.rightText.text = preferences.getString(activity, "Yournammeee", "YOUR NAME")


            }



            "Stamp Position" -> {

                showTextLayout(myViewHolder)

                // Text rows show the stored strings as saved, e.g. "Bottom Left" when no stamp
                // position has been stored.
                val stampPositionNAme = preferences.getString(activity, "STAMPosition", "Bottom Left")

                myViewHolder.rightText.text = stampPositionNAme


            }


            "Stamp Size" -> {


                showTextLayout(myViewHolder)

                myViewHolder.rightText.text = "$fontSize"


            }


            "Logo Color" -> {

                myViewHolder.textContainer.visibility = View.GONE
                myViewHolder.rightIcon.visibility = View.VISIBLE


                if (whichLogo == 0) {

                    myViewHolder.rightIcon.setImageURI(Logo_uri)
                } else {
                    myViewHolder.rightIcon.setImageResource(selectedLogoIcon)
                }



                // MULTIPLY multiplies each pixel by the stored colour, so white areas take on that
                // colour and black areas stay black.
                myViewHolder.rightIcon.setColorFilter(selectedLogoColor, PorterDuff.Mode.MULTIPLY)


            }


            "Logo position" -> {


                showTextLayout(myViewHolder)

                val logoPositionName = preferences.getString(activity, "logoposition", "Left to text")


                myViewHolder.rightText.text = logoPositionName


            }


            else -> {


                myViewHolder.textContainer.visibility = View.VISIBLE
                myViewHolder.rightIcon.visibility = View.GONE
                myViewHolder.imageCard.visibility = View.GONE


            }

        }




        // This pass sets only the left icon and runs over the same titles as the first when;
        // titles not listed get no icon here.
        when (name) {

            "Shot On" -> {

                myViewHolder.leftIcon.setImageResource(R.drawable.ic_shot_on)
            }

            "Logo" -> {
                myViewHolder.leftIcon.setImageResource(R.drawable.ic_logo)
            }

            "Font Color" -> {
                myViewHolder.leftIcon.setImageResource(R.drawable.ic_font_color)
            }

            "Font Style" -> {
                myViewHolder.leftIcon.setImageResource(R.drawable.ic_font_style)
            }

            "Shot By" -> {
                myViewHolder.leftIcon.setImageResource(R.drawable.ic_shot_by)
            }

            "Stamp Position" -> {
                myViewHolder.leftIcon.setImageResource(R.drawable.ic_stamp_position)
            }

            "Stamp Size" -> {
                myViewHolder.leftIcon.setImageResource(R.drawable.ic_stamp_size)
            }

            "Logo Color" -> {
                myViewHolder.leftIcon.setImageResource(R.drawable.ic_logo_color)
            }

            "Logo position" -> {
                myViewHolder.leftIcon.setImageResource(R.drawable.ic_logo_position)
            }

        }


        myViewHolder.rootLayout.setOnClickListener {

            // A newly created View is passed instead of the tapped row, so the listener can rely
            // only on p.
            itemClickListener.onItemClick(View(activity), p)
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.tabview_design, parent, false)
        return StampViewHolder(itemView)
    }

    class StampViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val rightIcon = itemView.findViewById<View>(R.id.img_right) as ImageView
        val textContainer = itemView.findViewById<View>(R.id.rel_TextRight) as RelativeLayout
        val leftIcon = itemView.findViewById<View>(R.id.img_left) as ImageView
        val rootLayout = itemView.findViewById<View>(R.id.rel_main) as RelativeLayout
        val imageCard = itemView.findViewById<View>(R.id.rel_imageRight) as CardView
        val rightText = itemView.findViewById<View>(R.id.tv_right) as TextView


    }

    /**
     * Switches a holder to text mode by resetting its text styling, showing the text block and
     * hiding the icon and image card. Callers that need their own colour or shadow must set it
     * after this call.
     */
    fun showTextLayout(myViewHolder: StampViewHolder) {
        // A holder recycled from the "Font Color" row would keep its colour and shadow.
        myViewHolder.rightText.setTextColor(myViewHolder.itemView.context.getColor(R.color.subText))
        myViewHolder.rightText.setShadowLayer(0f, 0f, 0f, 0)
        myViewHolder.textContainer.visibility = View.VISIBLE
        myViewHolder.rightIcon.visibility = View.GONE
        myViewHolder.imageCard.visibility = View.GONE
    }

    override fun getItemCount(): Int {

        return shotOnEntries.size
    }


}
