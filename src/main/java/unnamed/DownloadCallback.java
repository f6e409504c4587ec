/*
 * Receives a download's progress, the finished file, or a failure message.
 */
package unnamed;

import java.io.File;

public interface DownloadCallback {
    void onDownloadFailed(String msg);

    void onDownloaded(File file);

    void onProgress(int progress);
}
