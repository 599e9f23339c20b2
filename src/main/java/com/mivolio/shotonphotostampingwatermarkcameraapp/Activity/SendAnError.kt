/*
 * Builds and sends an error report by email. The done button runs onSendClicked, which trims the
 * typed message and stops with a Snackbar if the result is too short or the device is offline.
 * Otherwise it gathers the app version, device and country details, stored stamp settings, and
 * order IDs from NetworkUtils.entries into one plain-text body. It then opens the system chooser
 * with an ACTION_SEND intent. The back button only finishes the activity.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ads.utils.ListUtils
import app.util.NetworkUtils
import app.util.PrefsHelper
import com.google.android.material.snackbar.Snackbar
import com.mivolio.shotonphotostampingwatermarkcameraapp.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

class SendAnError : AppCompatActivity(){

    internal var titleText : TextView?=null
    /**
     * Tapping this layout runs onSendClicked with the tapped view, so that view is never null
     * there.
     */
    internal var doneLayout : RelativeLayout? = null       /* Donelayout*/
    internal var backLayout : RelativeLayout? = null       /* Back Layout*/
    /**
     * Holds the user's message; onSendClicked reads it twice, once for the length check and once
     * for the mail body.
     */
    internal var errorMessageField : EditText? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_an_error)

        /* ID iniliazed for variables => */
        doneLayout = findViewById<RelativeLayout>(R.id.toolbar_done)
        titleText = findViewById<TextView>(R.id.tv_toolbar_title)
        backLayout = findViewById<RelativeLayout>(R.id.rel_back)
        errorMessageField = findViewById<EditText>(R.id.ed_errormsg)

        /* Set TextView Here => */

        titleText?.setText(this.resources.getString(R.string.send_error))

        /* This For Done => */

        doneLayout?.setOnClickListener(View.OnClickListener {
            onSendClicked(it)
        })

        /* Back For All Activity Like finish this Activity */
        backLayout?.setOnClickListener(View.OnClickListener { onBackClicked(it) })
    }

    // region listeners

    fun onSendClicked(view: View?) {

        val imm: InputMethodManager = this@SendAnError.getSystemService("input_method") as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)

        // The field is assigned in onCreate, so the !! relies on onSendClicked only being reached
        // after onCreate.
        val messageText = errorMessageField!!.text.toString()

        // trim characters up to and including space from both ends
        var length = messageText.length - 1

        // Walks inward from both ends, dropping every char <= ' ' (space and control characters).
        // For "  ab " it ends with start=2 and length=3, so the subSequence below gives "ab". For
        // "   ", start runs past length to 3, and subSequence(3, 3) gives an empty string.
        var start = 0
        var hasDown = false
        while (start <= length) {
            val c = messageText[if (hasDown) length else start]
            val isUnwantedChar = c <= ' '
            if (!hasDown) {
                if (!isUnwantedChar) {
                    hasDown = true
                } else {
                    start++
                }
            } else {
                if (isUnwantedChar) {
                    length--
                } else {
                    break
                }
            }
        }

        val errorMessage = messageText.subSequence(start, length + 1).toString()

        // The trimmed text must be at least 12 characters; an 11-character message shows the
        // warning and sends nothing.
        if (errorMessage.length < 12) {
            Snackbar.make(view!!, this.getString(R.string.txt_send_error_message), Snackbar.LENGTH_SHORT).show()
            return
        }
        // check have a internet connection
        val isInternetAvailable = NetworkUtils.isNetworkAvailable(this@SendAnError)
        if (!isInternetAvailable) {
            Snackbar.make(view!!, this@SendAnError.resources.getString(R.string.no_internet_location), Snackbar.LENGTH_LONG).show()
            return
        }

        // generate additional information
        val TO_EMAIL = this.getString(R.string.app_recipient)
        val EMAIL_SUBJECT = this@SendAnError.resources.getString(R.string.app_error_report)
        // The body uses the untrimmed field text; the trimmed copy above only gates the length
        // check.
        val EMAIL_TEXT = errorMessageField!!.getText().toString()

        var packageInfo: PackageInfo? = null
        try {
            packageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        var versionName = ""
        try {
            // Falls back to "1.0" and, below, to code 1 when getPackageInfo threw and packageInfo
            // stayed null.
            versionName = if (packageInfo != null) packageInfo.versionName else "1.0"
        } catch (e: Exception) {
        }

        var versionCode = 0
        try {
            versionCode = if (packageInfo != null) packageInfo.versionCode else 1
        } catch (e: Exception) {

        }

        val deviceName = Build.MANUFACTURER + " " + Build.MODEL
        val androidVersionName = Build.VERSION.RELEASE
        val androidVersionCode = Build.VERSION.SDK_INT

        var country = ""
        try {
            val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // networkCountryIso is a country code; wrapping it in a Locale turns it into a display
            // name such as a full country name. Any exception leaves country as "".
            country = telephonyManager.networkCountryIso

            val loc = Locale("", country)
            country = loc.getDisplayCountry()
        } catch (ex: Exception) {
            ex.printStackTrace()

            country = ""
        }

        val map = HashMap<String,Boolean>()
        //  here settings status

        var appName = EMAIL_SUBJECT + ":" + this.resources.getString(R.string.app_name)

        // generate purchases info

        val textBuilder = StringBuilder()


        textBuilder.append("\n")
        // A non-empty entries list marks the subject with " [PRO]" and adds an "Order ID :"
        // header. The header appears for any entry, but only matching entries below add a line.
        var purchases: List<com.android.billingclient.api.Purchase>? = NetworkUtils.entries


        if (purchases != null && purchases.size > 0) {
            appName = appName + " [PRO]"


            textBuilder.append("Order ID : \n")
        }

        purchases = NetworkUtils.entries
        if(purchases!=null)
        {
            for (purchase in purchases)
            {
                // Only entries whose SKUs hold the remove-ads product id add an order line, as "
                // - (<orderId>)".
                if (purchase.skus.contains("com.mivolio.shotonphotostampingwatermarkcameraapp.removeads")) {
                    textBuilder.append(" - (")
                    textBuilder.append(purchase.orderId)
                    textBuilder.append(")")
                    textBuilder.append("\n")
                }
            }
        }


        var appSettings = ""
        for ((key, value) in map) {
            // Keys that are blank after trimming are skipped; each other entry becomes "key : YES"
            // or "key : NO".
            if(key.trim().length>0) {
                appSettings = appSettings + key + " : " + (if (value) "YES" else "NO") + "\n"
            }
        }


        val prefsHelper = PrefsHelper(this)
        // Reads the stamp settings stored by the rest of the app, using each key and default
        // exactly as given; the defaults apply when a key was never saved.
        val position: Int? = prefsHelper.getInt(this, "loggoposssittiioon", 12)
        val shot_on_switch: Boolean? = prefsHelper.getBoolean(this, "shotONNswitchh", true)
        val shotOn: String? = prefsHelper.getString(this, "devicenameee", "DEVICE NAME")
        val shotOnPrefix: String? = prefsHelper.getString(this, "SpinnerShotOn", "SHOT ON")
        val by_switch1: Boolean? = prefsHelper.getBoolean(this, "shotbyyywitchh", true)
        val yourName: String? = prefsHelper.getString(this, "Yournammeee", "YOUR NAME")
        val shotByPrefix: String? = prefsHelper.getString(this, "SpinnerShotBBYY", "BY")
        val logoPosString: String? = prefsHelper.getString(this, "logoposition", "Left to text")
        val postionStampText: String? = prefsHelper.getString(this, "STAMPosition", "Bottom Left")
        val stamp_size: Int? = prefsHelper.getInt(this, "sstamppsizze", 14)
        val font_style: Int? = prefsHelper.getInt(this, "fontstyepsoss", 0)
        val colors = this.getResources().getIntArray(R.array.logo_color)
        // Both colour defaults are the first entry of R.array.logo_color, so that array must not
        // be empty.
        val logo_color: Int? = prefsHelper.getInt(this, "logoColorr", colors[0])
        val font_color: Int? = prefsHelper.getInt(this, "fontColorr", colors[0])
        val index: Int? = prefsHelper.getInt(this, "pOIoSformatedateS", 1)
        val date_formate: Array<String> = this.getResources().getStringArray(R.array.Date_formate)
        // The stored index, default 1, selects a pattern from R.array.Date_formate and must be a
        // valid position in that array. The current time is formatted with it as a sample of the
        // chosen format.
        val selectedItem: String? = date_formate[index!!.toInt()]
        var sdf: SimpleDateFormat? = null
        sdf = SimpleDateFormat(selectedItem)
        val date_today: Date = Date()
        var dateTODAY: String? = sdf.format(date_today)
        // The formatted date is passed through ListUtils.replace twice, once with the "am"/"AM"
        // pair and once with "pm"/"PM".
        dateTODAY = ListUtils.replace(dateTODAY, "am", "AM", false, 4)

        dateTODAY = ListUtils.replace(dateTODAY, "pm", "PM", false, 4)
        val font_size: Int? = prefsHelper.getInt(this, "fontsizedatess", 14)
        val font_color_by: Int? = prefsHelper.getInt(this, "fontColorrdateS", colors[0])
        val font_style_date: Int? = prefsHelper.getInt(this, "fontstyledateepsoss", 0)

        val textBuilder2 = StringBuilder()
        // The body order is the user's message, app information, stamp settings, the order lines
        // from textBuilder, then device information, ending with the country appended below.
        textBuilder2.append("Your Message\n")
                .append(EMAIL_TEXT)
                .append("\n\nApp Information -\n")
                .append("\nPackage Name : \n")
                .append(this.packageName)
                .append("======================")
                .append("\nVersion : ").append(versionName).append("(")
                .append(versionCode).append(")")
                .append("\nLogo :").append(position!!.toInt())
                .append("\nShot On Switch : ").append(shot_on_switch!!)
                .append("\nShot On :").append(shotOn)
                .append("\nSpinner name :").append(shotOnPrefix)
                .append("\nShot By Switch : ").append(by_switch1!!)
                .append("\nYour Name : ").append(yourName)
                .append("\nSpinner Name By :").append(shotByPrefix)
                .append("\nLogo Position : ").append(logoPosString)
                .append("\nStamp Position : ").append(postionStampText)
                .append("\nStamp Size :").append(stamp_size!!.toInt())
                .append("\nFont Style :").append(font_style!!.toInt())
                .append("\nLogo Color : ").append(logo_color!!.toInt())
                .append("\nFont Color :").append(font_color!!.toInt())
                .append("\nDate Formate : ").append(dateTODAY)
                .append("\nFont Size :").append(font_size!!.toInt())
                .append("\nFont Style : ").append(font_style_date!!.toInt())
                .append("\nDate Font Color :").append(font_color_by!!.toInt())
                .append("\n")
                .append(textBuilder)
                .append("\n\nDevice Information-\n")
                .append("======================")
                .append("\nDevice Name : ").append(deviceName)
                .append("\nAndroid API : ").append(androidVersionCode)
                .append("\nAndroid Version : ").append(androidVersionName)
                .append("\nCountry : ")

        val finalAppInfo = textBuilder2.append(country).append("\n").toString()
        try {
            val intent = Intent(Intent.ACTION_SEND)
            // The "message/rfc822" type narrows the chooser toward email apps; the recipient goes
            // in as a one-element array, as EXTRA_EMAIL expects.
            intent.type = "message/rfc822"
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("" + TO_EMAIL))
            intent.putExtra(Intent.EXTRA_SUBJECT, appName)
            intent.putExtra(Intent.EXTRA_TEXT, finalAppInfo)

            startActivity(Intent.createChooser(intent, this.getString(R.string.email_choose_from_client)))
        } catch (ex: ActivityNotFoundException) {
            // Shown when no activity can handle the chooser intent, instead of letting the
            // exception escape.
            NetworkUtils.showDialog(this, "", this.resources.getString(R.string.email_no_client))
        }


    }

    fun onBackClicked(view: View) {
        finish()
    }
    // endregion
}
