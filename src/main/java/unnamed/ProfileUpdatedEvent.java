package unnamed;

// 用户资料已修改, 需重新加载
public class ProfileUpdatedEvent {
}
