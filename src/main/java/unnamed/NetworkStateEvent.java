/*
 * Event carrying whether the network is now connected.
 */
package unnamed;

public class NetworkStateEvent {
    public boolean isConnected;

    public NetworkStateEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
