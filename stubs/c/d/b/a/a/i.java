// Stand-in for the ads SDK: the banner ad view (an empty view that draws nothing).
package c.d.b.a.a;

import android.content.Context;
import android.view.View;

public class i extends View {
    public String adUnitId;
    public g adSize;
    // The last request passed to a(f); null until the view is asked to load.
    public f request;

    public i(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(g adSize) {
        this.adSize = adSize;
    }

    // As high as a banner (50 dp) once it has a size, so it leaves the rest of the screen free.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = adSize == null ? 0 : Math.round(50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
    }

    // Loads the ad: only records the request.
    public void a(f request) {
        this.request = request;
    }
}
