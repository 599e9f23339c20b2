/*
 * Rebuilds the more-apps activity's list from the JSON string stored under the our_apps_1 Firebase
 * Remote Config key. It makes sure the activity's apps list exists and is empty, then parses each
 * entry of the otherapps array into a MoreAppItem. setupAppList is called only when at least one
 * item was added. A JSON error is printed and stops the parsing; items read before it stay in the
 * list, but the view is not refreshed.
 */
package app.listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import kotlin.jvm.internal.Intrinsics;
import app.ads.model.MoreAppItem;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.MoreAppsActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MoreAppsConfigListener implements OnCompleteListener<Boolean> {

    public final FirebaseRemoteConfig remoteConfig;
    public final MoreAppsActivity activity;

    public MoreAppsConfigListener(FirebaseRemoteConfig mFirebaseRemoteConfig, MoreAppsActivity moreAppsActivity) {
        remoteConfig = mFirebaseRemoteConfig;
        activity = moreAppsActivity;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        // The task's success is not checked, so the config string is read whether or not the fetch
        // succeeded.
        Intrinsics.checkNotNullParameter(task, "task");
        // A null config skips everything and leaves the activity's list as it was.
        if(remoteConfig != null) {
            String appsJson = remoteConfig.getString("our_apps_1");
            Intrinsics.checkNotNullExpressionValue(appsJson, "mFirebaseRemoteConfig.getString(\"our_apps_1\")");
            Log.e("ConfigTAG_displayData", Intrinsics.stringPlus("moreApp_data:", appsJson));
            if(activity.apps == null){
                ArrayList resultList = new ArrayList();
                Intrinsics.checkNotNullParameter(resultList, "<set-?>");
                activity.apps = resultList;
            }
            // Clearing the list first makes a repeated completion replace the items rather than
            // append duplicates of them.
            if(activity.apps!=null && activity.apps.size()>0)
                activity.apps.clear();
            try {
                JSONObject jsonobj = new JSONObject(appsJson);
// getting the "otherapps" array
                JSONArray otherapps = jsonobj.getJSONArray("otherapps");
                int size = otherapps.length();
                if(size > 0){
                    // Reads indexes 0 through size-1. next is i+1, and the loop breaks once next
                    // reaches size; for example, size 3 reads 0, 1 and 2, then stops.
                    for(int i = 0;true;){
                        int next = i+1;
                        JSONObject app = otherapps.getJSONObject(i);
                        // getString throws JSONException if any of the six keys is missing, which
                        // abandons that entry and all later ones.
                        String app_name = app.getString("app_name");
                        Intrinsics.checkNotNullExpressionValue(app_name, "obj.getString(\"app_name\")");
                        String app_desc = app.getString("app_desc");
                        Intrinsics.checkNotNullExpressionValue(app_desc, "obj.getString(\"app_desc\")");
                        String app_package = app.getString("app_package_name");
                        Intrinsics.checkNotNullExpressionValue(app_package, "obj.getString(\"app_package_name\")");
                        String app_small_logo = app.getString("app_short_url");
                        Intrinsics.checkNotNullExpressionValue(app_small_logo, "obj.getString(\"app_short_url\")");
                        String app_big_logo = app.getString("app_icon_url");
                        Intrinsics.checkNotNullExpressionValue(app_big_logo, "obj.getString(\"app_icon_url\")");
                        String app_fGraphic = app.getString("app_feature_garphic");
                        Intrinsics.checkNotNullExpressionValue(app_fGraphic, "obj.getString(\"app_feature_garphic\")");
                        MoreAppItem tempItem = new MoreAppItem(app_name, app_desc, app_package, app_small_logo, app_big_logo, app_fGraphic);
                        activity.apps.add(tempItem);
                        if(next>=size){
                            break;
                        }
                        i = next;
                    }
                }
                // Reached only when the whole array parsed without error. An empty otherapps array
                // skips the loop, and setupAppList is not called.
                if(activity.apps.size()>0){
                    activity.setupAppList();
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
