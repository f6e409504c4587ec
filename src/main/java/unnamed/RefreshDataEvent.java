/*
 * Marker event with no data; its type alone asks listeners to refresh.
 */
package unnamed;

public class RefreshDataEvent {
}
