/*
 * Checks the server for a newer app version and, when one is offered, opens an UpdateDialog with
 * the download url, release-note lines, version and force flag. getupdate starts a GET carrying
 * system=1 and the local version code from AppVersion; onPostExecute reads data.type, where "1"
 * means an update is offered. Other types show data's title as a toast only when the constructor's
 * isShow flag is true, so a check with isShow false stays silent. The permission helpers cast the
 * stored context to Activity, so they need an Activity context.
 */
package com.dalvenex.mists.learner.runnable;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.utils.AppVersion;
import com.dalvenex.mists.learner.view.UpdateDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IsUpdate {
    /**
     * When false, a reply without an update shows nothing to the user.
     */
    boolean isShow=false;
    private Context context;

    public IsUpdate(Context context,boolean isShow) {
        this.context = context;
        this.isShow=isShow;
    }

    public void getupdate()
    {
        Logs.logE("IsUpdate","IsUpdate");
        new HttpTask().execute();
    }
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            Logs.logE("","onPreExecute() called"+ AppVersion.getVersionCode(context));
        }

        @Override
        protected String doInBackground(String... strings) {
         // The request carries the local version code as version; system is always 1 here.
         return OkHttpClientRequest
                        .get()
                        .GetRequest("getVersion?system=1&version="+AppVersion.getVersionCode(context));
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Logs.logE("","onProgressUpdate(Progress... progresses) called");
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonobject = new JSONObject(result);
                String code = jsonobject.getString("code");
                String msg = jsonobject.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject data = jsonobject.getJSONObject("data");
                    // type "1" selects the update path; any other value is treated as no update.
                    if ("1".equals(data.getString("type"))) {
                        String version = data.getString("version");
                        String url = data.getString("url");
                        // getInt accepts a number or a numeric string such as "1"; the value is
                        // passed to UpdateDialog unchanged.
                        int isforce = data.getInt("isforce");
                        List<HashMap<String, String>> lists = new ArrayList<>();
                        JSONArray jsonArray = data.getJSONArray("list");
                        // Each element of list is read as a string and wrapped in a one-entry map
                        // under "content", e.g. ["fix A","fix B"] gives two maps.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, String> item = new HashMap<>();
                            item.put("content", jsonArray.getString(i));
                            lists.add(item);
                        }
                        downapp(url,lists,version,isforce);
                    }
                   else
                    {if(isShow) {
                        // title is read only on this branch, so a missing title throws only when
                        // isShow is true; with isShow false, other types return quietly.
                        Toast.makeText(context, data.getString("title"), Toast.LENGTH_LONG).show();
                    }
                    }}
            } catch (JSONException e) {
                // Parse errors are only printed; the caller gets no signal and no dialog appears.
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }
    /**
     * Builds and shows a new UpdateDialog on each call, using the stored context.
     */
    public void downapp(String url, List<HashMap<String, String>> lists,String version,int isforce)
    {
       new UpdateDialog(context,url,lists,version,isforce).show();
    }
    /**
     * Request code handed to requestPermissions; the Activity's onRequestPermissionsResult
     * receives it back to match this request.
     */
    private static final int SDK_PERMISSION_REQUEST =127;
    private String permissionInfo;
    @TargetApi(23)
    private void getWrite() {
        // Every branch below, granted or not, shows the same toast and opens this app's system
        // settings page; the rationale check does not change the outcome.
        int permissionState= ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if( permissionState!= PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(context,"请去设置中开启读写权限，要不无法更新APP！", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package: URI built from getPackageName makes
                // ACTION_APPLICATION_DETAILS_SETTINGS open this app's own details page.
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
            }
            else{
                Toast.makeText(context,"请去设置中开启读写权限，要不无法更新APP！", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
            }
        }
        else{
            Toast.makeText(context,"请去设置中开启读写权限，要不无法更新APP！", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);

        }
    }
    @TargetApi(23)
    protected void getPersimmions() {
        // Runtime permissions exist from API 23; on older devices nothing is requested.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<>();
            // addPermission returns true when the permission is already granted or a rationale
            // toast was shown; only then is text appended to permissionInfo.
            if(addPermission(permissions, Manifest.permission.READ_PHONE_STATE))
                permissionInfo +="Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            // Only permissions that addPermission put in the list are requested, batched in one
            // call; an empty list skips the request.
            if (permissions.size() > 0) {
                ActivityCompat.requestPermissions((Activity) context, permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }
    /**
     * @param permissionsList
     * @param permission
     * @return 已授权或已提示时返回true，加入申请列表时返回false
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Context.checkSelfPermission exists only from API 23, hence @TargetApi; callers must
        // guard the SDK level as getPersimmions does.
        if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            // When a rationale should be shown, the permission is not requested again; a toast is
            // shown instead and true is returned.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                Toast.makeText(context,"请去设置中开启读写权限，要不无法更新APP！", Toast.LENGTH_LONG).show();
                return  true;
            }
            else{
                permissionsList.add(permission);
                return  false;
            }
        }
        else{
            return  true;
        }
    }

}
