/*
 * Lists five challenge states; declaration order sets each constant's ordinal.
 */
package unnamed;

public enum ChallengeState {
    UNCHALLENGED,
    CHALLENGED,
    HANDSHAKE,
    FAILURE,
    SUCCESS
}
