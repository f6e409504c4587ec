/*
 * Event wrapping the version info from an update check; the field is final, so the event always
 * carries the info it was built with.
 */
package unnamed;

import com.app.bfb.start_up.entities.VersionsInfo;

// 检测到新版本 (sticky)
public class NewVersionEvent {
    private final VersionsInfo versionsInfo;

    public NewVersionEvent(VersionsInfo versionsInfo) {
        this.versionsInfo = versionsInfo;
    }

    public VersionsInfo getVersionsInfo() {
        return versionsInfo;
    }
}
