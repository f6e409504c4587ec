package unnamed;

// Shows why the Taobao (Alibc) sign-in failed.
public class AlibcErrorHandler {
    public static void handle(int code, String message) {
        // A null message shows only the code in brackets.
        ToastUtils.show("淘宝登录失败(" + code + ")" + (message == null ? "" : ": " + message));
    }
}
