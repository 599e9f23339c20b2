/*
 * Builds and shows a non-cancelable five-star rating dialog over the given activity, and supplies
 * a list of logo drawable ids. Tapping a star fills it and every star before it, shows a label,
 * hides the animated hand and prompt texts, and records the choice in the local startFull. Yes
 * with no star chosen shows a Snackbar; with stars 1–4 it stores the alertCheck flag and shows a
 * thank-you message; with star 5 it stores the flag and opens a second dialog that offers to open
 * the store listing. No, or Yes after a choice, closes the rating dialog.
 */
package app.dialog

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.util.PrefsHelper
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.mivolio.shotonphotostampingwatermarkcameraapp.R

/**
 * All state lives in this call's locals, which the click lambdas capture, so each call gets its
 * own independent dialog and selection.
 */
fun showRateDialog(mActivity: Activity) {
    // Assigned only when Yes is tapped after the fifth star, when the store prompt layout is
    // inflated.
    var playstoreView: View? = null
    // Selection code read by the Yes handler: 0 means no star tapped yet, 1 means one of stars
    // 1–4, 2 means star 5; for example, tapping star 3 sets it to 1.
    var startFull = 0
    val prefsHelper = PrefsHelper(mActivity)
    AlertDialog.Builder(mActivity).apply {

        val layoutInflater = mActivity.layoutInflater
        val rootView = layoutInflater.inflate(R.layout.ratedialog, null)

        setView(rootView)

        val liAlert = rootView.findViewById<RelativeLayout>(R.id.li_alert)
        val tvAlert = rootView.findViewById<TextView>(R.id.tv_alert)
        val alertTv = rootView.findViewById<TextView>(R.id.alert_tv)
        val tv1Alert = rootView.findViewById<TextView>(R.id.tv1_alert)

        val star1 = rootView.findViewById<ImageView>(R.id.img_star1)
        val star2 = rootView.findViewById<ImageView>(R.id.img_star2)
        val star3 = rootView.findViewById<ImageView>(R.id.img_star3)
        val star4 = rootView.findViewById<ImageView>(R.id.img_star4)
        val star5 = rootView.findViewById<ImageView>(R.id.img_star5)

        val tvYes = rootView.findViewById<TextView>(R.id.tv_yes)
        val tvNo = rootView.findViewById<TextView>(R.id.tv_no)

        val linGif = rootView.findViewById<LinearLayout>(R.id.lin_gif)
        val imgGif = rootView.findViewById<ImageView>(R.id.img_gif)

        // Back press and outside taps do nothing, so the only ways to close the dialog are the Yes
        // and No handlers below.
        setCancelable(false)

        // Created before the listeners are attached; the Yes and No lambdas capture this instance
        // to dismiss it, and the views found above belong to it through setView.
        val alertDialog = create()
        // The rating label stays hidden until a star is tapped, which makes it visible.
        tvAlert.visibility = View.GONE

        // Loads the animated hand image as a GIF; every star handler makes its container
        // invisible, not gone, so the layout keeps its space.
        Glide.with(mActivity).asGif().load(R.drawable.handup).into(imgGif)

        // Each star handler sets all five images, not only the tapped one, so moving from a higher
        // star to a lower one clears the stars above it.
        star1.setOnClickListener {

            linGif.visibility = View.INVISIBLE
            tvAlert.visibility = View.VISIBLE

            alertTv.visibility = View.GONE
            tv1Alert.visibility = View.GONE

            star1.setImageResource(R.drawable.ic_star_fill)
            star2.setImageResource(R.drawable.ic_star)
            star3.setImageResource(R.drawable.ic_star)
            star4.setImageResource(R.drawable.ic_star)
            star5.setImageResource(R.drawable.ic_star)
            tvAlert.text = "Hated it"
            startFull = 1

        }

        star2.setOnClickListener {

            linGif.visibility = View.INVISIBLE
            tvAlert.visibility = View.VISIBLE

            alertTv.visibility = View.GONE
            tv1Alert.visibility = View.GONE

            tvAlert.text = "Disliked it"
            startFull = 1
            star1.setImageResource(R.drawable.ic_star_fill)
            star2.setImageResource(R.drawable.ic_star_fill)
            star3.setImageResource(R.drawable.ic_star)
            star4.setImageResource(R.drawable.ic_star)
            star5.setImageResource(R.drawable.ic_star)

        }

        star3.setOnClickListener {
            linGif.visibility = View.INVISIBLE
            tvAlert.visibility = View.VISIBLE

            alertTv.visibility = View.GONE
            tv1Alert.visibility = View.GONE
            tvAlert.text = "It's ok"
            startFull = 1
            star1.setImageResource(R.drawable.ic_star_fill)
            star2.setImageResource(R.drawable.ic_star_fill)
            star3.setImageResource(R.drawable.ic_star_fill)
            star4.setImageResource(R.drawable.ic_star)
            star5.setImageResource(R.drawable.ic_star)
        }

        star4.setOnClickListener {
            linGif.visibility = View.INVISIBLE
            tvAlert.visibility = View.VISIBLE

            alertTv.visibility = View.GONE
            tv1Alert.visibility = View.GONE
            tvAlert.text = "Liked it"
            startFull = 1
            star1.setImageResource(R.drawable.ic_star_fill)
            star2.setImageResource(R.drawable.ic_star_fill)
            star3.setImageResource(R.drawable.ic_star_fill)
            star4.setImageResource(R.drawable.ic_star_fill)
            star5.setImageResource(R.drawable.ic_star)

        }

        star5.setOnClickListener {
            linGif.visibility = View.INVISIBLE
            tvAlert.visibility = View.VISIBLE

            alertTv.visibility = View.GONE
            tv1Alert.visibility = View.GONE
            tvAlert.text = "Loved it"
            // Only the fifth star sets 2, which routes Yes to the store prompt instead of the
            // thank-you message.
            startFull = 2

            star1.setImageResource(R.drawable.ic_star_fill)
            star2.setImageResource(R.drawable.ic_star_fill)
            star3.setImageResource(R.drawable.ic_star_fill)
            star4.setImageResource(R.drawable.ic_star_fill)
            star5.setImageResource(R.drawable.ic_star_fill)
        }

        // Yes closes the rating dialog only when a star has been chosen; otherwise it leaves the
        // dialog open and shows a hint.
        tvYes.setOnClickListener {
            if (startFull > 0) {
                // The flag is written for any chosen rating, before deciding which follow-up
                // dialog to show.
                prefsHelper.putInt(mActivity, "alertCheck", 1)
                if (startFull == 1) {
                    AlertDialog.Builder(mActivity).apply {
                        setCancelable(false)
                        setMessage("Thank you for your valuable rating.")
                        // Non-cancelable, so the Ok button is the only way to leave this message.
                        setPositiveButton("Ok", DialogCancelListener.INSTANCE)

                    }.create().show()
                }
                if (startFull == 2) {
                    val builder = AlertDialog.Builder(mActivity)
                    val layoutInflater = mActivity.layoutInflater
                    // Inflated fresh on each such tap and given its own builder, so this second
                    // dialog is separate from the rating dialog dismissed below.
                    playstoreView = layoutInflater.inflate(R.layout.playstorerate_dialog, null)
                    builder.setView(playstoreView)
                    builder.setCancelable(false)
                    val alertDialog1 = builder.create()
                    // The non-null assertions rely on the assignment just above in this same
                    // block.
                    val yesPlaystore = playstoreView!!.findViewById<TextView>(R.id.tv_yesPlaystore)
                    val noPlayStore = playstoreView!!.findViewById<TextView>(R.id.tv_noPlaystore)
                    noPlayStore.setOnClickListener {
                        alertDialog1.dismiss()
                    }
                    yesPlaystore.setOnClickListener {
                        // Uses the running app's package name, so the listing shown is this app's
                        // own entry.
                        var mPlaystoreForRate: String = mActivity.packageName
                        // The market scheme opens the store app; if no activity handles it, the
                        // catch retries with the web listing URL for the same package.
                        try {
                            mActivity.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=$mPlaystoreForRate")
                                )
                            )
                        } catch (anfe: ActivityNotFoundException) {
                            mActivity.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=$mPlaystoreForRate")
                                )
                            )
                        }
                        // Runs after either launch succeeds, closing the prompt behind the opened
                        // store page.
                        alertDialog1.dismiss()
                    }
                    alertDialog1.show()
                }

                // Dismissing the rating dialog does not close the follow-up dialog shown above,
                // which was built separately and stays on screen.
                alertDialog.dismiss()

            } else {
                // Anchored to the dialog's root layout so the hint appears inside the dialog
                // rather than under it.
                val mSnackBar =
                    Snackbar.make(liAlert, "Choose the shining star and tap on ' YES! '", Snackbar.LENGTH_SHORT)
                val view = mSnackBar.view
                // snackbar_text is the Material library's id for the Snackbar message view; it is
                // looked up to recolor the text white.
                val tv = view.findViewById<TextView>(R.id.snackbar_text)
                tv.setTextColor(Color.WHITE)
                mSnackBar.show()
            }
        }
        // No closes the dialog without writing the alertCheck flag or showing any follow-up.
        tvNo.setOnClickListener {
            alertDialog.dismiss()
        }

        // Shows the dialog only after all listeners are attached.
        alertDialog.show()
    }
}

// Drawable ids of the selectable logos, the "add" icon first.
fun getLogoList(): Array<Int> = arrayOf(
    R.drawable.ic_add, R.drawable.acer, R.drawable.asus, R.drawable.asus1,
    R.drawable.blackberry, R.drawable.camera, R.drawable.camera1, R.drawable.camera2, R.drawable.camera3,
    R.drawable.camera4, R.drawable.camera5, R.drawable.coolpad, R.drawable.dual_camera, R.drawable.gionee,
    R.drawable.google, R.drawable.honor, R.drawable.honor1, R.drawable.honor2, R.drawable.htc,
    R.drawable.huwai, R.drawable.huwai1, R.drawable.iball, R.drawable.infinix, R.drawable.intex,
    R.drawable.leeco, R.drawable.lenovo, R.drawable.lg, R.drawable.lyf, R.drawable.meizu, R.drawable.mezu,
    R.drawable.mipenta, R.drawable.mi, R.drawable.micromax, R.drawable.microsoft, R.drawable.motorola,
    R.drawable.nokia, R.drawable.nubia, R.drawable.nubia1, R.drawable.oneplus, R.drawable.op,
    R.drawable.oppo, R.drawable.oppo1, R.drawable.oppo2, R.drawable.oppo3, R.drawable.realme,
    R.drawable.redmi, R.drawable.redmi8pro, R.drawable.samsung, R.drawable.sansui, R.drawable.smart,
    R.drawable.sony, R.drawable.videocon, R.drawable.vivo, R.drawable.vivo1, R.drawable.xolo, R.drawable.yu,
    R.drawable.zenfone
)
