/*
 * Keeps a list of live activities in last-resumed order through application lifecycle callbacks,
 * so the end of the list is the most recently resumed activity that is still alive.
 * launchForResult starts an Intent from that activity through its ActivityResultRegistry and
 * delivers the result to a callback, so a caller needs no activity of its own. init must be called
 * once with the Application before getTopActivity returns anything.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

// 记录最上层的 Activity, 并在任意时刻用它启动页面取回结果
public class ActivityLauncher {
    private static final ActivityLauncher INSTANCE = new ActivityLauncher();
    /**
     * Ordered from oldest to most recently resumed; an activity stays here until
     * onActivityDestroyed removes it.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Counts generated keys, so unnamed launches get "ActivityLauncher#0", "ActivityLauncher#1"
     * and so on within one process.
     */
    private int seq;

    public static ActivityLauncher getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Removing and then adding moves an already tracked activity to the end; remove
                // does nothing when the activity is absent.
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public Activity getTopActivity() {
        // A paused activity stays on top until another activity resumes or it is destroyed; null
        // before init or once every activity is gone.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Starts intent from the top activity through its ActivityResultRegistry under key (a fresh
     * key when null); the registration is removed once the result has arrived.
     */
    public void launchForResult(String key, Intent intent, ActivityResultCallback<ActivityResult> callback) {
        Activity top = getTopActivity();
        // An activity without a registry just starts the Intent, and the callback is never called;
        // with no activity at all, nothing happens.
        if (!(top instanceof ComponentActivity)) {
            if (top != null) top.startActivity(intent);
            return;
        }
        String registryKey = key != null ? key : "ActivityLauncher#" + (seq++);
        // The holder lets the result lambda reach the launcher that register is still building.
        AtomicReference<ActivityResultLauncher<Intent>> holder = new AtomicReference<>();
        // Registering on the registry directly is not tied to a lifecycle, so the registration has
        // to be removed by hand.
        holder.set(((ComponentActivity) top).getActivityResultRegistry().register(registryKey,
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    // Unregistering before running the callback frees the key even if the callback
                    // throws.
                    holder.get().unregister();
                    callback.onActivityResult(result);
                }));
        holder.get().launch(intent);
    }
}
