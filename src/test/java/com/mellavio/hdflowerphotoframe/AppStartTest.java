package com.mellavio.hdflowerphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its host does and prints what the launcher screen shows. */
@RunWith(ProvidersRunner.class)
public class AppStartTest {

    static void describe(View v, String indent, StringBuilder out) {
        out.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
        if (v instanceof TextView) out.append(" \"").append(((TextView) v).getText()).append('"');
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            out.append(" shows ").append(v.getResources().getResourceEntryName(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId()));
        }
        out.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) describe(((ViewGroup) v).getChildAt(i), indent + "  ", out);
        }
    }

    @Test
    public void launcherStartsOnFrameZero() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(splash.getMainLooper()).idle();

        StringBuilder screen = new StringBuilder("Launcher screen of " + app.getString(R.string.app_name) + ": " + splash.getClass().getSimpleName() + "\n");
        describe(splash.findViewById(android.R.id.content), "", screen);
        System.out.println(screen);

        assertEquals(0, app.prefs.getInt("SELECTED_FRAME_KEY", -1));
        ImageView frame = splash.findViewById(R.id.frameImageView);
        assertEquals(R.drawable.frame_0, shadowOf(frame.getDrawable()).getCreatedFromResId());
    }
}
