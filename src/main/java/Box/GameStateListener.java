/*
 * Callback through which a GameEngine reports a change in its state.
 */
package Box;

interface GameStateListener {
    void onStateChanged(GameEngine engine);
}
