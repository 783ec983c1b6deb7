/*
 * Shows the start screen with the chosen frame, launches image selection, and counts launches to
 * decide when to offer a rating dialog. A nonzero resource id from
 * MyApplication.getSelectedFrameResId is drawn from bundled resources. Otherwise Picasso loads a
 * remote PNG named by the frame number. Tapping the frame opens FramesPickerActivity under request
 * code 700. onActivityResult saves the returned number under SELECTED_FRAME_KEY and redraws, and
 * onResume redraws the same way each time the screen returns.
 */
package com.mellavio.hdflowerphotoframe.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.ads.AppInfo;
import app.ads.ImagePreloadTask;
import app.ads.ImageSaver;
import app.ads.NoThanksListener;
import app.ads.RateNowListener;
import app.ads.RemindLaterListener;
import com.squareup.picasso.Picasso;

import com.mellavio.hdflowerphotoframe.MyApplication;
import com.mellavio.hdflowerphotoframe.R;

public class SplashActivity extends AppCompatActivity{
    public ImageView frameImageView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the picker started in frameImageViewTapped is handled; a
        // cancel or any other request code leaves the shown frame as it is.
        if (requestCode == 700 && resultCode == RESULT_OK)
        {
            int frame = data.getIntExtra("FRAME_NUMBER_KEY", 0);

            // The picked number goes to the app preferences with apply, which updates the
            // in-memory values at once and writes to disk in the background; the lookup below then
            // asks MyApplication for the matching resource id.
            MyApplication.getInstance().prefs.edit().putInt("SELECTED_FRAME_KEY", frame).apply();

            int frameId = MyApplication.getInstance().getSelectedFrameResId();
            if (frameId != 0)
            {
                Drawable myDrawable = ContextCompat.getDrawable(this, frameId);
                frameImageView.setImageDrawable(myDrawable);

            }
            else
            {
                // There is no bundled drawable for this number, so the image is fetched from a URL
                // built from it; for example, frame 12 gives a path ending in frame_12.png.
                String fullUrl = "https://frames.example/data/PhotoFrames/Studio/PhotoFrames/HDFlowerPhotoFrame/frame_" + frame + ".png";
                Picasso.with(MyApplication.getInstance())
                        .load(fullUrl)
                        .into(frameImageView,null);

            }
        }
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        frameImageView = (ImageView) findViewById(R.id.frameImageView);

        Button startButton = (Button) findViewById(R.id.startButton);
        startButton.setOnTouchListener(ImageSaver.touchListener);

        // Each tap on Start opens SelectImageActivity; this screen stays on the back stack beneath
        // it.
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(SplashActivity.this, SelectImageActivity.class);
                startActivity(intent);
            }
        });

        // Rating state has its own preferences file, apart from MyApplication's prefs. Once
        // dontshowagain is true, this return skips counting and the dialog, and the commit at the
        // end never runs.
        final SharedPreferences prefs = getSharedPreferences("apprater", 0);
        if (prefs.getBoolean("dontshowagain", false))
        {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch has been recorded yet, so the current time is saved as
        // the start of the waiting period.
        if (date_firstLaunch == 0)
        {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= 7)
        {
            // Both tests must pass: this is the seventh launch or later, and at least 172,800,000
            // ms (two days) have passed since the first launch. Until then a launch only raises
            // the counter. The product fits in int arithmetic before it is added to the Long.
            if (System.currentTimeMillis() >= date_firstLaunch + (2 * 24 * 60 * 60 * 1000))
            {
                final Dialog dialog = new Dialog(this);
                dialog.setTitle("Rate " + AppInfo.appName);

                LinearLayout ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.VERTICAL);

                TextView tv = new TextView(this);
                tv.setText(R.string.rate_message);
                tv.setWidth(240);
                tv.setPadding(4, 0, 4, 10);
                ll.addView(tv);

                Button b1 = new Button(this);
                b1.setText("Rate " + AppInfo.appName);
                // The three listeners share this editor and dialog, so a choice in the dialog can
                // be written through the same editor that holds the new launch count.
                b1.setOnClickListener(new RateNowListener(this, editor, dialog));
                ll.addView(b1);

                Button b2 = new Button(this);
                b2.setText(R.string.remind_me_later);
                b2.setOnClickListener(new RemindLaterListener(dialog));
                ll.addView(b2);

                Button b3 = new Button(this);
                b3.setText(R.string.no_thanks);
                b3.setOnClickListener(new NoThanksListener(editor, dialog));
                ll.addView(b3);

                dialog.setContentView(ll);
                dialog.show();
            }
        }
        // Commits the launch count and first-launch time synchronously, whether or not the dialog
        // was shown.
        editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The frame number is read up front because the URL fallback below needs it when no
        // bundled resource exists.
        int frame = MyApplication.getInstance().getSelectedFrame();

        new ImagePreloadTask().execute();

        int frameId = MyApplication.getInstance().getSelectedFrameResId();

        // Same choice as in onActivityResult: a bundled drawable when the id is nonzero, otherwise
        // the remote image for the stored number.
        if (frameId != 0)
        {
            Drawable myDrawable = ContextCompat.getDrawable(this, frameId);
            frameImageView.setImageDrawable(myDrawable);
        }
        else
            {
                String fullUrl = "https://frames.example/data/PhotoFrames/Studio/PhotoFrames/HDFlowerPhotoFrame/frame_" + frame + ".png";
                Picasso.with(MyApplication.getInstance())
                        .load(fullUrl)
                        .into(frameImageView,null);
            }
    }

    /**
     * Starts the frame picker under request code 700, the only code onActivityResult acts on.
     */
    public void frameImageViewTapped(View view) {
        Intent intent = new Intent(SplashActivity.this, FramesPickerActivity.class);
        startActivityForResult(intent,700);
    }
}
