package unnamed;

public class AppFlags {
    // Shows the user-agent setting entry on the settings screen; a run sets it with -Dapp.uaSettingEnabled=true.
    public static boolean uaSettingEnabled = Boolean.getBoolean("app.uaSettingEnabled");
}
