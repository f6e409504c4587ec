/*
 * Event carrying whether the user is now logged in.
 */
package unnamed;

// 登录 / 退出登录
public class LoginStateEvent {
    public boolean isLogin;

    public LoginStateEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
