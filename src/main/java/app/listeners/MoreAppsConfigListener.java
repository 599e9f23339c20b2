package app.listeners;

import android.util.Log;

import c.d.b.a.k.c_2;
import c.d.b.a.k.h;
import c.d.d.q.g_2;
import c.d.d.q.q.l;
import app.ads.model.MoreAppItem;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.MoreAppsActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MoreAppsConfigListener implements c_2<Boolean> {

    public final g_2 remoteConfig;
    public final MoreAppsActivity activity;

    public MoreAppsConfigListener(g_2 mFirebaseRemoteConfig, MoreAppsActivity mainActivity) {
        remoteConfig = mFirebaseRemoteConfig;
        activity = mainActivity;
    }

    @Override
    public void a(h<Boolean> task) {
        e.e.a.c_2.d(task, "task");
        g_2 remoteConfig1 = remoteConfig;
        if(remoteConfig1 != null) {
            l handler = remoteConfig1.h;
            // look the key up in the first value source, then in the second one
            String temps = l.a(handler.a, "our_apps_1");
            if (temps == null) {
                temps = l.a(handler.b, "our_apps_1");
                if (temps == null) {
                    Log.w("FirebaseRemoteConfig",
                            String.format("No value of type '%s' exists for parameter key '%s'.", "String",
                            "our_apps_1"));
                    temps = "";
                }
            }
            e.e.a.c_2.c(temps, "mFirebaseRemoteConfig.getString(\"our_apps_1\")");
            Log.e("ConfigTAG_displayData", e.e.a.c_2.f("moreApp_data:", temps));
            MoreAppsActivity moreAppsActivity2 = activity;
            if(moreAppsActivity2.apps == null){
                ArrayList resultList = new ArrayList();
                e.e.a.c_2.d(resultList, "<set-?>");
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
                        e.e.a.c_2.c(app_name, "obj.getString(\"app_name\")");
                        String app_desc = obj.getString("app_desc");
                        e.e.a.c_2.c(app_desc, "obj.getString(\"app_desc\")");
                        String app_package = obj.getString("app_package_name");
                        e.e.a.c_2.c(app_package, "obj.getString(\"app_package_name\")");
                        String app_small_logo = obj.getString("app_short_url");
                        e.e.a.c_2.c(app_small_logo, "obj.getString(\"app_short_url\")");
                        String app_big_logo = obj.getString("app_icon_url");
                        e.e.a.c_2.c(app_big_logo, "obj.getString(\"app_icon_url\")");
                        String app_fGraphic = obj.getString("app_feature_garphic");
                        e.e.a.c_2.c(app_fGraphic, "obj.getString(\"app_feature_garphic\")");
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
