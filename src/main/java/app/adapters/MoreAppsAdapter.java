/*
 * Lists other apps from MoreAppItem entries, showing each title and description and an icon that
 * Glide loads from its URL. Tapping the card or its install button goes through onCardClick or
 * onInstallClick. These look up the row's package name and link and call openOrInstallApp. If the
 * package manager knows the package, that method starts the app. Otherwise, when NetworkUtils
 * reports a connection, it tries the item's link, then a market URI for the package, and shows a
 * snackbar if neither opens. The list is held by reference and indexed by the position captured at
 * bind time.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtils;
import app.ads.model.MoreAppItem;
import app.util.NetworkUtils;

import com.bumptech.glide.Glide;

import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.AppViewHolder> {

    public Context context;
    public ArrayList<MoreAppItem> otherApps;

    public MoreAppsAdapter(Context context, ArrayList<MoreAppItem> mOtherAppList) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mOtherAppList, "mOtherAppList");
        this.context = context;
        this.otherApps = mOtherAppList;
    }

    public static final void onCardClick(MoreAppsAdapter adapter, int position, View v) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        // The package name is read straight from the row, while the link is read behind a null
        // check on the item.
        String packageName = adapter.otherApps.get(position).packageName;
        MoreAppItem item = adapter.otherApps.get(position);
        String link = item != null ? item.link : null;
        Intrinsics.checkNotNullExpressionValue(v, "v");
        adapter.openOrInstallApp(packageName, link, v);
    }

    public static final void onInstallClick(MoreAppsAdapter adapter, int position, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        // Takes the same path as a card tap, so the button and the card behave alike.
        adapter.openOrInstallApp(adapter.otherApps.get(position).packageName, adapter.otherApps.get(position).link, view);
    }

    @Override
    public MoreAppsAdapter.AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = ViewUtils.inflate(parent, "parent", R.layout.more_apps_design, parent, false);
        Intrinsics.checkNotNullExpressionValue(v, "v");
        return new MoreAppsAdapter.AppViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MoreAppsAdapter.AppViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Any exception while binding is swallowed, so a row with bad data may be left partly
        // bound instead of breaking the whole list.
        try {
            TextView nameView = holder.appName;
            if (nameView != null) {
                // stringPlus with an empty prefix turns a null title into the text "null" instead
                // of failing; the description below works the same way.
                nameView.setText(Intrinsics.stringPlus("", otherApps.get(position).title));
            }
            TextView descView = holder.appDesc;
            if (descView != null) {
                descView.setText(Intrinsics.stringPlus("", otherApps.get(position).description));
            }
            MoreAppItem iconItem = otherApps.get(position);
            String iconUrl = iconItem == null ? null : iconItem.iconUrl;
            // Glide ties the load to the adapter's context and puts the result into the icon view,
            // which replaces any image a recycled holder was showing.
            Glide.with(context).as(Drawable.class).load(iconUrl).into(holder.appIcon);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    onCardClick(MoreAppsAdapter.this, position, v);
                }
            });
            Button button = holder.installButton;
            // findViewById gives null when the layout has no btnInstall view, and then only the
            // card itself is clickable.
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        onInstallClick(MoreAppsAdapter.this, position, view);
                    }
                });
            }
        } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {
        return otherApps.size();
    }

    public static final class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView appName;
        public TextView appDesc;
        public ImageView appIcon;
        public Button installButton;

        public AppViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            appName = (TextView) itemView.findViewById(R.id.text_view_app_name);
            appDesc = (TextView) itemView.findViewById(R.id.text_view_app_desc);
            appIcon = (ImageView) itemView.findViewById(R.id.image_icon);
            installButton = (Button) itemView.findViewById(R.id.btnInstall);
        }
    }

    // Launches the app when installed; otherwise opens its link, then the market page.
    public final void openOrInstallApp(String packageName, String link, View view) {
        // Throws before any lookup is made if the package name is null.
        Intrinsics.checkNotNull(packageName);
        PackageManager packageManager = this.context.getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which leaves installed false; GET_ACTIVITIES only widens what the returned info
            // holds.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (installed) {
            Intent launchIntent = null;
            if (this.context != null) {
                PackageManager launchManager = this.context.getPackageManager();
                if (launchManager != null) {
                    launchIntent = launchManager.getLaunchIntentForPackage(packageName);
                }
            }
            // getLaunchIntentForPackage returns null for packages with no launcher activity, and
            // then there is nothing to start.
            if (launchIntent != null)
                this.context.startActivity(launchIntent);
        } else {
            // Without a connection, neither the link nor the store page is tried, and the user
            // gets the no-internet message instead.
            if (NetworkUtils.isNetworkAvailable(context).booleanValue()) {
                Intent i = new Intent("android.intent.action.VIEW");
                // One VIEW intent is reused: first it carries the item's own link, then its data
                // is swapped for the market URI.
                i.setData(Uri.parse(link));

                // ActivityNotFoundException means no app handles the link, so control falls
                // through to the market attempt; a successful start returns at once.
                try {
                    this.context.startActivity(i);
                    return;
                } catch (ActivityNotFoundException e) {
                }

                // The package name is appended to the fixed market prefix, so a package "a.b"
                // gives a details URI ending in id=a.b.
                i.setData(Uri.parse(Intrinsics.stringPlus("market://details?id=", packageName)));
                try {
                    this.context.startActivity(i);
                    return;
                } catch (ActivityNotFoundException e) {
                }
                // This is reached only when no activity was found for either the link or the
                // market URI.
                NetworkUtils.showSnackbar(view, "Application Not Available");

            } else {
                NetworkUtils.showSnackbar(view, this.context.getResources().getString(R.string.no_internet_location));

            }

        }
    }

}
