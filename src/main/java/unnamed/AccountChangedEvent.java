/*
 * A plain holder of one account string, meant to be posted as an event.
 */
package unnamed;

// 绑定的账号(支付宝等)变更
public class AccountChangedEvent {
    public String account;

    public AccountChangedEvent(String account) {
        this.account = account;
    }
}
