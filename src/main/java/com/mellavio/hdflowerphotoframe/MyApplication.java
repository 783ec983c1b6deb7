package com.mellavio.hdflowerphotoframe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.ImagePreloadTask;
import c.d.b.a.a.f;
import c.d.b.a.a.o;
import c.d.b.a.a.z.b_2;
import c.d.b.a.a.z.c_2;

import com.mellavio.hdflowerphotoframe.utils.AppOpenManager;
import com.google.android.material.snackbar.Snackbar;

/**
 * Application subclass holding the process-wide instance and the shared preferences that store the
 * selected frame number under SELECTED_FRAME_KEY.
 */
public class MyApplication extends Application {

    /**
     * Assigned in onCreate and null until then, so getInstance must not be called earlier in the
     * process.
     */
    public static MyApplication instance;

    public SharedPreferences prefs;

    public static synchronized MyApplication getInstance() {

        return instance;
    }

    //shows a snackbar asking for the permissions that belong to the request code
    public static void showPermissionSnackbar(final AppCompatActivity activity, final int requestCode) {
        //text variable used by the snackbar, it will be set differently depending on the type
        //of permission requested
        String text = "";
        //String array of permissions required by the operation being requested
        //set depending on the requestCode received
        final String[] permissions;

        // Only request code 2002 maps to a message and a permission list; any other code leaves
        // the text empty and the array null.
        switch (requestCode){
            case 2002:
                text = activity.getString(R.string.external_storage_permission_request_string);
                permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
                break;
            //if we didn't get an appropriate request code we create a snackbar and nothing more
            default:
                permissions = null;
        }

        Snackbar.make(activity.findViewById(android.R.id.content), text,
                Snackbar.LENGTH_INDEFINITE).setAction(
                R.string.grant,
                new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View view) {
                        // The same request code comes back to the activity's
                        // onRequestPermissionsResult, which has to handle 2002.
                        activity.requestPermissions(
                                permissions,
                                requestCode);
                    }
                }).show();
    }

    public int getSelectedFrame() {

        return prefs.getInt("SELECTED_FRAME_KEY", 0);
    }

    public int getSelectedFrameResId() {

        // With no stored value this yields 0, which matches the default that onCreate writes on
        // first launch.
        int selectedFrame = prefs.getInt("SELECTED_FRAME_KEY", 0);

        String frameName = "frame_" + selectedFrame;

        // GET ID OF THE FRAME FROM FRAME NAME
        Resources resources = getResources();

        // getIdentifier returns 0 when no drawable with that name exists; frame 7 looks up
        // frame_7. Callers check for 0 and load the image from the server instead.
        final int frameResourceId = resources.getIdentifier(frameName,
                "drawable", getPackageName());
        return frameResourceId;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        ImagePreloadTask task = new ImagePreloadTask();
        task.execute();

        // Set before prefs, and both are set before onCreate returns, so activities created
        // afterwards can use getInstance().prefs.
        instance = this;

        // BY DEFAULT SETTING THE FIRST FRAME AS SELECTED FRAME

        // READ PREFERENCES FOR THIS APP
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // GET THE SELECTED FRAME NUMBER
        int selectedFrame = prefs.getInt("SELECTED_FRAME_KEY", -1);

        // IF NO FRAME IS STORED YET THAT MEANS ITS THE FIRST TIME USER IS
        // OPENING THE APP ONCE THE USER OPENS THE APP , WE SET A DEFAULT VALUE
        if (selectedFrame == -1) {

            // MAKE THE FIRST FRAME AS SELECTED FRAME
            prefs.edit().putInt("SELECTED_FRAME_KEY", 0).apply();
        }

        // A policy built with no detections replaces the process VM policy, so VM checks set
        // earlier stop reporting.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        o.j(this, new c_2() {
            @Override
            public void a(b_2 initializationStatus) {
            }
        });
        // the built ad request is not used here
        new f.a_2().b();

        // APP OPEN ADS
        new AppOpenManager(this);
    }
}
