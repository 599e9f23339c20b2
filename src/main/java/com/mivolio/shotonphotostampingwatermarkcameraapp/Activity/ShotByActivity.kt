/*
 * Edits a "shot by" stamp made of a name, a tag picked from a list and an on/off switch. onCreate
 * reads the saved values through PrefsHelper, fills an SQLite table with default tags if it is
 * empty, and loads its rows into mlist. The tag field opens a popup list over mlist, where tags
 * can be added through a dialog or deleted. Done saves the name and switch, while the tag is saved
 * as soon as it is added or a deletion changes it. Back compares the fields with the loaded values
 * and asks whether to save or discard, and every exit path goes through showAdThenFinish.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity

import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.listeners.ShotByDeleteListener
import app.listeners.ShotOnDatabaseHelper
import app.listeners.ShotByItemClickListener
import app.adapters.ByTagAdapter
import app.util.NetworkUtils.isNetworkAvailable
import app.util.PrefsHelper
import app.ads.utils.ListUtils
import app.ads.model.ByTag
import com.google.android.material.snackbar.Snackbar
import com.mivolio.shotonphotostampingwatermarkcameraapp.R

class ShotByActivity : AppCompatActivity() {

    @JvmField var prefs: PrefsHelper? = null

    /**
     * Tags loaded from the SHOtbyy table. The popup adapter is given this same list, and
     * addTagFromInput and deleteTag change it and then refresh tagAdapter.
     */
    @JvmField var mlist: ArrayList<ByTag>? = null
    var dbHelper: ShotOnDatabaseHelper? = null
    var switchB: Boolean? = true
    /**
     * The name as loaded in onCreate. onBackPressed compares the field with it, and Discard writes
     * it back.
     */
    var yourNameText: String? = "YOUR NAME"
    /**
     * This opening's value of the persisted visit counter, in the range 1 to 4 when prefs is set.
     * showAdThenFinish only considers an ad when it is 4.
     */
    var mLimitPerSave: Int? = 0
    var Adclass: AdManager? = null

    var savedSwitchOn: Boolean? = true
    @JvmField var tagAdapter: ByTagAdapter? = null
    /**
     * The tag as loaded in onCreate. It is the baseline for onBackPressed and the value Discard
     * restores.
     */
    var shotBytextt: String? = "SHOT BY"


    /**
     * The popup currently shown, if any. dismissTagPopup clears it so no stale window is kept.
     */
    var tagPopup: PopupWindow? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shot_by)
        Adclass = AdManager()
        val myappisConnected = isNetworkAvailable(this)
        if (myappisConnected) {
            this.Adclass!!.loadBanner(this, this.getString(R.string.DETAIL_SETTING_Banner_ID))
        }


        this.dbHelper = ShotOnDatabaseHelper(this)
        this.prefs = PrefsHelper(this@ShotByActivity)
        // Counts openings of this screen modulo 4. A stored 3 becomes 4 for this visit and is
        // stored as 0, while a stored 0 becomes 1 and is stored as 1.
        val adddcntt = prefs?.getInt(this@ShotByActivity, "adddcntt", 0)
        val adddcnttP = adddcntt?.plus(1)
        this.mLimitPerSave = adddcnttP
        if (this.mLimitPerSave == 4) {
            prefs?.putInt(this@ShotByActivity, "adddcntt", 0)
        } else {
            prefs?.putInt(this@ShotByActivity, "adddcntt", mLimitPerSave)
        }


        findViewById<TextView>(R.id.tv_toolbar_title).setText(this@ShotByActivity.getString(R.string.ShotBy))
        this.switchB = prefs?.getBoolean(this@ShotByActivity, "shotbyyywitchh", true)
        // savedSwitchOn keeps the switch state as loaded so onBackPressed can tell whether the user
        // changed it, while switchB follows the live switch.
        this.savedSwitchOn = this.switchB


        this.yourNameText = prefs?.getString(this@ShotByActivity, "Yournammeee", "YOUR NAME")
        findViewById<EditText>(R.id.ed_yourName).setText(this.yourNameText)

        // The default here is "BY", unlike the field initializer. onBackPressed therefore compares
        // against the stored value or "BY", never the initializer.
        this.shotBytextt = prefs?.getString(this@ShotByActivity, "SpinnerShotBBYY", "BY")
        findViewById<EditText>(R.id.ed_spinnerby).setText(this.shotBytextt)

        val savedSwitchOn = this.savedSwitchOn
        if (savedSwitchOn != null) {
            findViewById<SwitchCompat>(R.id.switchkey_shotby).isChecked =
                savedSwitchOn
        }
        // Only switchB follows the switch. Nothing is persisted until saveNameAndExit runs.
        findViewById<SwitchCompat>(R.id.switchkey_shotby).setOnCheckedChangeListener { buttonView, isChecked ->
            this.switchB = isChecked
        }

        // Counts the rows to decide between loading the existing tags and seeding defaults. count1
        // is null only when dbHelper is null, and then mlist is left unset.
        val count1 = dbHelper?.let {
            val db = it.readableDatabase
            val selectQuery = "SELECT  * FROM SHOtbyy"
            val c = db.rawQuery(selectQuery, null)
            val count = c.count
            c.close()
            count
        }


        if (count1 != null) {
            this.mlist = if (count1 > 0) {
                dbHelper?.shotByList!!

            } else {
                // Seed the table with the default tags on first use
                val dbHelper = this.dbHelper
                if (dbHelper != null) {
                    val db1 = dbHelper.writableDatabase
                    val res: Resources? = dbHelper.context?.resources
                    var monthcodewords: Array<String>? = null
                    if (res != null) {
                        monthcodewords = res.getStringArray(R.array.shotbyTag)
                    }
                    val dateCodeWordsList: List<String>? = if (res != null && monthcodewords != null) {
                        ListUtils.toStringList(monthcodewords)
                    } else {
                        null
                    }
                    if (dateCodeWordsList != null) {
                        // One row per entry of the shotbyTag string array, in array order, each
                        // with "extra" in shotOnExtraaa. The list is then reloaded so mlist holds
                        // the rows with their generated ids.
                        for (i in dateCodeWordsList.indices) {
                            var valuesss = ContentValues()
                            valuesss!!.put(
                                "shotByTaggg",
                                if (dateCodeWordsList.get(i) != null) dateCodeWordsList.get(i) else ""
                            )
                            valuesss!!.put("shotOnExtraaa", "extra")
                            val id1 = db1.insert("SHOtbyy", null, valuesss)
                            Log.e("ijordan", "i " + id1)

                        }
                    }
                }
                dbHelper?.shotByList!!
            }
        }


        val toolbar_done_btn = findViewById<RelativeLayout>(R.id.toolbar_done)
        toolbar_done_btn!!.setOnClickListener {
            onDoneClicked(this, it)
        }

        findViewById<RelativeLayout>(R.id.rel_back).setOnClickListener {
            onBackClicked(this, it)
        }


        //********************tag popup show******************
        findViewById<EditText>(R.id.ed_spinnerby).setOnTouchListener(View.OnTouchListener { v, event ->

            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    findViewById<EditText>(R.id.ed_spinnerby).setInputType(InputType.TYPE_NULL)
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
                    findViewById<EditText>(R.id.ed_spinnerby).setBackgroundResource(R.drawable.boarderblack)
                    findViewById<TextView>(R.id.tv_ShotBytag).setTextColor(resources.getColor(R.color.TitleBlack))

                    findViewById<EditText>(R.id.ed_yourName).setBackgroundResource(R.drawable.boarder)
                    findViewById<TextView>(R.id.tv_youtname).setTextColor(resources.getColor(R.color.subText))
                    showTagPopup(this, findViewById<EditText>(R.id.ed_spinnerby))
                }
            }
            // The touch is still passed to the view's own onTouchEvent, so normal focus and click
            // handling go on after the popup opens.
            if (v != null) {
                return@OnTouchListener v.onTouchEvent(event)
            }
            true

        })



        // The reverse highlight: the name field gets the black border and the tag field is dimmed.
        // No popup is shown and normal editing continues.
        findViewById<EditText>(R.id.ed_yourName).setOnTouchListener(View.OnTouchListener { v, event ->

            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    findViewById<EditText>(R.id.ed_spinnerby).setBackgroundResource(R.drawable.boarder)
                    findViewById<TextView>(R.id.tv_ShotBytag).setTextColor(resources.getColor(R.color.subText))


                    findViewById<EditText>(R.id.ed_yourName).setBackgroundResource(R.drawable.boarderblack)
                    findViewById<TextView>(R.id.tv_youtname).setTextColor(resources.getColor(R.color.TitleBlack))


                }
            }
            if (v != null) {
                return@OnTouchListener v.onTouchEvent(event)
            }
            true

        })


    }

    /**
     * Any earlier popup is dismissed first, so tagPopup always refers to the one on screen. A
     * fresh RecyclerView and ByTagAdapter are built over mlist each time. The adapter is stored in
     * tagAdapter so later adds and deletes can refresh it. The popup is focusable and closes on
     * outside touches, and it drops down below the shotbytagPopup layout.
     */
    fun showTagPopup(activity: ShotByActivity, edSpinnerby: EditText) {
        activity.dismissTagPopup()
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupLayoutId = R.layout.popupwindow_design
        val view = inflater.inflate(popupLayoutId, null)
        val popupView = view
        val recyclerView = popupView.findViewById<RecyclerView>(R.id.r1_shotontag)
        val addrel_tag: RelativeLayout = popupView.findViewById(R.id.addCustomtag)
        // The add row closes this popup, via showAddTagDialog, before the dialog appears.
        addrel_tag.setOnClickListener {
            showAddTagDialog(activity, it)
        }
        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        val mdataList = mlist!!
        val itemClickListener = ShotByItemClickListener(activity)
        val deleteListener = ShotByDeleteListener(activity)
        val adapter = ByTagAdapter(activity, mdataList, itemClickListener, deleteListener)
        recyclerView.adapter = adapter
        tagAdapter = adapter
        adapter.notifyDataSetChanged()
        val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tagPopup = popupWindow
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(activity.getDrawable(android.R.drawable.picture_frame))
        popupWindow.showAsDropDown(activity.findViewById<RelativeLayout>(R.id.shotbytagPopup))

    }

    /**
     * Forwards to dismissTagPopup on the given activity.
     */
    fun dismissPopupFor(activity: ShotByActivity) {
        activity.dismissTagPopup()

    }


    /**
     * The reference is cleared even when the window was no longer showing.
     */
    fun dismissTagPopup() {
        tagPopup?.let { shotByPopupWindow ->

            if (shotByPopupWindow.isShowing) {
                shotByPopupWindow.dismiss()

            }
            tagPopup = null
        }
    }

    fun onBackClicked(activity: ShotByActivity, it: View) {
        activity.onBackPressed()
    }

    /**
     * The view argument is not used; Done leads straight to saveNameAndExit.
     */
    fun onDoneClicked(activity: ShotByActivity, it: View) {
        activity.saveNameAndExit()


    }

    /**
     * An empty or all-blank name shows a snackbar and keeps the screen open. Otherwise the trimmed
     * name and the switch state are stored before leaving. The tag is not written here because it
     * was already stored when it was added or changed by a delete.
     */
    fun saveNameAndExit() {
        val edName = findViewById<EditText>(R.id.ed_yourName).text.toString().trim()
        val shotBtw = edName
        if (shotBtw.isEmpty()) {
            Snackbar.make(findViewById(R.id.rel_shotbyMain), getString(R.string.EmptyDevicename), Snackbar.LENGTH_SHORT).show()

        } else {
            prefs?.putString(this, "Yournammeee", edName)
            prefs?.putBoolean(this, "shotbyyywitchh", this.switchB)
            showAdThenFinish()
        }
    }


    /**
     * Closing the add dialog toggles the keyboard again, undoing the toggle made when the dialog
     * opened.
     */
    fun onCancelAddTag(mAlertDialog: AlertDialog, activity: ShotByActivity, view: View) {
        mAlertDialog.dismiss()
        activity.toggleKeyboard()

    }

    /**
     * The input is trimmed, then compared exactly and case-sensitively with every name in mlist.
     * An empty input is reported before the duplicate check is consulted. For example, with tags
     * BY and SHOT BY, an input of " BY " becomes "BY", matches, and produces the snackbar "\"BY\"
     * " followed by the ExitsTag text.
     */
    fun addTagFromInput(
        edAddTag: EditText,
        activity: ShotByActivity,
        mAlertDialog: AlertDialog,
        relTagMain: RelativeLayout,
        view: View
    ) {
        val inputedittagg = edAddTag.text.toString()
        val tagNname = inputedittagg.trim()
        var isDscExist = false
        val list = activity.mlist!!

        for (i in list.indices) {
            if (tagNname == list[i].name) {
                isDscExist = true
                Log.e("DAN", "DAn    " + list[i].name + tagNname)
            }

        }


        if (tagNname.isEmpty()) {
            Snackbar.make(relTagMain, activity.resources.getString(R.string.EmptyTagname), Snackbar.LENGTH_SHORT).show()


        } else if (!isDscExist) {
            // Only shotByTaggg is put into the row. The new row is then read back by the id that
            // insert returned, so the ByTag carries the stored _idd, name and shotOnExtraaa
            // values.
            val dbHelper = activity.dbHelper
            var byTag: ByTag? = null
            if (dbHelper != null) {
                val db = dbHelper.writableDatabase
                val valuesss = ContentValues()
                valuesss.put("shotByTaggg", tagNname)

                val id1 = db.insert("SHOtbyy", null, valuesss)
                db.close()
                byTag = ByTag()
                val rdb = dbHelper.readableDatabase
                var blockCursor = rdb.rawQuery(
                    "SELECT  * FROM SHOtbyy WHERE _idd = '" + id1 + "'", null
                )
                try {

                    if (blockCursor.count != 0) {
                        blockCursor.moveToFirst()
                        if (blockCursor.count > 0) {
                            byTag = ByTag(
                                blockCursor.getInt(blockCursor.getColumnIndex("_idd")),
                                blockCursor.getString(blockCursor.getColumnIndex("shotByTaggg")),
                                blockCursor.getString(blockCursor.getColumnIndex("shotOnExtraaa"))

                            )
                        }
                    }

                } finally {
                    blockCursor?.let { blockCursor!!.close() }
                }
            }

            // On success the tag is appended to mlist and becomes the current tag in both the
            // field and prefs. The keyboard is toggled back and the adapter is refreshed.
            if (byTag != null) {

                activity.mlist?.add(byTag)
                mAlertDialog.dismiss()
                activity.findViewById<EditText>(R.id.ed_spinnerby).setText(tagNname)
                activity.prefs?.putString(activity, "SpinnerShotBBYY", tagNname)
                activity.toggleKeyboard()
                activity.tagAdapter?.notifyDataSetChanged()


            }


        } else if (isDscExist) {
            val msgMatch =
                "\"" + tagNname + "\" " + activity.resources.getString(R.string.ExitsTag)


            Snackbar.make(relTagMain, msgMatch, Snackbar.LENGTH_SHORT).show()
        }

    }

    /**
     * Any open tag popup is closed first, and the keyboard is toggled on for typing. The dialog
     * cannot be cancelled, so it only closes through the close image or a successful add. Both of
     * those toggle the keyboard again.
     */
    fun showAddTagDialog(contextT: ShotByActivity, view: View) {
        dismissPopupFor(contextT)

        toggleKeyboard()
        val mBuilder = AlertDialog.Builder(contextT)

        val view_Add = LayoutInflater.from(contextT).inflate(R.layout.add_customtag, null)
        val img_close = view_Add.findViewById<ImageView>(R.id.img_close)
        val addRipple: RippleView = view_Add.findViewById(R.id.addRipple)
        val edAddTag = view_Add.findViewById<EditText>(R.id.ed_addTag)
        val relTagMain = view_Add.findViewById<RelativeLayout>(R.id.rel_tagMain)
        mBuilder.setView(view_Add)
        mBuilder.setCancelable(false)
        val mAlertDialog = mBuilder.create()
        mAlertDialog.show()

        img_close!!.setOnClickListener {
            onCancelAddTag(mAlertDialog, contextT, it)
        }

        addRipple!!.setOnClickListener {
            addTagFromInput(edAddTag, contextT, mAlertDialog, relTagMain, it)


        }
    }

    fun toggleKeyboard() {
        val inputMethodManager =
            this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The call shows the keyboard when it is hidden and hides it when it
        // is shown.
        inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0)
    }

    /**
     * The fields are trimmed before being compared with the values loaded in onCreate, and the
     * switch is compared with savedSwitchOn. If nothing differs, the screen leaves without asking.
     */
    override fun onBackPressed() {
        val yourNme = findViewById<EditText>(R.id.ed_yourName).text.toString().trim()

        val spinnerTxt = findViewById<EditText>(R.id.ed_spinnerby).text.toString().trim()

        if (yourNme == this.yourNameText && spinnerTxt == this.shotBytextt && this.savedSwitchOn == this.switchB) {
            this.showAdThenFinish()
        } else {
            val alertDialog1 = AlertDialog.Builder(this)


            alertDialog1.setCancelable(true)


            alertDialog1.setMessage("Your changes have not been saved.")

            // SAVE goes through saveNameAndExit, so an empty name still shows the snackbar and the
            // screen stays open.
            alertDialog1.setPositiveButton(("SAVE"),

                DialogInterface.OnClickListener { dialog, which ->
                    onSaveClicked(this@ShotByActivity, dialog, which)
                })

            alertDialog1.setNegativeButton(
                ("DISCARD"),

                DialogInterface.OnClickListener { dialog, which ->
                    savePreferencesAndClose(this@ShotByActivity, dialog, which)
                })

            val alert = alertDialog1.create()
            alert.show()
        }
    }


    fun onSaveClicked(activity: ShotByActivity, dialog: DialogInterface, which: Int) {
        activity.saveNameAndExit()
    }

    /**
     * DISCARD writes back the loaded name and tag. This undoes any tag already stored by an add or
     * delete in this visit. The switch preference is not touched, since it is only written on
     * save.
     */
    fun savePreferencesAndClose(activity: ShotByActivity, dialog: DialogInterface, which: Int) {
        activity.prefs?.putString(activity, "Yournammeee", activity.yourNameText)
        activity.prefs?.putString(activity, "SpinnerShotBBYY", activity.shotBytextt)
        activity.showAdThenFinish()

    }

    fun ignoreDialogClick(dialog: DialogInterface, which: Int) {}
    /**
     * position indexes mlist, which the adapter was given. The tag is deleted from SHOtbyy by its
     * _idd. After the adapter is refreshed, the first remaining tag becomes the current one. For
     * example, deleting position 1 from [A, B, C] leaves [A, C], and A is shown and stored.
     */
    fun deleteTag(activity: ShotByActivity, position: Int, dialog: DialogInterface, which: Int) {
        val shotByTag = activity.mlist?.get(position)
        if (shotByTag != null) {
            activity.dbHelper?.let {
                val db = it.writableDatabase
                // The row is deleted from the table first, then the tag is removed from mlist and
                // the adapter is given a copy of the list without it.
                db.delete("SHOtbyy", "_idd = ?", arrayOf(shotByTag.id.toString() + ""))
                db.close()
            }
            activity.mlist?.remove(shotByTag)
            activity.tagAdapter?.notifyDataSetChanged()
            activity.tagAdapter?.tagList = ArrayList(activity.mlist!!)
            activity.tagAdapter?.notifyDataSetChanged()

            val tag = activity.mlist!!.get(0)
            activity.findViewById<EditText>(R.id.ed_spinnerby).setText(tag.name)
            activity.prefs?.putString(activity, "SpinnerShotBBYY", tag.name)


        }
    }

    /**
     * Only when this visit's counter is 4, the network is up and the stored purchase flag is false
     * does it prepare and load an interstitial. It then returns without calling finish here. In
     * every other case, including a purchased app or no network, the activity finishes directly.
     */
    fun showAdThenFinish() {


        val adddcntt1 = this.mLimitPerSave
        if (adddcntt1 != null && adddcntt1 == 4) {
            if (isNetworkAvailable(this@ShotByActivity)) {
                val purcheshOrNot = prefs!!.getBoolean(this, "isPurcheshOrNot", false)
                if (purcheshOrNot != true) {
                    if (purcheshOrNot == false) {

                        ListUtils.prepareAd(this)
                        Adclass?.loadInterstitial(this)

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
