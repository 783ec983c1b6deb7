/*
 * Tests the splash screen and the frame picker it opens. The start button opens the image-source
 * screen, and the frame image starts the picker for a result that is stored in the application and
 * shown. The picker's grid column count follows the screen width. A rating dialog is driven by the
 * "apprater" preferences, and AppOpenManager, found among the application's lifecycle callbacks,
 * shows an app-open ad when the app returns to the foreground. Picker results are copied back to
 * the splash activity by hand.
 */
package com.mellavio.hdflowerphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.mellavio.hdflowerphotoframe.activity.FramesPickerActivity;
import com.mellavio.hdflowerphotoframe.activity.SelectImageActivity;
import com.mellavio.hdflowerphotoframe.activity.SplashActivity;
import com.mellavio.hdflowerphotoframe.utils.AppOpenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.data.PaletteData;

@RunWith(ProvidersRunner.class)
public class SplashActivityTest {

    static SplashActivity launch() {
        // Each call runs a full create, start and resume, so in the rating test every call counts
        // as one launch.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    static int shownRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startOpensImageChoiceAndPickedFrameIsStoredAndShown() {
        SplashActivity splash = launch();
        splash.findViewById(R.id.startButton).performClick();
        assertEquals(SelectImageActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        splash.frameImageView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(700, pick.requestCode);
        // The picker is built from the intent the splash screen sent, so its result can be
        // delivered back against that request.
        FramesPickerActivity picker = Robolectric.buildActivity(FramesPickerActivity.class, pick.intent).setup().get();
        GridView grid = picker.findViewById(R.id.framesGridView);
        // A null view is enough here; position 7 is the frame to be returned.
        grid.performItemClick(null, 7, 7);
        assertTrue(picker.isFinishing());

        shadowOf(splash).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(7, MyApplication.getInstance().getSelectedFrame());
        assertEquals(R.drawable.frame_7, shownRes(splash.frameImageView));
    }

    @Test
    public void framesPickerShowsEveryFrameInColumnsForTheScreenAndReturnsTheTappedOne() {
        FramesPickerActivity picker = Robolectric.buildActivity(FramesPickerActivity.class).setup().get();
        GridView grid = picker.findViewById(R.id.framesGridView);
        // One grid item per entry in PaletteData.photoCells.
        assertEquals(PaletteData.photoCells.length, grid.getAdapter().getCount());
        // 320 px at 160 dpi: a 130 px element, and 320 / 2 is the first width above it
        assertEquals(2, grid.getNumColumns());
        View cell = grid.getAdapter().getView(12, null, grid);
        assertEquals(R.drawable.frame_12_thumb, shownRes(cell.findViewById(R.id.imageView)));
        assertSame(picker.adView, ((ViewGroup) picker.findViewById(R.id.ad_view_container)).getChildAt(0));
        // The picker puts its ad view first in the container and requests an ad during setup.
        assertNotNull(picker.adView.request);

        grid.performItemClick(cell, 12, 12);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(12, shadowOf(picker).getResultIntent().getIntExtra("FRAME_NUMBER_KEY", -1));

        // a 6.5 inch or larger screen takes 250 px elements: 800 / 3 is the first width above it
        RuntimeEnvironment.setQualifiers("w800dp-h1280dp-mdpi");
        picker = Robolectric.buildActivity(FramesPickerActivity.class).setup().get();
        assertEquals(3, ((GridView) picker.findViewById(R.id.framesGridView)).getNumColumns());
    }

    static Button button(Dialog dialog, int textRes) {
        // Looks for buttons among the children of the first view inside the dialog's content;
        // contains() lets extra text around the label still match.
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup list = (ViewGroup) content.getChildAt(0);
        String text = dialog.getContext().getString(textRes);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().contains(text)) return (Button) child;
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void ratingIsAskedOnTheSeventhLaunchTwoDaysAfterTheFirstUntilDeclined() {
        SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        for (int i = 1; i <= 7; i++) launch();
        // Seven launches alone do not bring the dialog up while the first launch is still recent.
        assertNull(ShadowDialog.getLatestDialog());

        // two days pass: app classes read the real clock, so the first launch moves back
        rater.edit().putLong("date_firstlaunch", rater.getLong("date_firstlaunch", 0) - Duration.ofDays(2).toMillis()).commit();
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        button(dialog, R.string.remind_me_later).performClick();
        assertFalse(dialog.isShowing());
        // Remind-me-later closes the dialog without setting the flag, so the next launch asks
        // again.
        assertFalse(rater.getBoolean("dontshowagain", false));

        splash = launch();
        dialog = ShadowDialog.getLatestDialog();
        // The button labelled with the app name opens the store listing and sets the flag so the
        // dialog stops.
        button(dialog, R.string.app_name).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("market://details?id=com.mellavio.hdflowerphotoframe", store.getDataString());
        assertTrue(rater.getBoolean("dontshowagain", false));
        assertFalse(dialog.isShowing());

        // Clearing the flag by hand lets the decline path be tested on the next launch.
        rater.edit().putBoolean("dontshowagain", false).commit();
        launch();
        dialog = ShadowDialog.getLatestDialog();
        button(dialog, R.string.no_thanks).performClick();
        assertTrue(rater.getBoolean("dontshowagain", false));
        assertFalse(dialog.isShowing());
        long count = rater.getLong("launch_count", 0);
        launch();
        // After declining, a launch shows no new dialog and leaves the launch count where it was.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(count, rater.getLong("launch_count", 0));
    }

    @Test
    @Config(instrumentedPackages = "androidx.lifecycle")
    public void appOpenAdShowsWhenTheAppComesBackAndTheNextOneLoadsAfterIt() {
        // The flag is static, so it is reset in case an earlier test left it set.
        AppOpenManager.isShowingAd = false;
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // AppOpenManager is not exposed by the app, so it is found by reading the application's
        // private list of lifecycle callbacks.
        List<?> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        AppOpenManager manager = null;
        for (Object callback : callbacks) if (callback instanceof AppOpenManager) manager = (AppOpenManager) callback;
        Object loaded = manager.appOpenAd;
        assertNotNull(loaded);

        controller.pause().stop();
        // Stopping and then advancing the clock by one second lets delayed background handling run
        // before the activity starts again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.start();
        assertTrue(AppOpenManager.isShowingAd);

        shadowOf(Looper.getMainLooper()).idle();
        // Running the posted work ends the shown ad, clears the flag and loads a different ad
        // object.
        assertFalse(AppOpenManager.isShowingAd);
        assertNotNull(manager.appOpenAd);
        assertNotSame(loaded, manager.appOpenAd);
    }
}
