/*
 * Shows an app open ad each time the whole process returns to the foreground, and otherwise keeps
 * one loaded. At construction the instance registers both as an activity lifecycle callback and as
 * a process lifecycle observer. The activity callbacks keep currentActivity pointing at the latest
 * started or resumed activity. On the process ON_START event, onStart either hands the cached
 * appOpenAd that activity or calls loadAd. loadAd's callback fills appOpenAd and loadTime, and
 * isAdAvailable reads both to decide between showing and loading.
 */
package com.mellavio.hdflowerphotoframe.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.AppOpenCallback;

import c.d.b.a.a.a0.a.a4;
import c.d.b.a.a.a0.a.f2;
import c.d.b.a.a.a0.a.h;
import c.d.b.a.a.a0.a.l0;
import c.d.b.a.a.a0.a.q;
import c.d.b.a.a.a0.a.r;
import c.d.b.a.a.a0.a.t3;
import c.d.b.a.a.a0.a.u3;
import c.d.b.a.a.f;
import c.d.b.a.a.m;
import c.d.b.a.a.o;
import c.d.b.a.a.v.a_2;
import c.d.b.a.a.v.b_2;
import c.d.b.a.g.a.be0;
import c.d.b.a.g.a.go;
import c.d.b.a.g.a.iv;
import c.d.b.a.g.a.n40;
import c.d.b.a.g.a.pd0;
import c.d.b.a.g.a.pt;
import c.d.b.a.g.a.xt;

import com.mellavio.hdflowerphotoframe.MyApplication;
import com.mellavio.hdflowerphotoframe.R;

import java.util.Date;
import java.util.Objects;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Initialized when the class loads, through MyApplication.getInstance(), so that instance must
     * already exist before AppOpenManager is first touched.
     */
    public static final String AD_UNIT_ID = MyApplication.getInstance().getString(R.string.admob_openAd_id);
    /**
     * Static, so the flag is shared by every instance; onStart will not show while it is true.
     */
    public static boolean isShowingAd = false;
    public a_2.a_3 loadCallback;
    public final MyApplication applicationContext;
    public a_2 appOpenAd = null;
    public Activity currentActivity;
    /**
     * Epoch milliseconds of the last successful load; zero until then.
     */
    public long loadTime = 0;


    /**
     * Both registrations happen here, so one instance per application is enough to receive the
     * activity and process events.
     */
    public AppOpenManager(MyApplication application) {
        this.applicationContext = application;
        this.applicationContext.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

        // When isShowingAd is true and an ad is cached, the else branch runs, but loadAd returns
        // at once because an ad is still available.
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");

            AppOpenCallback appOpenCallback = new AppOpenCallback(this);
            appOpenAd.a(appOpenCallback);
            // Uses whichever activity the callbacks recorded last; the callback set on the line
            // above is attached first.
            appOpenAd.b(currentActivity);

        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }
        Log.d("AppOpenManager", "onStart");
    }

    /**
     * Request an ad.
     */
    public void loadAd() {
        // Do not load an ad if an unexpired one is already available.
        if (isAdAvailable()) {
            return;
        }
        // A new callback is made per request. On failure nothing changes, so the next onStart will
        // try again.
        loadCallback = new a_2.a_3() {
            @Override
            public void b(Object ad) {
                AppOpenManager.this.appOpenAd = (a_2) ad;
                // Expiry is measured from when the ad arrived, not from when it was requested.
                AppOpenManager.this.loadTime = (new Date()).getTime();
            }

            @Override
            public void a(m loadAdError) {
            }

        };

        f request = new f(new f.a_2());

        // Validate the request, then send it either on the SDK executor or directly
        o.f(applicationContext, "Context cannot be null.");
        o.f(AD_UNIT_ID, "adUnitId cannot be null.");
        o.f(request, "AdRequest cannot be null.");
        o.c("#008 Must be called on the main UI thread.");
        xt.c(applicationContext);
        if ((Boolean) iv.d.e()) {
            pt executorFlag = xt.E7;
            if ((Boolean) r.d.c.a(executorFlag)) {
                // The early return keeps the request from also going through the inline path
                // below, which would send it twice.
                pd0.b.execute(new b_2(applicationContext, AD_UNIT_ID, request, 2, loadCallback));
                return;
            }
        }
        f2 requestData = request.a;
        n40 adapterCreator = new n40();
        t3 requestConverter = t3.a;
        // A RemoteException is only logged, leaving appOpenAd and loadTime unchanged.
        try {
            u3 adSize = u3.c();
            c.d.b.a.a.a0.a.o clientApi = q.f.b;
            Objects.requireNonNull(clientApi);
            l0 adManager = (l0) new h(clientApi, applicationContext, adSize, AD_UNIT_ID, adapterCreator).d(applicationContext, false);
            a4 adOptions = new a4(2);
            // If no manager is returned, nothing is sent and loadCallback never fires.
            if (adManager != null) {
                // k1 and a3 run before f3 receives the converted request, so the wrapper around
                // loadCallback is attached first.
                adManager.k1(adOptions);
                adManager.a3(new go(loadCallback, AD_UNIT_ID));
                adManager.f3(requestConverter.a(applicationContext, requestData));
            }
        } catch (RemoteException exception) {
            be0.i("#007 Could not call remote method.", exception);
        }
    }


    /**
     * Utility method that checks if an ad exists and was loaded less than four hours ago.
     */
    public boolean isAdAvailable() {
        // 1000 * 3600 * 4 = 14,400,000 ms, which fits in an int. An ad loaded at time t is
        // available at t + 3h59m but not at t + 4h, since the test is strict. With loadTime still
        // 0 the difference is huge, so the result is false.
        boolean dateDifference = (new Date().getTime() - loadTime) < (1000 * 3600 * 4);
        return appOpenAd != null && dateDifference;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Updated on both start and resume so onStart sees the activity now in front.
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, not only the recorded one, and stays null until
        // another activity starts or resumes.
        currentActivity = null;
    }
}
