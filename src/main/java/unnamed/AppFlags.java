package unnamed;

public class AppFlags {
    // Shows the user-agent setting entry on the settings screen.
    public static boolean uaSettingEnabled;
}
