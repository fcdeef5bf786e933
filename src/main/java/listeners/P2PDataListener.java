package listeners;

/**
 * The screen a P2PDataManager reports the P2P data status to.
 */
public interface P2PDataListener {
}
