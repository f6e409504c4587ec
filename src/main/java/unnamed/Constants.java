package unnamed;

import android.os.Environment;

public class Constants {
    // The app's own cache folder on shared storage (cleared from the settings screen).
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getPath() + "/bfb/cache";
}
