/*
 * Holds the app's display name and package name as static constants, read from the application
 * instance when the class loads.
 */
package app.ads;

import com.mellavio.hdflowerphotoframe.MyApplication;
import com.mellavio.hdflowerphotoframe.R;

public class AppInfo {
    public final static String appName = MyApplication.getInstance().getString(R.string.app_name);
    public final static String packageName = MyApplication.getInstance().getPackageName();
}
