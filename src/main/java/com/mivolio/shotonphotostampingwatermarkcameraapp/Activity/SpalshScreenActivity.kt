/*
 * Shows a splash layout, advances two stored counters, then after a short delay either loads a
 * splash interstitial or opens CameraActivity. onResume posts checkNetworkAndShowAd after 2500 ms
 * or 1000 ms and also starts a 7000 ms countdown whose finish calls goToCamera. onPause removes
 * only the posted callback. checkNetworkAndShowAd opens the camera at once when offline or when
 * the stored "isPurcheshOrNot" flag is true; otherwise it loads the interstitial with a
 * SplashAdLoadListener and returns without navigating. goToCamera cancels the countdown before
 * starting the camera and finishing, so a later timer finish cannot launch it again.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import app.listeners.SplashAdLoadListener
import app.util.NetworkUtils
import app.util.PrefsHelper
import app.ads.ViewIds

import com.mivolio.shotonphotostampingwatermarkcameraapp.R

class SpalshScreenActivity : AppCompatActivity() {
    @JvmField var interstitialAd: InterstitialAd? = null
    /**
     * Set on every onResume to 2500 or 1000 ms and used only as the delay of the handler post.
     */
    var delayMillis = 0L
    var handler: Handler? = null
    var launchCount = 0
    var shareCount = 0
    var prefs: PrefsHelper? = null
    @JvmField var countDownTimer: CountDownTimer? = null

    fun checkNetworkAndShowAd() {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
        // A null activeNetworkInfo means there is no active network, so the device counts as
        // offline.
        val isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting
        if (isConnected) {
            val progressBar = findViewById<ProgressBar>(ViewIds.progress_splash)
            progressBar?.visibility = View.VISIBLE
            Log.e(":::data::", "run: ")
            val isPurcheshOrNot = prefs!!.getBoolean(this, "isPurcheshOrNot", false)
            // Any value other than true takes this branch and returns, so goToCamera below is not
            // reached from here; the ad load itself starts only when the flag is exactly false.
            if (isPurcheshOrNot != true) {
                if (isPurcheshOrNot == false) {
                    val adRequest = AdRequest.Builder()
                    InterstitialAd.load(
                        this@SpalshScreenActivity, getString(R.string.Splash_ID),
                        adRequest.build(), SplashAdLoadListener(this@SpalshScreenActivity)
                    )
                }
                return
            }
        } else {
            val progressBar = findViewById<ProgressBar>(ViewIds.progress_splash)
            progressBar?.visibility = View.GONE
            Log.e(":::data::", "run_111111: ")
        }
        // Reached only when offline or when the purchase flag is true.
        goToCamera()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spalsh_screen)

        prefs = PrefsHelper(this)
        val cntValue = prefs!!.getInt(this, "launchcntShot", 0)
        val sharecntValue = prefs!!.getInt(this, "shareecntShot", 0)
        // launchCount cycles through 1 to 5 and is written back below: a stored 4 becomes 5, and a
        // stored 5 wraps to 1.
        if (cntValue < 5) {
            launchCount = cntValue + 1
        } else {
            launchCount = 1
            Log.e("COUNT::", "Countt$cntValue")
        }
        // shareCount cycles through 1 to 10 in the same way: a stored 9 becomes 10, and a stored
        // 10 wraps to 1.
        if (sharecntValue < 10) {
            shareCount = sharecntValue + 1
            Log.e("COUNT inside::", "Countt$shareCount$shareCount")
        } else {
            shareCount = 1
        }

        prefs?.putInt(this, "launchcntShot", launchCount)
        prefs?.putInt(this, "shareecntShot", shareCount)
        val displayVersion = findViewById<TextView>(ViewIds.version_id)
        displayVersion?.text = "Version: 1.1.1"
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
        val isConnected: Boolean =
            (networkInfo != null) && (networkInfo.isConnectedOrConnecting)
        val progressBar = findViewById<ProgressBar>(ViewIds.progress_splash)
        if (isConnected) {
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }
    }
    override fun onResume() {
        super.onResume()
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
        val isConnected =
            networkInfo != null && networkInfo.isConnectedOrConnecting
        // Longer splash only when online and the short-splash flag is not set
        delayMillis = if (isConnected) {
            if (!NetworkUtils.shortSplash) 2500L else 1000L
        } else 1000L
        // A fresh Handler is made on each resume, so onPause only has to clear the handler from
        // the latest resume.
        handler = Handler()
        handler!!.postDelayed({
            checkNetworkAndShowAd()
        }, delayMillis)
        // Backstop at 7000 ms so the splash still leaves if no ad callback navigates. It is longer
        // than either handler delay, so the handler always fires first. A timer from an earlier
        // resume is cancelled, since it would start the camera a second time.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(7000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                onSplashTimeout()
            }
        }
        countDownTimer?.start()
    }
    fun goToCamera() {
        countDownTimer?.cancel()
        startActivity(Intent(this, CameraActivity::class.java))
        finish()
    }
    fun onSplashTimeout() {
        goToCamera()
    }

    /**
     * The empty override swallows Back, so the user cannot leave the splash before it navigates.
     */
    override fun onBackPressed() {}
    override fun onPause() {
        super.onPause()
        // Only the delayed handler post is removed here; the countdown timer keeps running while
        // paused. Each onResume posts a new callback and replaces the timer.
        handler?.removeCallbacksAndMessages(null)
    }
}
