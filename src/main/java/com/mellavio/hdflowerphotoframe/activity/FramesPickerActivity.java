package com.mellavio.hdflowerphotoframe.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.data.PaletteData;
import c.d.b.a.a.f;
import c.d.b.a.a.g;
import c.d.b.a.a.i;

import com.mellavio.hdflowerphotoframe.MyApplication;
import com.mellavio.hdflowerphotoframe.R;

/**
 * Grid of frame thumbnails. Tapping one returns its position as FRAME_NUMBER_KEY with RESULT_OK
 * and closes the picker.
 */
public class FramesPickerActivity extends AppCompatActivity {

    public GridView gridView;
    public FrameLayout adContainer;
    public i adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_frames_picker);

        gridView = (GridView) findViewById(R.id.framesGridView);
        //get the width and height of the screen
        DisplayMetrics metrics = MyApplication.getInstance().getResources().getDisplayMetrics();
        float screenWidth = metrics.widthPixels;
        //pick the element size by the screen diagonal: larger elements for screens of 6.5 inches or more
        // Physical size in inches is pixels divided by dots per inch. For example, 1080 x 2340 px
        // at 400 dpi gives 2.7 x 5.85 in, a diagonal of about 6.44, so the 130 dp element is used.
        float yInches = metrics.heightPixels / metrics.ydpi;
        float xInches = metrics.widthPixels / metrics.xdpi;
        double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);
        float elemBaseWidth = ((diagonalInches >= 6.5) ? 250f : 130f);
        // The base width is in dp; multiplying by density gives pixels, e.g. 130 x 2.75 = 357.5
        // px.
        float elemWidth = elemBaseWidth * metrics.density;
        //start from at most 10 columns
        int maxColumns = 10;
        //divide width by number of columns (dividing by max to start)
        float columnWidth = screenWidth / maxColumns;
        //keep looping until we are smaller than table element width
        while (columnWidth < elemWidth) {
            // The post-decrement divides by the count before lowering it, so when the loop ends
            // columnWidth is the width for maxColumns + 1 columns. With 1080 px and 357.5 px
            // elements it runs 108, 120, 135 up to 270, then 1080 / 3 = 360 stops it with
            // maxColumns at 2.
            columnWidth = screenWidth / (maxColumns--); //also decrement while at it
        }
        //setup global datatable
        PaletteData.columnCount = maxColumns + 1;
        // That gives 3 columns in the example, each item as wide as a column less 10 dp, e.g.
        // 360 - 27 = 333.
        PaletteData.itemWidth = ((int) columnWidth) - ((int) (10 * metrics.density)); //10 dp of padding

        gridView.setNumColumns(PaletteData.columnCount);

        FrameAdapter adapter = new FrameAdapter(this, R.layout.grid_item_frame);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // GET THE INDEX OF THE ITEM CLICKED
                int itemClicked = position;

                Intent intent = new Intent();

                // WE ARE PUTTING THE ITEM CLICKED
                intent.putExtra("FRAME_NUMBER_KEY", itemClicked);

                setResult(Activity.RESULT_OK, intent);

                // ONCE THE ITEM IS CLICKED THEN WE ARE FINISHING THIS
                // ACTIVITY
                finish();
            }
        });
        this.adContainer = this.findViewById(R.id.ad_view_container);
        // Create an AdView and set the ad unit ID on it.
        adView = new i(this);
        adView.setAdUnitId(getString(R.string.admob_adaptive_banner_id_1));
        // The ad view is in the container before loadBanner sets its size and requests an ad.
        adContainer.addView(adView);
        loadBanner();
    }

    public class FrameAdapter extends BaseAdapter {
        public Context context;
        public int layoutResId;

        public FrameAdapter(Context context,
                            int layoutResId) {

            this.context = context;
            this.layoutResId = layoutResId;
        }

        public int getCount() {
            // One cell per PaletteData.photoCells entry. The position doubles as the frame number,
            // so a click never returns a number outside that table.
            return PaletteData.photoCells.length;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public class ThumbnailHolder {
            public ImageView thumbnail;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;
            ThumbnailHolder holder;

            // A view is inflated only when none is recycled. Its holder is stored as the tag so
            // recycled views skip findViewById.
            if (convertView == null) {

                //use layout inflater to use the grid element as a view to pass to the table
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                v = inflater.inflate(layoutResId, parent, false);

                holder = new ThumbnailHolder();
                holder.thumbnail = (ImageView) v.findViewById(R.id.imageView);
                v.setTag(holder);

            } else {
                holder = (ThumbnailHolder) v.getTag();
            }

            //make the view a set size based on column sizes and return
            int itemWidth = PaletteData.itemWidth;
            // Items are sized from itemWidth with a 4:3 width to height ratio, e.g. 333 x 249.
            v.setLayoutParams(new GridView.LayoutParams(itemWidth, (int) (itemWidth * (0.75))));

            // GET THE APPLICATION TO LOOK UP THE THUMBNAIL
            Application app = MyApplication.getInstance();

            // CREATE THE FRAME'S THUMBNAIL IMAGE NAME's STRING
            String frameName = "frame_" + position + "_thumb";
            // GET ID OF THE THUMBNAIL FROM ITS NAME
            Resources resources = app.getResources();

            final int frameResourceId = resources.getIdentifier(frameName,
                    "drawable", app.getPackageName());

            // A missing frame_N_thumb drawable gives id 0, and no image is set.
            if (frameResourceId != 0) {

                Drawable drawable = ContextCompat.getDrawable(context, frameResourceId);

                // WE ARE SETTING THE IMAGE FOR IMAGEVIEW
                holder.thumbnail.setImageDrawable(drawable);
            }

            return v;
        }
    }

    private void loadBanner() {
        // Create an ad request.
        f adRequest = new f(new f.a_2());

        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The adaptive banner width is given in dp, e.g. 1080 px at density 2.75 is 392.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        g adSize =
                g.a(this, adWidth);
        adView.setAdSize(adSize);
        adView.a(adRequest);
    }
}
