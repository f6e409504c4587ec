// Stand-in for BigImageViewer's SingleMediaScanner: asks the media scanner to scan one file and calls
// ScanListener.onScanFinish() when the scan completes.
package cc.shinichi.library.tool.utility.file;

import android.content.Context;
import android.media.MediaScannerConnection;

public class SingleMediaScanner {
    public SingleMediaScanner(Context context, String path, ScanListener listener) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, (p, uri) -> {
            if (listener != null) {
                listener.onScanFinish();
            }
        });
    }

    public interface ScanListener {
        void onScanFinish();
    }
}
