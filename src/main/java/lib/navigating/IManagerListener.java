package lib.navigating;

/**
 * Simple callback for managers
 */
public interface IManagerListener {
    /**
     * Asks the manager to dismiss whatever it currently shows.
     */
    void hide();
}
