/*
 * Previews the photo stamp over the device wallpaper and lets the user resize it with a seek bar.
 * onCreate rebuilds the preview from stored settings: position, logo, texts, font and colours. It
 * then loads the stored size under "sstamppsizze" into both savedStampSize and the slider. The
 * slider updates stampSize and the preview live. Done saves stampSize. Back compares stampSize
 * with savedStampSize and asks whether to save or discard. Every exit goes through finishWithAd.
 * That method uses the per-open counter "adddcntt" so that on every fourth open, when online and
 * not purchased, an interstitial load replaces the plain finish.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity

import android.app.WallpaperManager
import android.content.DialogInterface
import android.content.res.AssetManager
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import app.ads.AdManager
import app.ads.ViewIds
import app.ads.utils.ListUtils
import app.util.NetworkUtils
import app.util.PrefsHelper
import app.dialog.getLogoList

import com.mivolio.shotonphotostampingwatermarkcameraapp.R

class StampSizeActivity : AppCompatActivity() {
    var adManager: AdManager? = null
    /**
     * Size read from preferences when the screen opens; it is the baseline that onBackPressed
     * compares against.
     */
    var savedStampSize = 0
    var prefs: PrefsHelper? = null
    /**
     * Live slider value, changed by onProgressChanged and only written to preferences by Done or
     * SAVE.
     */
    var stampSize: Int? = 0
    /**
     * Set once per onCreate to 1 through 4, and read again by finishWithAd when the screen closes.
     */
    var addCount: Int? = 0

    override fun onBackPressed() {
        // Unequal values mean the slider moved away from the stored size. Equal values close the
        // screen with no prompt.
        if (savedStampSize != stampSize) {
            val alertDialog1 = AlertDialog.Builder(this)
            // Because the dialog is cancelable, dismissing it saves nothing and keeps the user on
            // this screen.
            alertDialog1.setCancelable(true)
            alertDialog1.setMessage("Your changes have not been saved.")
            val saveListener = DialogInterface.OnClickListener { dialogInterface, which ->
                prefs?.putInt(this, "sstamppsizze", stampSize)
                finishWithAd()
            }
            alertDialog1.setPositiveButton("SAVE", saveListener)
            val discardListener = DialogInterface.OnClickListener { dialogInterface, which ->
                prefs?.putInt(this, "sstamppsizze", savedStampSize)
                finishWithAd()
            }
            alertDialog1.setNegativeButton("DISCARD", discardListener)
            alertDialog1.create().show()
        } else {
            finishWithAd()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stamp_size)
        adManager = AdManager()
        prefs = PrefsHelper(this)

        // The stored count runs 0 to 3, so addCount is 1 to 4. When it reaches 4 the stored value
        // resets to 0, giving 1, 2, 3, 4, 1 on successive opens. For example, a stored 3 gives
        // addCount 4 and stores 0.
        addCount = prefs?.getInt(this, "adddcntt", 0)?.plus(1)
        if (addCount != 4) {
            prefs?.putInt(this, "adddcntt", addCount)
        } else {
            prefs?.putInt(this, "adddcntt", 0)
        }
        // The banner is requested only when a network is available; offline, no banner load is
        // attempted.
        val isConnected: Boolean = NetworkUtils.isNetworkAvailable(this)
        if (isConnected) {
            adManager?.loadBanner(this, resources.getString(R.string.DETAIL_SETTING_Banner_ID))
        }

        val Stampposition: String? = prefs?.getString(this, "STAMPosition", "Bottom Left")
        val logoposition: String? = prefs?.getString(this, "logoposition", "Left to text")
        val showDevices: Boolean? = prefs!!.getBoolean(this, "shotONNswitchh", true)
        val showName: Boolean? = prefs!!.getBoolean(this, "shotbyyywitchh", true)
        val stampDeviceOrModele: String? = prefs?.getString(this, "devicenameee", "DEVICE NAME")
        var stampshotmain: String? = prefs?.getString(this, "SpinnerShotOn", "SHOT ON")
        val stampYourname: String? = prefs?.getString(this, "Yournammeee", "YOUR NAME")
        var stampbyname: String? = prefs?.getString(this, "SpinnerShotBBYY", "BY")

        // font_style indexes the font_entries array, and the chosen name is loaded from the assets
        // fonts folder. The index must be within the array, and the name must match an existing
        // asset file.
        val typefaceList: Array<String> = resources.getStringArray(R.array.font_entries)
        val fontlist: List<String> = ListUtils.toStringList(typefaceList)
        val font_style: Int? = prefs?.getInt(this, "fontstyepsoss", 0)

        val logoIconList: Array<Int> = getLogoList()
        val logoIconposition: Int? = prefs?.getInt(this, "loggoposssittiioon", 12)

        // The default logo is entry 12 of getLogoList, matching the default of 12 read for
        // "loggoposssittiioon". A position of 0 later selects the stored URI instead.
        val logoIcon1: Int? = prefs?.getInt(this, "logoICONposition", logoIconList[12])
        val logoUri1: String? = prefs?.getString(this, "luriittiioon", "")
        val myUri = Uri.parse(logoUri1)

        val logoIconColorList: IntArray? = resources.getIntArray(R.array.logo_color)
        val IntlogoIconColorList: List<Int>? = logoIconColorList?.let { ListUtils.toIntList(it) }
        // Logo and text colours both default to the first entry of the logo_color array.
        val logo_color: Int = prefs?.getInt(this, "logoColorr", IntlogoIconColorList!![0])!!
        val font_color: Int = prefs?.getInt(this, "fontColorr", IntlogoIconColorList!![0])!!

        val assetManager: AssetManager = assets
        val tf1: Typeface = Typeface.createFromAsset(assetManager, "fonts/" + fontlist.get(font_style!!))

        // Exactly one of the two logo views is hidden: "Left to text" hides the top logo, and any
        // other value hides the side logo.
        if (logoposition == "Left to text") {
            findViewById<ImageView>(ViewIds.img_logoIconStampTop).visibility = View.GONE
        } else {
            findViewById<ImageView>(ViewIds.img_logoIconStamp).visibility = View.GONE
        }


        val Slogolayout = findViewById<View>(R.id.rel_logoText) as RelativeLayout
        // New WRAP_CONTENT params carry only the rules added below. "Top Left", and any value not
        // listed, leaves the layout's existing params in place.
        val lp: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
                .LayoutParams.WRAP_CONTENT)
        when (Stampposition) {
            "Top Right" -> {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                // getDimension returns pixels for the _16dp resource, and toInt truncates any
                // fraction.
                lp.rightMargin = this.getResources().getDimension(R.dimen._16dp).toInt()
                lp.topMargin = this.getResources().getDimension(R.dimen._16dp).toInt()
                Slogolayout.layoutParams = lp
            }
            "Top Left" -> {
            }
            "Bottom Left" -> {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                lp.bottomMargin = this.getResources().getDimension(R.dimen._16dp).toInt()
                lp.leftMargin = this.getResources().getDimension(R.dimen._16dp).toInt()
                Slogolayout.layoutParams = lp
            }
            "Bottom Right" -> {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                lp.bottomMargin = this.getResources().getDimension(R.dimen._16dp).toInt()
                lp.rightMargin = this.getResources().getDimension(R.dimen._16dp).toInt()
                Slogolayout.layoutParams = lp
            }
        }
        // A prefix of "NONE" shows the device name alone. Otherwise the prefix and name are joined
        // with a space, so the defaults give "SHOT ON DEVICE NAME".
        if (stampshotmain.equals("NONE")) {
            stampshotmain = stampDeviceOrModele.toString()
        } else {
            stampshotmain += " $stampDeviceOrModele"
        }
        findViewById<TextView>(ViewIds.tv_stampDevice).setText(stampshotmain)
        findViewById<TextView>(ViewIds.tv_stampDevice).setGravity(Gravity.CENTER_VERTICAL)
        // When only one of the two text lines stays visible, that line is centred vertically.
        if (showDevices == false) {
            findViewById<TextView>(ViewIds.tv_stampDevice).visibility = View.GONE
        }
        if (showDevices == false && showName == true) {
            findViewById<TextView>(ViewIds.tv_byNAmmeStamp).setGravity(Gravity.CENTER_VERTICAL)
        }
        if (showName == false) {
            findViewById<TextView>(ViewIds.tv_byNAmmeStamp).visibility = View.GONE
        }
        if (showName == false && showDevices == true) {
            findViewById<TextView>(ViewIds.tv_stampDevice).setGravity(Gravity.CENTER_VERTICAL)
        }
        findViewById<TextView>(ViewIds.tv_stampDevice).setTypeface(tf1)
        findViewById<TextView>(ViewIds.tv_stampDevice).setTextColor(font_color)

        // Same rule for the name line: the defaults give "BY YOUR NAME", and a "NONE" prefix gives
        // just the name.
        stampbyname = if (stampbyname == "NONE") stampYourname.toString() else "$stampbyname $stampYourname"
        findViewById<TextView>(ViewIds.tv_byNAmmeStamp).text = stampbyname
        findViewById<TextView>(ViewIds.tv_byNAmmeStamp).setGravity(Gravity.CENTER_VERTICAL)
        findViewById<TextView>(ViewIds.tv_byNAmmeStamp).setTypeface(tf1)
        findViewById<TextView>(ViewIds.tv_byNAmmeStamp).setTextColor(font_color)

        // Both logo views get the same image, so whichever one stays visible shows it.
        if (logoIconposition != 0) {
            findViewById<ImageView>(ViewIds.img_logoIconStamp).setImageResource(logoIcon1!!)
            findViewById<ImageView>(ViewIds.img_logoIconStampTop).setImageResource(logoIcon1)
        } else {
            findViewById<ImageView>(ViewIds.img_logoIconStamp).setImageURI(myUri)
            findViewById<ImageView>(ViewIds.img_logoIconStampTop).setImageURI(myUri)
        }

        // MULTIPLY tints the logo: white pixels take on logo_color, and black pixels stay black.
        findViewById<ImageView>(ViewIds.img_logoIconStamp).setColorFilter(
            logo_color,
            PorterDuff.Mode.MULTIPLY
        )
        findViewById<ImageView>(ViewIds.img_logoIconStampTop).setColorFilter(
            logo_color,
            PorterDuff.Mode.MULTIPLY
        )

        // The device wallpaper drawable becomes the preview background, so the stamp is seen over
        // a real image.
        val ownWallpaper: WallpaperManager = WallpaperManager.getInstance(this)
        val wallpaper: Drawable? = ownWallpaper.drawable
        findViewById<ImageView>(ViewIds.img_backgroundStamp).setImageDrawable(wallpaper)


        findViewById<SeekBar>(ViewIds.seek_stampSize).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Text size equals progress. The logo side grows in tiers: progress × 2 below 10, × 4
            // below 20 (e.g. 14 → 56 px), × 8 below 30, and × 10 from 30 up.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only the in-memory value changes here. Leaving without Done or SAVE keeps the
                // stored size.
                stampSize = progress
                findViewById<TextView>(ViewIds.tv_seekstamp_value).text = (progress.toString()
                        + "  ")
                findViewById<TextView>(ViewIds.tv_stampDevice).setGravity(Gravity.CENTER_VERTICAL)
                // setTextSize with a float is read in sp, while the logo sizes below are raw
                // pixels.
                findViewById<TextView>(ViewIds.tv_stampDevice).setTextSize(progress.toFloat())

                findViewById<TextView>(ViewIds.tv_byNAmmeStamp).setGravity(Gravity.CENTER_VERTICAL)
                findViewById<TextView>(ViewIds.tv_byNAmmeStamp).setTextSize(progress.toFloat())
                // The tiers jump at their edges: progress 9 gives an 18 px logo, but 10 gives 40
                // px; 19 gives 76 px, but 20 gives 160 px.
                if (progress < 10) {
                    findViewById<ImageView>(ViewIds.img_logoIconStamp).layoutParams.height = progress * 2
                    findViewById<ImageView>(ViewIds.img_logoIconStamp).layoutParams.width = progress * 2
                    findViewById<ImageView>(ViewIds.img_logoIconStampTop).layoutParams.height = progress * 2
                    findViewById<ImageView>(ViewIds.img_logoIconStampTop).layoutParams.width = progress * 2
                } else if (progress < 20) {
                    findViewById<ImageView>(ViewIds.img_logoIconStamp).layoutParams.height = progress * 4
                    findViewById<ImageView>(ViewIds.img_logoIconStamp).layoutParams.width = progress * 4
                    findViewById<ImageView>(ViewIds.img_logoIconStampTop).layoutParams.height = progress * 4
                    findViewById<ImageView>(ViewIds.img_logoIconStampTop).layoutParams.width = progress * 4
                } else if (progress < 30) {
                    findViewById<ImageView>(ViewIds.img_logoIconStamp).layoutParams.height = progress * 8
                    findViewById<ImageView>(ViewIds.img_logoIconStamp).layoutParams.width = progress * 8
                    findViewById<ImageView>(ViewIds.img_logoIconStampTop).layoutParams.height = progress * 8
                    findViewById<ImageView>(ViewIds.img_logoIconStampTop).layoutParams.width = progress * 8
                } else {
                    findViewById<ImageView>(ViewIds.img_logoIconStamp).layoutParams.height = progress * 10
                    findViewById<ImageView>(ViewIds.img_logoIconStamp).layoutParams.width = progress * 10
                    findViewById<ImageView>(ViewIds.img_logoIconStampTop).layoutParams.height = progress * 10
                    findViewById<ImageView>(ViewIds.img_logoIconStampTop).layoutParams.width = progress * 10
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // The listener is attached before the stored progress is applied. Setting a progress that
        // differs from the bar's current value therefore runs onProgressChanged, which sizes the
        // preview and rewrites the value label.
        savedStampSize = prefs?.getInt(this, "sstamppsizze", 14)!!
        // Starting stampSize equal to savedStampSize makes Back close with no prompt if the slider
        // is never moved.
        stampSize = savedStampSize

        findViewById<TextView>(ViewIds.tv_seekstamp_value).text = savedStampSize.toString()
        findViewById<SeekBar>(ViewIds.seek_stampSize).progress = stampSize as Int

        findViewById<TextView>(ViewIds.tv_toolbar_title).text = this.resources.getString(R.string.StampSize)
        // Done always stores the current slider value, even when it is unchanged.
        findViewById<RelativeLayout>(ViewIds.toolbar_done).setOnClickListener {
            prefs?.putInt(this, "sstamppsizze", stampSize)
            finishWithAd()
        }
        // The toolbar back button routes through onBackPressed, so it also gets the
        // unsaved-changes dialog.
        findViewById<RelativeLayout>(ViewIds.rel_back).setOnClickListener { onBackPressed() }
    }
    fun finishWithAd() {
        // On every fourth visit the ad flow takes over closing, unless the app was purchased
        if (addCount == 4) {
            // Offline on a fourth visit, no ad is tried. System.gc is called and the screen then
            // finishes below.
            val isConnected: Boolean = NetworkUtils.isNetworkAvailable(this)
            if (isConnected) {
                val isPurcheshOrNot =
                    prefs!!.getBoolean(this, "isPurcheshOrNot", false)
                // Any value other than true returns here without finishing. The ad calls run only
                // when the flag is exactly false.
                if (isPurcheshOrNot != true) {
                    if (isPurcheshOrNot == false) {
                        ListUtils.prepareAd(this)
                        adManager?.loadInterstitial(this)
                    }
                    return
                }
            } else {
                System.gc()
            }
        }
        // Reached when addCount is not 4, when offline, or when the purchase flag is true.
        finish()
    }
}
