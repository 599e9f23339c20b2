/*
 * Shows a preview of the photo stamp over the device wallpaper so the user can pick the date text
 * size with a seek bar, stored under "fontsizedatess" through PrefsHelper. onCreate reads the
 * stamp settings from preferences (date format, fonts, colours, logo, switches and position) to
 * build the device-name and by-lines, the logo and the date block, then loads the stored date size
 * into both selectedFontSize and savedFontSize. onProgressChanged keeps selectedFontSize and the
 * preview in step with the bar; Done saves it, while back compares the two fields and asks whether
 * to save or discard. Each of these paths ends in closeScreen, which uses the open count kept
 * under "adddcntt" to decide whether to start an interstitial ad instead of finishing.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.ads.AdManager
import app.ads.ViewIds
import app.dialog.getLogoList
import app.ads.utils.ListUtils
import app.util.NetworkUtils
import app.util.PrefsHelper
import com.mivolio.shotonphotostampingwatermarkcameraapp.R
import java.text.SimpleDateFormat
import java.util.Date

class FontSizeDateActivity : AppCompatActivity(), SeekBar.OnSeekBarChangeListener {

    /**
     * Created in onCreate; the later prefs!! calls rely on that assignment having run first.
     */
    var prefs: PrefsHelper? = null
    private var adHelper: AdManager? = null
    /**
     * Follows the seek bar through onProgressChanged. It is what Done and SAVE write to
     * preferences.
     */
    private var selectedFontSize: Int? = 0
    /**
     * Snapshot of the stored date size taken once in onCreate; only onBackPressed reads it, to
     * detect an unsaved change.
     */
    private var savedFontSize: Int = 0
    /**
     * This screen's open count after the increment in onCreate. closeScreen treats the value 4 as
     * the turn to show an interstitial.
     */
    var openCount: Int? = 0

    override fun onBackPressed() {
        // savedFontSize is the size loaded when the screen opened and selectedFontSize follows the
        // seek bar, so any difference means there is an unsaved change.
        if (savedFontSize != selectedFontSize) {
            // Cancelable, so tapping outside or pressing back closes the dialog and leaves the
            // screen open with nothing written.
            val builder = AlertDialog.Builder(this)
            builder.setCancelable(true)
            builder.setMessage("Your changes have not been saved.")
            builder.setPositiveButton("SAVE") { _, _ ->
                prefs?.putInt(this, "fontsizedatess", selectedFontSize)
                closeScreen()
            }
            builder.setNegativeButton("DISCARD") { dialog, which ->
                prefs?.putInt(this, "fontsizedatess", savedFontSize)
                closeScreen()
            }
            val alertDialog = builder.create()
            alertDialog.show()
        } else {
            closeScreen()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_font_size_date)
        adHelper = AdManager()
        SeekBar(this)
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The banner request is made only while a network connection is reported, so offline
            // the banner area gets no ad.
            adHelper?.loadBanner(this, resources.getString(R.string.DETAIL_SETTING_Banner_ID))
        }
        prefs = PrefsHelper(this)

        findViewById<TextView>(ViewIds.tv_toolbar_title).text = resources.getString(R.string.FontSize)

        // The counter runs in a cycle: a stored 3 becomes 4, which resets the stored value to 0
        // while openCount keeps 4 in memory for closeScreen; any other result, such as 2 becoming
        // 3, is stored as it is.
        openCount = prefs?.getInt(this, "adddcntt", 0)
        openCount = openCount?.plus(1)
        if (openCount == null || openCount != 4) {
            prefs?.putInt(this, "adddcntt", openCount)
        } else {
            prefs?.putInt(this, "adddcntt", 0)
        }

        val logoPosition = prefs?.getString(this, "logoposition", "Left to text")
        val stampPosition = prefs?.getString(this, "STAMPosition", "Bottom Left")
        val shotOnSwitch: Boolean? = prefs!!.getBoolean(this, "shotONNswitchh", true)
        val shotBySwitch: Boolean? = prefs!!.getBoolean(this, "shotbyyywitchh", true)

        val dateFormats = resources.getStringArray(R.array.Date_formate).toList()
        val logoColor = resources.getIntArray(R.array.logo_color).toList()
        val fontEntries = resources.getStringArray(R.array.font_entries).toList()

        // The index selects an entry of Date_formate and the font index selects an entry of
        // font_entries, so each stored value must lie inside its array or the lookups below throw.
        val dateFormatIndex = prefs?.getInt(this, "pOIoSformatedateS", 1)
        val getselectedColorrr = prefs?.getInt(this, "fontColorrdateS", logoColor[0])
        val getselectedfont = prefs?.getInt(this, "fontstyledateepsoss", 0)

        val simpleDateFormat = SimpleDateFormat(dateFormats[dateFormatIndex!!])
        val dateTime = simpleDateFormat.format(Date())
        // Turns the lowercase markers "am" and "pm" anywhere in the formatted text into "AM" and
        // "PM", so "10:15 am" shows as "10:15 AM".
        val dt = dateTime.replace("am", "AM").replace("pm", "PM")
        val font = Typeface.createFromAsset(assets, "fonts/" + fontEntries[getselectedfont!!])

        val myWallpaperManager = WallpaperManager.getInstance(this)
        // The current wallpaper is used as the preview background.
        findViewById<ImageView>(ViewIds.img_background).setImageDrawable(myWallpaperManager.drawable)
        findViewById<TextView>(ViewIds.tv_dateFontSize).text = dt
        findViewById<TextView>(ViewIds.tv_dateFontSize).typeface = font
        if (getselectedColorrr != null) {
            findViewById<TextView>(ViewIds.tv_dateFontSize).setTextColor(getselectedColorrr)
        }

        val deviceName = prefs?.getString(this, "devicenameee", "DEVICE NAME")
        val shotOnPrefix = prefs?.getString(this, "SpinnerShotOn", "SHOT ON")
        val yourName = prefs?.getString(this, "Yournammeee", "YOUR NAME")
        val shotByPrefix = prefs?.getString(this, "SpinnerShotBBYY", "BY")
        // This font index styles the device-name and by-lines through font1. The date keeps the
        // separate "fontstyledateepsoss" font.
        val getfontStyle = prefs?.getInt(this, "fontstyepsoss", 0)
        val iconArray = getLogoList()
        // Position 0 means a logo chosen from a URI, shown from "luriittiioon"; any other position
        // uses the resource id stored under "logoICONposition", which defaults to entry 12 of
        // getLogoList.
        val logoIconPosition = prefs?.getInt(this, "loggoposssittiioon", 12)
        val logoIconRes = prefs?.getInt(this, "logoICONposition", iconArray[12])

        val myString = prefs?.getString(this, "luriittiioon", "")
        val logoUri = Uri.parse(myString)

        val tempColorList = resources.getIntArray(R.array.logo_color).toList()
        val getselectedLogoColorr = prefs?.getInt(this, "logoColorr", tempColorList[0])!!
        val getselectedFontColorr = prefs?.getInt(this, "fontColorr", tempColorList[0])!!

        // This is the size of the rest of the stamp, not of the date. It sets the text size of
        // both name lines and drives the logo sizing below, while the date size comes from
        // "fontsizedatess".
        val returnselectedFontSizee = prefs!!.getInt(this, "sstamppsizze", 14)

        val font1: Typeface = Typeface.createFromAsset(assets, "fonts/" + fontEntries[getfontStyle!!])
        // Only one of the two logo views remains: the inline one for "Left to text", the top one
        // for any other value.
        if (logoPosition == "Left to text") {
            findViewById<ImageView>(ViewIds.img_logoIconTop).visibility = View.GONE
        } else {
            findViewById<ImageView>(ViewIds.img_logoIconFont).visibility = View.GONE
        }
        var devicName = ""
        var shotBY = ""

        // Both alternatives need shotOnSwitch to be true, so the device-name line shows exactly
        // when that switch is on.
        if ((shotOnSwitch == true && shotBySwitch == true) || (shotOnSwitch == true && shotBySwitch == false)) {
            findViewById<TextView>(ViewIds.tv_deviceNAmmeFont).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tv_deviceNAmmeFont).setTextColor(getselectedFontColorr)
            findViewById<TextView>(ViewIds.tv_deviceNAmmeFont).typeface = font1
            findViewById<TextView>(ViewIds.tv_deviceNAmmeFont).textSize = returnselectedFontSizee.toFloat()
            findViewById<TextView>(ViewIds.tv_deviceNAmmeFont).gravity = Gravity.CENTER_VERTICAL

        } else {
            findViewById<TextView>(ViewIds.tv_deviceNAmmeFont).visibility = View.GONE
        }
        // Likewise, the by-line shows exactly when shotBySwitch is on.
        if ((shotBySwitch == true && shotOnSwitch == true) || (shotOnSwitch == false && shotBySwitch == true)) {
            findViewById<TextView>(ViewIds.tv_byNAmmeFont).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tv_byNAmmeFont).setTextColor(getselectedFontColorr)
            findViewById<TextView>(ViewIds.tv_byNAmmeFont).typeface = font1
            findViewById<TextView>(ViewIds.tv_byNAmmeFont).textSize = returnselectedFontSizee.toFloat()
            findViewById<TextView>(ViewIds.tv_byNAmmeFont).gravity = Gravity.CENTER_VERTICAL

        } else {
            findViewById<TextView>(ViewIds.tv_byNAmmeFont).visibility = View.GONE
        }
        // The logo side grows with the size in tiers: under 10 it is size × 2, under 20 size × 4,
        // under 30 size × 8, otherwise size × 10. For example, 14 gives a 56 px logo and 30 gives
        // 300 px.
        if (returnselectedFontSizee < 10) {
            // The layoutParams fields are changed in place and read in pixels. Because this runs
            // in onCreate before the first layout pass, the new sizes take effect when the views
            // are first measured.
            findViewById<ImageView>(ViewIds.img_logoIconTop).layoutParams.height = returnselectedFontSizee * 2
            findViewById<ImageView>(ViewIds.img_logoIconTop).layoutParams.width = returnselectedFontSizee * 2
            findViewById<ImageView>(ViewIds.img_logoIconFont).layoutParams.height = returnselectedFontSizee * 2
            findViewById<ImageView>(ViewIds.img_logoIconFont).layoutParams.width = returnselectedFontSizee * 2
        } else if (returnselectedFontSizee < 20) {
            findViewById<ImageView>(ViewIds.img_logoIconTop).layoutParams.height = returnselectedFontSizee * 4
            findViewById<ImageView>(ViewIds.img_logoIconTop).layoutParams.width = returnselectedFontSizee * 4
            findViewById<ImageView>(ViewIds.img_logoIconFont).layoutParams.height = returnselectedFontSizee * 4
            findViewById<ImageView>(ViewIds.img_logoIconFont).layoutParams.width = returnselectedFontSizee * 4
        } else if (returnselectedFontSizee < 30) {
            findViewById<ImageView>(ViewIds.img_logoIconTop).layoutParams.height = returnselectedFontSizee * 8
            findViewById<ImageView>(ViewIds.img_logoIconTop).layoutParams.width = returnselectedFontSizee * 8
            findViewById<ImageView>(ViewIds.img_logoIconFont).layoutParams.height = returnselectedFontSizee * 8
            findViewById<ImageView>(ViewIds.img_logoIconFont).layoutParams.width = returnselectedFontSizee * 8
        } else {
            findViewById<ImageView>(ViewIds.img_logoIconTop).layoutParams.height = returnselectedFontSizee * 10
            findViewById<ImageView>(ViewIds.img_logoIconTop).layoutParams.width = returnselectedFontSizee * 10
            findViewById<ImageView>(ViewIds.img_logoIconFont).layoutParams.height = returnselectedFontSizee * 10
            findViewById<ImageView>(ViewIds.img_logoIconFont).layoutParams.width = returnselectedFontSizee * 10
        }
        val relFontlogoText = findViewById<View>(R.id.rel_fontlogoText) as RelativeLayout
        val relFontDate = findViewById<View>(R.id.rel_fontdate) as RelativeLayout

        // Fresh params with no rules replace any placement given in the layout XML, so each branch
        // below must add every rule it needs. If stampPosition matches none of the four cases,
        // neither block is given new params.
        val paramsRelFontLogoText = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val paramsRelFontDate = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        if (stampPosition != null) {
            when (stampPosition) {
                "Bottom Left" -> {
                    // The logo text goes at the bottom left and the date at the bottom right. The
                    // bottom margin is 16dp when the logo sits above the text and 8dp when it sits
                    // beside it.
                    paramsRelFontLogoText.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    paramsRelFontLogoText.leftMargin = resources.getDimension(R.dimen._16dp).toInt()
                    if (logoPosition == "Top to text") {
                        paramsRelFontLogoText.bottomMargin = resources.getDimension(R.dimen._16dp).toInt()
                    } else {
                        paramsRelFontLogoText.bottomMargin = resources.getDimension(R.dimen._8dp).toInt()
                    }
                    relFontlogoText.layoutParams = paramsRelFontLogoText

                    paramsRelFontDate.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    paramsRelFontDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    paramsRelFontDate.rightMargin = resources.getDimension(R.dimen._16dp).toInt()
                    paramsRelFontDate.bottomMargin = resources.getDimension(R.dimen._16dp).toInt()
                    relFontDate.layoutParams = paramsRelFontDate
                }
                "Bottom Right" -> {
                    // The mirror of "Bottom Left": the logo text goes at the bottom right and the
                    // date at the bottom left.
                    paramsRelFontLogoText.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    paramsRelFontLogoText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    paramsRelFontLogoText.rightMargin = resources.getDimension(R.dimen._16dp).toInt()
                    if (logoPosition == "Top to text") {
                        paramsRelFontLogoText.bottomMargin = resources.getDimension(R.dimen._16dp).toInt()
                    } else {
                        paramsRelFontLogoText.bottomMargin = resources.getDimension(R.dimen._8dp).toInt()
                    }
                    relFontlogoText.layoutParams = paramsRelFontLogoText

                    paramsRelFontDate.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    paramsRelFontDate.leftMargin = resources.getDimension(R.dimen._16dp).toInt()
                    paramsRelFontDate.bottomMargin = resources.getDimension(R.dimen._16dp).toInt()
                    relFontDate.layoutParams = paramsRelFontDate
                }
                "Top Right" -> {
                    // The logo text goes at the top right, while the date stays at the bottom
                    // right with a 12dp bottom margin.
                    paramsRelFontLogoText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    paramsRelFontLogoText.rightMargin = resources.getDimension(R.dimen._16dp).toInt()
                    paramsRelFontLogoText.topMargin = resources.getDimension(R.dimen._12dp).toInt()
                    relFontlogoText.layoutParams = paramsRelFontLogoText

                    paramsRelFontDate.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    paramsRelFontDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    paramsRelFontDate.rightMargin = resources.getDimension(R.dimen._16dp).toInt()
                    paramsRelFontDate.bottomMargin = resources.getDimension(R.dimen._12dp).toInt()
                    relFontDate.layoutParams = paramsRelFontDate
                }
                "Top Left" -> {
                    paramsRelFontDate.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    paramsRelFontDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    paramsRelFontDate.rightMargin = resources.getDimension(R.dimen._16dp).toInt()
                    paramsRelFontDate.bottomMargin = resources.getDimension(R.dimen._12dp).toInt()
                    relFontDate.layoutParams = paramsRelFontDate

                    // With no alignment rule added, RelativeLayout places the logo text at the top
                    // left, with only margins applied.
                    paramsRelFontLogoText.leftMargin = resources.getDimension(R.dimen._16dp).toInt()
                    paramsRelFontLogoText.topMargin = resources.getDimension(R.dimen._12dp).toInt()
                    relFontlogoText.layoutParams = paramsRelFontLogoText
                }
            }
        }

        // The prefix "NONE" drops the prefix. "SHOT ON" and "DEVICE NAME" give "SHOT ON DEVICE
        // NAME", while "NONE" gives just "DEVICE NAME". The by-line below follows the same rule.
        if (!shotOnPrefix.equals("NONE")) {
            devicName = "$shotOnPrefix $deviceName"
        } else {
            devicName = deviceName.toString()
        }
        findViewById<TextView>(ViewIds.tv_deviceNAmmeFont).text = devicName
        if (!shotByPrefix.equals("NONE")) {
            shotBY = "$shotByPrefix $yourName"
        } else {
            shotBY = yourName.toString()
        }
        findViewById<TextView>(ViewIds.tv_byNAmmeFont).text = shotBY
        if (logoIconPosition != null && logoIconPosition == 0) {
            findViewById<ImageView>(ViewIds.img_logoIconFont).setImageURI(logoUri)
            findViewById<ImageView>(ViewIds.img_logoIconTop).setImageURI(logoUri)

        } else {
            findViewById<ImageView>(ViewIds.img_logoIconFont).setImageResource(logoIconRes!!)
            findViewById<ImageView>(ViewIds.img_logoIconTop).setImageResource(logoIconRes)
        }
        // MULTIPLY tints the logo by multiplying each colour channel, so white areas take the
        // chosen colour and black areas stay black.
        findViewById<ImageView>(ViewIds.img_logoIconFont).setColorFilter(getselectedLogoColorr, PorterDuff.Mode.MULTIPLY)
        findViewById<ImageView>(ViewIds.img_logoIconTop).setColorFilter(getselectedLogoColorr, PorterDuff.Mode.MULTIPLY)

        // The listener is registered before the progress is assigned below, so that assignment
        // runs through onProgressChanged and sizes the preview date whenever the stored value
        // differs from the bar's current progress.
        findViewById<SeekBar>(ViewIds.seek_fontSize).setOnSeekBarChangeListener(this)

        selectedFontSize = prefs!!.getInt(this, "fontsizedatess", 14)

        // Taken from the stored value itself, so before the bar moves the two fields are equal and
        // back closes without a prompt.
        savedFontSize = selectedFontSize!!

        findViewById<TextView>(ViewIds.tv_seekBarvalue).text = savedFontSize.toString()
        findViewById<SeekBar>(ViewIds.seek_fontSize).progress = selectedFontSize!!

        // Done saves without asking and then closes through closeScreen.
        findViewById<RelativeLayout>(ViewIds.toolbar_done).setOnClickListener {
            prefs?.putInt(this, "fontsizedatess", selectedFontSize)
            closeScreen()
        }

        // The toolbar back button takes the same path as the system back, including the
        // unsaved-change prompt.
        findViewById<RelativeLayout>(ViewIds.rel_back).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * fromUser is ignored, so programmatic progress changes update selectedFontSize and the
     * preview the same way that drags do. The preview date text size is set in sp.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        selectedFontSize = progress
        findViewById<TextView>(ViewIds.tv_seekBarvalue).text = progress.toString()
        findViewById<TextView>(ViewIds.tv_dateFontSize).textSize = progress.toFloat()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }

    /**
     * At an open count of 4 with a network and no purchase, the ad calls run and the method
     * returns without finish. In every other case the activity finishes: with no network only
     * System.gc runs first, and when "isPurcheshOrNot" is true nothing else runs.
     */
    private fun closeScreen() {
        if (openCount != null && openCount == 4) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                // Only this exact false value runs prepareAd and loadInterstitial. Any value other
                // than true still returns before finish.
                val isPurchased = prefs!!.getBoolean(this, "isPurcheshOrNot", false)
                if (isPurchased != true) {
                    // Without a purchase the ad helper takes over and the screen is not finished here
                    if (isPurchased == false) {
                        ListUtils.prepareAd(this)
                        adHelper?.loadInterstitial(this)
                    }
                    return
                }
            } else {
                System.gc()
            }
        }
        finish()
    }
}
