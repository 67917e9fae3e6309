/*
 * Empty marker interface that declares no methods.
 */
package app.player;

public interface Playable {
}
