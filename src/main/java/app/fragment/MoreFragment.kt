/*
 * Builds a "more" menu screen with a notification switch and a list of menu entries. onCreateView
 * inflates the layout, then onViewCreated binds the switch to the saved preference
 * "stampnotiswitch", picks one of two string arrays by the "isPurcheshOrNot" flag, and hands that
 * list to a MenuAdapter. Each click is routed by the text of the tapped entry. Entries that need
 * the network open an activity only when online and otherwise show a snackbar. Rate and Share use
 * flags that a delayed Handler post resets, so repeated taps within a short window are ignored.
 */
package app.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.ViewIds
import app.adapters.MenuAdapter
import app.dialog.showRateDialog
import app.listeners.ItemClickListener
import app.ads.utils.ListUtils
import app.util.NetworkUtils
import app.util.PrefsHelper
import com.google.android.material.snackbar.Snackbar
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.MoreAppsActivity
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.PrivacyPolicyActivity
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.SendAnError
import com.mivolio.shotonphotostampingwatermarkcameraapp.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 */
class MoreFragment : Fragment() {
    var recyclerView: RecyclerView?=null
    var notiSwitch: SwitchCompat?=null
    var prefs: PrefsHelper?=null
    /**
     * Assigned in onViewCreated before the adapter is built; the click handler indexes it by
     * adapter position, so it must be the same list the adapter displays.
     */
    lateinit var ShotOnentries: MutableList<String>
    /**
     * True when the rate dialog may open; cleared when it opens and set back to true by a Handler
     * post 1000 ms after any Rate tap.
     */
    var canRate: Boolean?=true
    /**
     * Same gate as canRate but for the share chooser, reset 500 ms after any Share tap.
     */
    var canShare: Boolean?=true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString(ARG_PARAM1)
            it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_more, container, false)
    }






    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView=view.findViewById(R.id.r1)
        notiSwitch=view.findViewById(R.id.switchkey)
        prefs = PrefsHelper(activity)
        recyclerView?.layoutManager= LinearLayoutManager(activity)
        // The switch starts checked when no value has been stored yet, because the default passed
        // here is true.
        val statusNotifi = prefs?.getBoolean(activity, "stampnotiswitch", true)

        if (statusNotifi != null) {
            notiSwitch?.setChecked(statusNotifi)
        }
        // A true flag loads more_entries and a false flag loads more_withOut_entries, so the set
        // of menu rows depends on purchase state.
        var isPurchased = prefs!!.getBoolean(context, "isPurcheshOrNot", false)
        if (isPurchased == true) {
            ShotOnentries = ListUtils.toStringList(resources.getStringArray(R.array.more_entries))
        } else if (isPurchased == false) {
            ShotOnentries = ListUtils.toStringList(resources.getStringArray(R.array.more_withOut_entries))
        }
        // Each toggle is written at once under the same key read above, so the switch shows the
        // same state the next time this view is created.
        notiSwitch?.setOnCheckedChangeListener { compoundButton, b ->
            prefs?.putBoolean(activity, "stampnotiswitch", b)
        }
        var moreAdapter=MenuAdapter(activity,ShotOnentries, object : ItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                var itemName=ShotOnentries[position]
                // Matching is on the exact entry text, so a row whose label matches none of these
                // branches does nothing when tapped.
                when(itemName)
                {
                    "Privacy policy"->{
                        // Without a connection the activity is not started; a short snackbar
                        // anchored at ViewIds.rel_more shows the no-internet message in white text
                        // instead.
                        if (NetworkUtils.isNetworkAvailable(activity)) {
                            val intent = Intent(activity!!, PrivacyPolicyActivity::class.java)
                            startActivity(intent)
                        } else {
                            val snackbar = Snackbar.make(requireView().findViewById(ViewIds.rel_more), resources.getString(R.string.no_internet_location),
                                Snackbar.LENGTH_SHORT
                            )
                            val snackbarView: View = snackbar.getView()
                            val textView =
                                snackbarView.findViewById<TextView>(R.id.snackbar_text)
                            textView.setTextColor(Color.WHITE)
                            snackbar.show()
                        }

                    }
                    "Rate App"->{

                        // Example: a tap at 0 ms opens the dialog and clears the flag; a second
                        // tap at 400 ms skips the dialog but still queues its own reset; the first
                        // reset at 1000 ms lets the next tap open the dialog again.
                        if (canRate == true) {
                            view.isEnabled = false
                            showRateDialog(context as Activity)
                            canRate = false
                        }
                        // Handler() binds to the looper of the calling thread, which is the main
                        // thread here because click callbacks run there.
                        Handler().postDelayed(
                            Runnable { canRate = true },
                            (1000 * 1 // Delay in milliseconds
                                    ).toLong()
                        )

                    }
                    "Send An Error"->{
                        if (NetworkUtils.isNetworkAvailable(activity)) {
                            val intent = Intent(activity!!, SendAnError::class.java)
                            startActivity(intent)
                        } else {
                            val snackbar = Snackbar.make(
                                requireView().findViewById(ViewIds.rel_more),
                                resources.getString(R.string.no_internet_location),
                                Snackbar.LENGTH_SHORT
                            )
                            val snackbarView: View = snackbar.getView()
                            val textView =
                                snackbarView.findViewById<TextView>(R.id.snackbar_text)
                            textView.setTextColor(Color.WHITE)
                            snackbar.show()
                        }
                    }
                    "Share App"->{
                        if (canShare == true) {
                            val appActivity = context as Activity
                            // Plain-text send intent with the app name as subject and
                            // share_describe as body, wrapped in a chooser so the user picks the
                            // target app.
                            val sharingIntent = Intent(Intent.ACTION_SEND)
                            sharingIntent.type = "text/plain"
                            val shareBody =
                                appActivity.getResources().getString(R.string.share_describe)
                            sharingIntent.putExtra(
                                Intent.EXTRA_SUBJECT,
                                appActivity.getResources().getString(R.string.app_name)
                            )
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                            appActivity.startActivity(Intent.createChooser(sharingIntent, "Choose one"))
                            canShare = false
                        }
                        // Every Share tap queues a reset, so the chooser can open again 500 ms
                        // after the most recent tap.
                        Handler().postDelayed(
                            Runnable { canShare = true },
                            (500 * 1 // Delay in milliseconds
                                    ).toLong()
                        )
                    }
                    "More Apps"->{
                        // Same online check and snackbar fallback as the privacy policy entry, but
                        // this branch opens MoreAppsActivity.
                        if (NetworkUtils.isNetworkAvailable(activity)) {
                            val intent = Intent(activity!!, MoreAppsActivity::class.java)
                            startActivity(intent)
                        } else {
                            val snackbar = Snackbar.make(
                                requireView().findViewById(ViewIds.rel_more),
                                resources.getString(R.string.no_internet_location),
                                Snackbar.LENGTH_SHORT
                            )
                            val snackbarView: View = snackbar.getView()
                            val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
                            textView.setTextColor(Color.WHITE)
                            snackbar.show()
                        }
                    }


                }

            }

        })
        // Attached last, after the entry list and click listener exist, so the first layout pass
        // already has the correct rows.
        recyclerView?.adapter = moreAdapter
    }
}
