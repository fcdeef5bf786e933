package host;

/**
 * The screen a banking fragment is hosted by (the app's activities, see IFSActivityController).
 */
public interface HostActivity {
}
