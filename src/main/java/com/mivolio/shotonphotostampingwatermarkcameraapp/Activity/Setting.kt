/*
 * Hosts the settings screen as three tab pages and the in-app purchase entry point. onCreate loads
 * a banner when online and creates a BillingManager. It queries "inapp" purchases at once if the
 * manager is ready, or otherwise records a pending check. The toolbar's pro button is hidden when
 * the stored purchase flag is true. That button opens a purchase dialog, whose buy button hands a
 * BillingTask to the manager. The task runs directly when the manager is ready, otherwise through
 * executeServiceRequest.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.ads.AdManager
import app.ads.ViewIds
import app.adapters.TabPagerAdapter
import app.billing.BillingManager
import app.billing.BillingTask
import app.fragment.DateTimeFragment
import app.fragment.MoreFragment
import app.fragment.ShotOnFragment
import app.listeners.BillingListener
import app.util.NetworkUtils
import app.util.PrefsHelper
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.mivolio.shotonphotostampingwatermarkcameraapp.R

class Setting : AppCompatActivity() {

    internal var toolbar: Toolbar? = null
    internal var tabLayout: TabLayout? = null
    internal var viewPager: ViewPager? = null
    internal var bannerAd: AdManager? = null
    var prefs: PrefsHelper? = null
    /**
     * Passed with billingManager into BillingTask; onBuyClicked does nothing with billing while
     * either of them is null.
     */
    var billingHelper: com.android.billingclient.api.SkuDetails? = null
    var billingManager: BillingManager? = null
    /**
     * Set when the manager was not ready in onCreate, so the purchase query was not run then.
     */
    var pendingPurchaseCheck = false

    /**
     * Stops a second purchase dialog from showing while one is open; the dismiss listener clears
     * it.
     */
    var purchaseDialogShown = false
    /**
     * When non-empty, this text replaces the dialog's price label; otherwise the layout's own text
     * stays.
     */
    var priceText: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        bannerAd= AdManager()

        toolbar = findViewById<Toolbar>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        viewPager = findViewById<ViewPager>(R.id.viewpager) as ViewPager

        tabLayout = findViewById<TabLayout>(R.id.tabs) as TabLayout
        tabLayout!!.setupWithViewPager(viewPager)




        // check have a internet connection
        val isInternetAvailable = NetworkUtils.isNetworkAvailable(this@Setting)
        if (isInternetAvailable) {
            // initalize and load new ads
            if (bannerAd != null) {
                bannerAd!!.loadBanner(this, this.resources.getString(R.string.SETTING_Banner_ID))

            }

        }


        // Here Declear Billings


        val billingListener = BillingListener(this)
        // create manager
        billingManager = BillingManager(this, billingListener)

        // we will check once ready
        if (billingManager!!.ready) {
            // check purchsaes
            billingManager!!.queryPurchases("inapp")
        } else {
            // No query is made here; the flag only records that the check was skipped.
            pendingPurchaseCheck = true
        }

        // Here Billings Decalration

        // button
        prefs = PrefsHelper(this)

        val purchaseFlagKey = NetworkUtils.purchaseFlagKey
        // Compared with == true so that a null result counts as not purchased, leaving the pro
        // button visible.
        val hasPurchased = prefs!!.getBoolean(this, "isPurcheshOrNot", false) == true
        val toolbarVisibility =if (hasPurchased) View.GONE else View.VISIBLE

        findViewById<RelativeLayout>(ViewIds.toolbar_done_setting).visibility=toolbarVisibility
        findViewById<TextView>(ViewIds.tv_toolbar_title).setText(this.resources.getString(R.string.setting))
        findViewById<RelativeLayout>(ViewIds.rel_back).setOnClickListener(View.OnClickListener { onBackClicked(it) })
        findViewById<ImageView>(ViewIds.img_toolbar).setImageResource(R.drawable.ic_pro)

        findViewById<RelativeLayout>(ViewIds.toolbar_done_setting).setOnClickListener(View.OnClickListener { showPurchaseDialog(it) })

         // Only the visible page is resumed. An offscreen limit of 2 with three pages keeps every
         // page's fragment alive while swiping.
         val adapter =  TabPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        adapter.addFragment(ShotOnFragment(), "Shot On")
        adapter.addFragment(DateTimeFragment(), "Date & Time")
        adapter.addFragment(MoreFragment(), "More")
        viewPager!!.setAdapter(adapter)
        viewPager!!.setOffscreenPageLimit(2);

        adapter.notifyDataSetChanged()
    }

    // region listeners

    /* Back button */

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = false

        val itemId = item.itemId
        // Only the home/up item is handled here, routed to onBackPressed; other items fall through
        // to super.
        if (itemId == android.R.id.home) {

            onBackPressed()
            handled = true
        }

        return handled || super.onOptionsItemSelected(item)
    }

    fun onBackClicked(view: View) {
        finish()

    }

    /**
     * Its signature matches DialogInterface.OnClickListener. It finishes this screen and opens
     * CameraActivity.
     */
    fun onExitConfirmed(dialog: DialogInterface, which: Int) {
        finish()
        var cameraact=Intent(this,CameraActivity::class.java)
        startActivity(cameraact)
    }


    fun showPurchaseDialog(view: View) {
        // check have a internet connection
        val isInternetAvailable = NetworkUtils.isNetworkAvailable(this)
        if (!isInternetAvailable) {
            val snackbar = Snackbar.make(findViewById<RelativeLayout>(ViewIds.rel_more), this.resources.getString(R.string.no_internet_location), Snackbar.LENGTH_SHORT)
            val snackView = snackbar.view
            val snackTextView = snackView.findViewById<TextView>(R.id.snackbar_text)
            snackTextView.setTextColor(Color.WHITE)

            snackbar.show()
            return
        }

        // create and prepare dailog
        PrefsHelper(this)
        // The dialog cannot be dismissed by tapping outside or pressing back; only the close or
        // buy buttons dismiss it.
        val dialog = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.in_app_purchase_dialog, null)
        dialog.setView(dialogView)

        val imagebg = dialogView.findViewById<RelativeLayout>(R.id.rel_cross_inApp)
        val btnPurchase = dialogView.findViewById<RelativeLayout>(R.id.btn_photos)
        val priceText = dialogView.findViewById<TextView>(R.id.tv_price)

        dialog.setCancelable(false)
        val alertDialog = dialog.create()

        // show dialog


        if (!purchaseDialogShown) {
            alertDialog.show()
            purchaseDialogShown = true
        }


        alertDialog.setOnDismissListener(DialogInterface.OnDismissListener { dialog -> purchaseDialogShown = false })

        // this.priceText is the field; the local priceText declared above is the dialog's
        // TextView, which shadows it.
        if (!this.priceText.isNullOrEmpty()) {
            priceText.setText(this.priceText)
        }


        imagebg.setOnClickListener({
            onCloseDialogClicked(alertDialog, it)
        })


        btnPurchase.setOnClickListener({
            onBuyClicked(alertDialog, it)
        })
    }


    fun onCloseDialogClicked(alertDialog: AlertDialog, view: View) {
        alertDialog.dismiss()
    }

    fun onBuyClicked(alertDialog: AlertDialog, view: View) {
        // check have a internet connection
        val isInternetAvailable = NetworkUtils.isNetworkAvailable(this@Setting)
        // Returning here keeps the dialog open so the user can retry once online.
        if (!isInternetAvailable) {
            Snackbar.make(view, this.resources.getString(R.string.no_internet_location), Snackbar.LENGTH_SHORT).show()
            return
        }

        val manager = billingManager
        val helper = billingHelper

        if (manager != null && helper != null) {
            val purchaseTask = BillingTask(manager, helper)

            if (manager.ready) {
                purchaseTask.run()
            } else {
                manager.executeServiceRequest(purchaseTask)
            }
        }

        // The dialog is dismissed even when no task ran because the manager or details were null.
        alertDialog.dismiss()
    }

}
