/*
 * Names the four states of playback, from stopped through paused.
 */
package com.mivorio.dev658525.app801468;

public final class PlaybackStates {
    static enum State { Stopped, Preparing, Playing, Paused }
}
