// Stand-in for se.emilsjolander:android-flipview, which no registry serves: only what the app calls.
package se.emilsjolander.flipview;

/**
 * How the flip view answers a drag past its first or last page.
 */
public enum OverFlipMode {
    /**
     * The library also has GLOW; this stub has only RUBBER_BAND.
     */
    RUBBER_BAND
}
