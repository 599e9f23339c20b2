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

    public MoreAppsConfigListener(FirebaseRemoteConfig mFirebaseRemoteConfig, MoreAppsActivity mainActivity) {
        remoteConfig = mFirebaseRemoteConfig;
        activity = mainActivity;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        Intrinsics.checkNotNullParameter(task, "task");
        FirebaseRemoteConfig remoteConfig1 = remoteConfig;
        if(remoteConfig1 != null) {
            String temps = remoteConfig1.getString("our_apps_1");
            Intrinsics.checkNotNullExpressionValue(temps, "mFirebaseRemoteConfig.getString(\"our_apps_1\")");
            Log.e("ConfigTAG_displayData", Intrinsics.stringPlus("moreApp_data:", temps));
            MoreAppsActivity moreAppsActivity2 = activity;
            if(moreAppsActivity2.apps == null){
                ArrayList resultList = new ArrayList();
                Intrinsics.checkNotNullParameter(resultList, "<set-?>");
                moreAppsActivity2.apps = resultList;
            }
            if(activity.apps!=null && activity.apps.size()>0)
                activity.apps.clear();
            try {
                JSONObject jsonobj = new JSONObject(temps);
// getting the "otherapps" array
                JSONArray otherapps = jsonobj.getJSONArray("otherapps");
                int size = otherapps.length();
                if(size > 0){
                    for(int i = 0;true;){
                        int i2 = i+1;
                        JSONObject obj = otherapps.getJSONObject(i);
                        String app_name = obj.getString("app_name");
                        Intrinsics.checkNotNullExpressionValue(app_name, "obj.getString(\"app_name\")");
                        String app_desc = obj.getString("app_desc");
                        Intrinsics.checkNotNullExpressionValue(app_desc, "obj.getString(\"app_desc\")");
                        String app_package = obj.getString("app_package_name");
                        Intrinsics.checkNotNullExpressionValue(app_package, "obj.getString(\"app_package_name\")");
                        String app_small_logo = obj.getString("app_short_url");
                        Intrinsics.checkNotNullExpressionValue(app_small_logo, "obj.getString(\"app_short_url\")");
                        String app_big_logo = obj.getString("app_icon_url");
                        Intrinsics.checkNotNullExpressionValue(app_big_logo, "obj.getString(\"app_icon_url\")");
                        String app_fGraphic = obj.getString("app_feature_garphic");
                        Intrinsics.checkNotNullExpressionValue(app_fGraphic, "obj.getString(\"app_feature_garphic\")");
                        MoreAppItem tempItem = new MoreAppItem(app_name, app_desc, app_package, app_small_logo, app_big_logo, app_fGraphic);
                        activity.apps.add(tempItem);
                        if(i2>=size){
                            break;
                        }
                        i = i2;
                    }
                }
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
