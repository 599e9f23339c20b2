/*
 * Runs a settings screen where the user edits a device name, picks a "shot on" tag from a popup
 * list and flips a switch, all persisted through PrefsHelper. onCreate loads the stored values,
 * bumps a visit counter that wraps at 4, and fills the tag list from the shotOOn table, seeding
 * that table from string arrays when it is empty. The tag popup hosts a RecyclerView of tagList
 * plus an add-tag dialog that inserts a row and reads it back by its id. Leaving through done or
 * back compares the fields with the values loaded in onCreate, offers save or discard when they
 * differ, and ends in finishWithAd.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity

import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.adapters.ShotOnTagAdapter
import app.listeners.ShotOnDatabaseHelper
import app.listeners.ShotOnDeleteListener
import app.listeners.ShotOnSpinnerListener
import app.ads.model.ShotOnTag
import app.ads.utils.ListUtils
import app.util.NetworkUtils.isNetworkAvailable
import app.util.PrefsHelper
import com.google.android.material.snackbar.Snackbar
import com.mivolio.shotonphotostampingwatermarkcameraapp.R

/**
 * tagList is shared by the popup adapter, the add dialog and the delete handler, so each of them
 * changes the same list instance.
 */
class ShotOnActivity : AppCompatActivity() {
    private var alertDialog: AlertDialog? = null
    private var adManager: AdManager? = null
    @JvmField var prefs: PrefsHelper? = null
    var dbHelper: ShotOnDatabaseHelper? = null
    private var tagPopup: PopupWindow? = null
    @JvmField var tagList: ArrayList<ShotOnTag>? = null
    @JvmField var tagAdapter: ShotOnTagAdapter? = null
    /**
     * Live switch state, updated by the checked-change listener and compared with savedSwitchOn on
     * back press.
     */
    private var shotOnSwitchOn: Boolean? = true
    /**
     * Tag text loaded in onCreate; it is not updated when a tag is added or deleted, so those
     * changes still count as unsaved on back press.
     */
    private var spinnerShotOn: String? = "SHOT ON"
    private var deviceName: String? = "Ex Mi note 8"
    private var savedDeviceName: String? = "Ex Mi note 8"
    /**
     * Visit counter read from the "adddcntt" key; it is 4 only on every fourth opening, which is
     * when finishWithAd tries an interstitial.
     */
    private var adCouner: Int? = 0
    private var savedSwitchOn: Boolean? = true
    /**
     * Lazy lookups resolve on first access, which must come after setContentView in onCreate.
     */
    private val ed_deviceName by lazy { findViewById<EditText>(R.id.ed_deviceName) }
    private val ed_spinner by lazy { findViewById<EditText>(R.id.ed_spinner) }
    private val switchkey_shoton by lazy { findViewById<CompoundButton>(R.id.switchkey_shoton) }
    private val tv_shot by lazy { findViewById<TextView>(R.id.tv_shot) }
    private val tv_devicename by lazy { findViewById<TextView>(R.id.tv_devicename) }
    private val tv_toolbar_title by lazy { findViewById<TextView>(R.id.tv_toolbar_title) }
    private val toolbar_done by lazy { findViewById<View>(R.id.toolbar_done) }
    private val rel_back by lazy { findViewById<View>(R.id.rel_back) }
    private val rel_shotOnMain by lazy { findViewById<View>(R.id.rel_shotOnMain) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_shot_on)
        adManager = AdManager()

        dbHelper = ShotOnDatabaseHelper(this)

        if (isNetworkAvailable(this)) {
            adManager?.loadBanner(this, resources.getString(R.string.DETAIL_SETTING_Banner_ID))
        }


        prefs = PrefsHelper(this)
        // Counter trace: a stored 0 becomes 1 and 1 is written back; a stored 3 becomes 4, and 0
        // is written so the cycle restarts while adCouner stays 4 for this visit.
        adCouner = prefs?.getInt(this, "adddcntt", 0)
        adCouner = adCouner?.plus(1)
        if (adCouner != null && adCouner == 4) prefs?.putInt(this, "adddcntt", 0)
        else prefs?.putInt(this, "adddcntt", adCouner)

        savedSwitchOn = prefs?.getBoolean(this, "shotONNswitchh", true)
        savedDeviceName = prefs?.getString(this, "devicenameee", "DEVICE NAME")
        shotOnSwitchOn = savedSwitchOn


        ed_deviceName.setText(savedDeviceName)

        spinnerShotOn = prefs?.getString(this, "SpinnerShotOn", "SHOT ON")
        ed_spinner.setText(spinnerShotOn)


        // The stored value is applied before the listener is attached, so restoring it does not go
        // through the listener; shotOnSwitchOn was already set from the same value above.
        if (savedSwitchOn != null) {
            switchkey_shoton.isChecked = savedSwitchOn as Boolean
        }
        switchkey_shoton.setOnCheckedChangeListener { _, isChecked ->
            shotOnSwitchOn = isChecked
        }



        // Must run before any popup is shown, because showTagPopup dereferences tagList with !!.
        intializeTaglist()


        ed_spinner.setOnTouchListener { view, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {

                // TYPE_NULL keeps the soft keyboard from opening, so this field behaves as a
                // dropdown trigger rather than a text box.
                ed_spinner.setInputType(InputType.TYPE_NULL);
                val imm: InputMethodManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(this.currentFocus?.windowToken, 0)
                // Highlights the tag field and dims the device name field; the device name
                // listener below does the reverse.
                ed_spinner.setBackgroundResource(R.drawable.boarderblack)
                tv_shot.setTextColor(resources.getColor(R.color.TitleBlack))

                //deviceName
                ed_deviceName.setBackgroundResource(R.drawable.boarder)
                tv_devicename.setTextColor(resources.getColor(R.color.subText))
                showTagPopup(ed_spinner)
            }

            // Passing the event on to the view keeps its normal touch handling after the custom
            // work.
            view?.onTouchEvent(event) ?: true
        }
        ed_deviceName.setOnTouchListener { view, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                ed_deviceName.setBackgroundResource(R.drawable.boarderblack)
                tv_devicename.setTextColor(resources.getColor(R.color.TitleBlack))
                ed_spinner.setBackgroundResource(R.drawable.boarder)
                tv_shot.setTextColor(resources.getColor(R.color.subText))



            }
            view?.onTouchEvent(event) ?: true
        }


        tv_toolbar_title.setText(resources.getString(R.string.ShotOn))
        toolbar_done.setOnClickListener {
            saveDeviceName()
        }
        rel_back.setOnClickListener {
            onBackPressed()
        }


    }

    private fun intializeTaglist() {
        var count: Int? = null

        dbHelper?.let {
            // Only the row count is used here; the rows themselves come from shotOnList.
            val countQuery = "SELECT  * FROM shotOOn"
            val rec = it.readableDatabase.rawQuery(countQuery, null)
            count = rec.count
            rec.close()
        }

        // When dbHelper is null count stays null and tagList is left unset.
        count?.let { count_temp ->
            if (count_temp > 0) {
                tagList = dbHelper?.shotOnList!!

            } else {

                //insert default tags
                dbHelper?.let { db_temp ->
                    val db = db_temp.writableDatabase

                    // Seeding pairs the i-th entry of the shotonTag array with the i-th entry of
                    // shotbyTag, using an empty string when the second array could not be loaded.
                    val shotontList = db_temp.context?.resources
                        ?.getStringArray(R.array.shotonTag)
                        ?.let { ListUtils.toStringList(it) }

                    val shotbyList = db_temp.context?.resources
                        ?.getStringArray(R.array.shotbyTag)
                        ?.let { ListUtils.toStringList(it) }

                    Log.e("isarthak", "i ${shotontList}")
                    shotontList?.let {
                        for (i in it.indices) {

                            val shotOnTag = shotontList[i]
                            val shotbyTag = shotbyList?.get(i) ?: ""
                            val shotOname = "sam"

                            val extraa = "extra"

                            val values = ContentValues().apply {
                                put("shotOnTag", shotOnTag)
                                put("shotByTag", shotbyTag)
                                put("shotOnName", shotOname)
                                put("shotOnExtra", extraa)

                            }


                            // Each default tag becomes its own row, so a table seeded once is not
                            // reseeded, since its count is then above zero.
                            val newRowId =
                                db?.insert("shotOOn", null, values)
                            Log.e("isarthak", "i ${newRowId}")

                        }


                    }
                }

                //update list
                tagList = dbHelper?.shotOnList!!
            }
        }
    }

    override fun onBackPressed() {

        // Values are trimmed the same way saveDeviceName trims them, so trailing spaces alone do
        // not count as a change.
        var deviceName = findViewById<EditText>(R.id.ed_deviceName).text.toString()
        deviceName = deviceName.trim()
        var spinnerTag = findViewById<EditText>(R.id.ed_spinner).text.toString()
        spinnerTag = spinnerTag.trim()

        // All three must match the values loaded in onCreate to leave without a prompt; for
        // example, picking a different tag makes spinnerTag differ from spinnerShotOn and brings
        // up the dialog.
        if (deviceName == savedDeviceName && spinnerTag == spinnerShotOn && savedSwitchOn == shotOnSwitchOn) {
            finishWithAd()

        } else {

            val alertDialog1 = AlertDialog.Builder(this)
            alertDialog1.apply {
                setCancelable(true)
                setMessage("Your changes have not been saved.")

                setPositiveButton(
                    "SAVE", saveClick
                )

                setNegativeButton("DISCARD", discardClick)
                alertDialog1.create().show()
            }
        }
    }

    private val saveClick = DialogInterface.OnClickListener { dialog, which ->

        saveDeviceName()

    }
    /**
     * Writes the loaded name and tag back to preferences, undoing tag choices that the add and
     * delete paths already stored, then leaves.
     */
    private val discardClick = DialogInterface.OnClickListener { dialog, which ->
        prefs?.putString(this, "devicenameee", savedDeviceName)
        prefs?.putString(this, "SpinnerShotOn", spinnerShotOn)



        finishWithAd()
    }

    fun finishWithAd() {
        // Only on the fourth visit does leaving consider an ad; otherwise the screen finishes at
        // once.
        if (adCouner != null && adCouner == 4) {
            if (isNetworkAvailable(this)) {
                val isAdsOrNot: Boolean? = prefs!!.getBoolean(
                    this,
                    "isPurcheshOrNot",
                    false
                )

                // A true "isPurcheshOrNot" flag skips the ad and finishes; the false branch loads
                // an interstitial and does not call finish itself.
                if (isAdsOrNot != null) {

                    if (isAdsOrNot == true) {
                        finish()
                    } else {
                        ListUtils.prepareAd(this)
                        adManager?.loadInterstitial(this)
                    }

                }
            } else {
                System.gc()
                finish()
            }
        } else {

            finish()
        }
    }

    //Device Name
    fun saveDeviceName() {
        deviceName =
            findViewById<EditText>(R.id.ed_deviceName).text.toString()
        deviceName = deviceName?.trim()
        // An empty or blank name shows a snackbar and keeps the screen open without saving
        // anything.
        if (deviceName?.length == 0) {
            val snackbar = Snackbar.make(
                rel_shotOnMain,
                resources.getString(R.string.EmptyDevicename),
                Snackbar.LENGTH_SHORT
            )
            snackbar.show()
        } else {

            // Only the name and the switch are stored here; the tag is stored when it is chosen,
            // added or deleted.
            prefs?.putString(this, "devicenameee", deviceName)
            prefs?.putBoolean(this, "shotONNswitchh", shotOnSwitchOn)
            finishWithAd()
        }
    }

    override fun onStop() {
        super.onStop()
        // Closing the popup in onStop keeps it from staying attached after the screen is no longer
        // visible.
        dismissTagPopup()

    }

    private fun showTagPopup(spinner: EditText) {
        // Dismissing first means repeated taps never stack popups.
        dismissTagPopup()
        // Initialize a new instance of LayoutInflater service
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val popupDialogView = inflater.inflate(R.layout.popupwindow_design, null)

        //Initialize tag recycler view

        val rvShotOnTags = popupDialogView.findViewById<RecyclerView>(R.id.r1_shotontag)
        val addCustomTag = popupDialogView.findViewById<RelativeLayout>(R.id.addCustomtag)

        //Setting on click listner of add Custom

        addCustomTag.setOnClickListener {
            showAddTagDialog(it)
        }


        rvShotOnTags.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // A new adapter is built on each show, so the popup always reflects the current tagList.
        tagAdapter = ShotOnTagAdapter(
            this,
            tagList!!,
            ShotOnSpinnerListener(this),
            ShotOnDeleteListener(
                this
            )
        )
        rvShotOnTags.adapter = tagAdapter
        tagAdapter?.notifyDataSetChanged()
        // Initialize a new instance of popup window
        tagPopup = PopupWindow(
            popupDialogView, // Custom view to show in popup window
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Outside touch, focusable and a background drawable together let a tap outside close the
        // popup.
        tagPopup?.setOutsideTouchable(true)
        tagPopup?.isFocusable = true
        tagPopup?.setBackgroundDrawable(getDrawable(android.R.drawable.picture_frame)); // to dismiss when touch outside.
        // Finally, show the popup window on app
        tagPopup?.showAsDropDown(findViewById(R.id.shotontagPopup));

    }

    /**
     * The reference is cleared even if the popup was already hidden, so the next show always
     * creates a fresh one.
     */
    fun dismissTagPopup() {
        tagPopup?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            tagPopup = null
        }
    }

    /**
     * Delegates to the given activity's own dismissTagPopup.
     */
    fun dismissTagPopupOf(it: ShotOnActivity) {
        it.dismissTagPopup()
    }

    // Confirmed deletion of the tag at the given position; the first remaining tag becomes the selected one
    fun onDeleteTagConfirmed(position: Int, dialogInterface: DialogInterface, which: Int) {
        // Removes the row from the database and the item from the shared list, then stores the new
        // first tag as the selection.
        val tag = tagList?.get(position)
        if (tag != null) {
            dbHelper?.deleteTag(tag)
            tagAdapter?.notifyDataSetChanged()
            tagAdapter?.updateList(tagList!!)
            tagList?.remove(tag)
            val firstTag = tagList!![0]
            ed_spinner?.setText(firstTag.tagName)
            prefs?.putString(this, "SpinnerShotOn", firstTag.tagName)
        }
    }

    // Cancelling the delete confirmation leaves the tags unchanged
    fun onDeleteTagCancelled(dialogInterface: DialogInterface, which: Int) {
    }

    /**
     * Closes the tag popup and toggles the keyboard open for the tag field; the close and success
     * paths toggle it again, so calls come in pairs.
     */
    private fun showAddTagDialog(button: View) {
        dismissTagPopup()

        toggleKeyboard()
        val dialogView = LayoutInflater.from(this).inflate(R.layout.add_customtag, null)
        val img_close = dialogView.findViewById<ImageView>(R.id.img_close)
        val addRipple = dialogView.findViewById<RelativeLayout>(R.id.addRipple)
        val ed_addtag = dialogView.findViewById<EditText>(R.id.ed_addTag)
        val relTagMain = dialogView.findViewById<RelativeLayout>(R.id.rel_tagMain)

        val alertDialog1 = AlertDialog.Builder(this)
        alertDialog1.setView(dialogView)
        // Not cancelable, so only the close icon or a successful add dismisses the dialog.
        alertDialog1.setCancelable(false)

        alertDialog = alertDialog1.create()
        alertDialog?.show()


        img_close.setOnClickListener {

            alertDialog?.dismiss()
            toggleKeyboard()
        }
        addRipple.setOnClickListener {

            // The duplicate check compares trimmed text exactly: "Shot On " matches an existing
            // "Shot On", but "shot on" does not.
            var customTag = ed_addtag.text.toString()
            customTag = customTag.trim()
            var exists = false
            val count = tagList!!.size - 1
            for (i in 0..count) {
                val tag = tagList!![i]
                if (customTag == tag.tagName) {
                    exists = true
                    Log.e("SAM", "SAm    " + tag.tagName + customTag)
                }
            }

            // Emptiness is checked before duplicates, so a blank entry always shows the empty-name
            // message.
            if (customTag.length == 0) {
                val snackbar = Snackbar.make(
                    relTagMain,
                    resources.getString(R.string.EmptyTagname),
                    Snackbar.LENGTH_SHORT
                )
                snackbar.show()
            } else if (exists) {
                val snackbar = Snackbar.make(
                    relTagMain,
                    "\"" + customTag + "\" " + resources.getString(R.string.ExitsTag),
                    Snackbar.LENGTH_SHORT
                )
                snackbar.show()
            } else {


                dbHelper?.let {
                    val db = it.writableDatabase
                    // Only the tag column is written; the other columns of the new row are read
                    // back as the table holds them.
                    val values = ContentValues().apply {
                        put("shotOnTag", customTag)

                    }


                    val newRowId: Long? = db?.insert("shotOOn", null, values)
                    db.close()
                    if (newRowId != null) {
                        var shotOnTag: ShotOnTag? = null


                        dbHelper?.let { db ->
                            shotOnTag = ShotOnTag()
                            val countQuery =
                                "SELECT  * FROM shotOOn WHERE _id = '${newRowId}'"
                            // Reads the row back by the id returned from insert, so the list item
                            // carries the same _id the database assigned.
                            var cursor = db.readableDatabase.rawQuery(countQuery, null)
                            try {
                                // read back the inserted row
                                if (cursor.count != 0) {
                                    cursor.moveToFirst()
                                    if (cursor.count > 0) {
                                        shotOnTag =
                                            ShotOnTag(cursor.getInt(cursor.getColumnIndex("_id")),
                                                cursor.getString(cursor.getColumnIndex("shotOnTag")),
                                                cursor.getString(cursor.getColumnIndex("shotByTag")),
                                                cursor.getString(cursor.getColumnIndex("shotOnName")),
                                                cursor.getString(cursor.getColumnIndex("shotOnExtra")))
                                    }
                                }
                            } finally {
                                cursor.close()
                            }
                        }
                        if (shotOnTag != null) {

                            // Appends at the end of the list, then selects the new tag in the
                            // field and in preferences.
                            tagList?.let { list -> list.add(list.size, shotOnTag!!) }
                            alertDialog?.dismiss()
                            toggleKeyboard()
                            ed_spinner.setText(customTag)
                            prefs?.putString(this, "SpinnerShotOn", customTag)
                            tagAdapter?.notifyDataSetChanged()
                        }
                    }

                }

            }


        }


    }

    fun toggleKeyboard() {
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput flips the current keyboard state instead of setting it, which is why
        // callers rely on calling it in pairs.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }


}
