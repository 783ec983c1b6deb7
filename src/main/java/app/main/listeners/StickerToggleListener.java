/*
 * Shows or hides the sticker strip each time the button is tapped, with a rotate animation. On the
 * first tap it finds the scroll view and its inner layout and fills them with 140 thumbnail
 * images. Each thumbnail is tagged with its index and gets its own StickerClickListener.
 */
package app.main.listeners;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mellavio.hdflowerphotoframe.MyApplication;
import com.mellavio.hdflowerphotoframe.R;
import com.mellavio.hdflowerphotoframe.activity.MainActivity;

public class StickerToggleListener implements View.OnClickListener {

    public final MainActivity activity;

    public StickerToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        v.startAnimation(activity.rotateAnimation);

        // sticker drawables
        if (activity.horizontalScroll == null) {
            activity.horizontalScroll =
                    (HorizontalScrollView) activity.findViewById(R.id.stickersScrollView);
            activity.stickersLayout =
                    (LinearLayout) activity.findViewById(R.id.stickersLinearLayout);
            // Indices run from 0 to 139. Each one is stored as the tag and used to name both the
            // thumbnail and the full sticker.
            for (int i = 0; i < 140; i++) {
                ImageView img = new ImageView(activity);
                img.setTag(i);
                // The thumbnail edge length comes from stickButtonWH, converted to pixels and
                // truncated toward zero.
                int size = (int) activity.getResources().getDimension(R.dimen.stickButtonWH);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                // Horizontal margins come from stickerMargin; the vertical margins are fixed at 2
                // pixels.
                layoutParams.setMargins(activity.stickerMargin, 2, activity.stickerMargin, 2);
                img.setLayoutParams(layoutParams);

                Resources r = activity.getResources();
                Application applicationWrapper =
                        MyApplication.getInstance();
                // Thumbnails load from drawables named sticker_ + i + _thumb, such as
                // sticker_5_thumb for i = 5.
                int resourceId = applicationWrapper
                        .getResources()
                        .getIdentifier
                                ("sticker_" + i + "_thumb",         // RESOURCE IDENTIFIER PATTERN
                                "drawable",               // RESOURCE CLASS/TYPE
                                applicationWrapper
                                        .getPackageName());
                img.setImageBitmap
                        (BitmapFactory.decodeResource(r, resourceId));
                // FIT_XY stretches each thumbnail to fill its square, whatever its aspect ratio.
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                img.setClickable(true);
                img.setOnClickListener(new StickerClickListener(activity));
                activity.stickersLayout.addView(img);
            }
        }
        // GONE becomes VISIBLE. Any other state, including INVISIBLE, becomes GONE.
        if (activity.horizontalScroll.getVisibility() == View.GONE) {
            activity.horizontalScroll.setVisibility(View.VISIBLE);
        } else {
            activity.horizontalScroll.setVisibility(View.GONE);
        }
    }
}
