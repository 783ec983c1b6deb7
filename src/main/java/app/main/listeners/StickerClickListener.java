/*
 * Adds a full-size sticker to the image layout for a tapped thumbnail. The strip is scrolled so
 * the thumbnail's left edge sits near its middle. The thumbnail's tag selects the drawable named
 * sticker_ followed by the tag.
 */
package app.main.listeners;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;

import app.ads.StickerView;

import com.mellavio.hdflowerphotoframe.MyApplication;
import com.mellavio.hdflowerphotoframe.activity.MainActivity;

public class StickerClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public StickerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // For example, a thumbnail at x 500 in a 400-pixel-wide strip scrolls to 300.
        activity.horizontalScroll.smoothScrollTo(
                (int) v.getX() - activity.horizontalScroll.getWidth() / 2,
                (int) v.getY());
        // The tag is the index that StickerToggleListener set on each thumbnail, from 0 to 139.
        int id = (Integer)v.getTag();
        StickerView stickerView = new StickerView(activity, true);
        stickerView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        Resources r = activity.getResources();
        Application applicationWrapper = MyApplication.getInstance();
        // getIdentifier resolves the drawable by name at run time, such as sticker_7 for tag 7.
        int resourceId = applicationWrapper
                .getResources()
                .getIdentifier
                        ("sticker_" + id,   // RESOURCE IDENTIFIER PATTERN
                                "drawable",               // RESOURCE CLASS/TYPE
                                applicationWrapper.getPackageName());
        stickerView.setImageBitmap(
                BitmapFactory.decodeResource(r, resourceId));
        // Added last, the new sticker is drawn above every child already in the layout.
        activity.imageLayout.addView(stickerView);
    }
}
