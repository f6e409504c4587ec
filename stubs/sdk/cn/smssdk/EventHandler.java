// Stand-in for Mob SMSSDK's EventHandler: SMSSDK reports the outcome of its requests to afterEvent.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
