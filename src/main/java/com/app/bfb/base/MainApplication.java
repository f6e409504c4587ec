package com.app.bfb.base;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.blankj.utilcode.util.Utils;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityLauncher;
import unnamed.NetworkStateEvent;
import unnamed.PushHelper;

/**
 * The app's Application: the global instance, the push task queue, activity tracking and the
 * network state broadcast.
 */
public class MainApplication extends Application {

    public static MainApplication instance;
    /** Whether SMS codes go through the Mob SMS service first; a run sets it with -Dapp.useMob=true. */
    public static boolean useMob = Boolean.getBoolean("app.useMob");

    private final PushHelper pushHelper = new PushHelper();
    /**
     * False until setReady is called.
     */
    private boolean ready;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so instance is null to anything that runs before the Application is
        // created.
        instance = this;
        Utils.init(this);
        ActivityLauncher.getInstance().init(this);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registered for the life of the process and never unregistered. The callback runs off the
        // main thread, so subscribers that touch views need a main-thread mode.
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                EventBus.getDefault().post(new NetworkStateEvent(true));
            }

            @Override
            public void onLost(Network network) {
                EventBus.getDefault().post(new NetworkStateEvent(false));
            }
        });
    }

    /** Whether the user's data is ready to be shown (the server's if_see flag). */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public PushHelper getPushHelper() {
        return pushHelper;
    }
}
