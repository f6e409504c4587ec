package unnamed;

// 平台授权成功
public class AuthSuccessEvent {
}
