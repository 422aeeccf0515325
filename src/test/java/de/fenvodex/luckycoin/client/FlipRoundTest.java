/*
 * Drives FlipRound with fixed times and random draws: a flip needs a picked side, ignores
 * restarts, reveals once at 1500 ms, and a loss quits 3000 ms after the reveal.
 */
package de.fenvodex.luckycoin.client;

import static de.fenvodex.luckycoin.client.FlipRound.Side.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** A negative long makes nextBoolean() true, which gives heads. */
class FlipRoundTest {
    @Test void oneFlipWithTheSideFixedAtItsStart() {
        FlipRound round = new FlipRound();
        assertFalse(round.start(0, () -> -1L));
        round.select(HEADS);
        assertTrue(round.start(1000, () -> -1L));
        round.select(TAILS);
        // The flip from 1000 keeps HEADS and the -1 draw, so won() stays true despite TAILS.
        assertFalse(round.start(1000, () -> 0L));
        assertFalse(round.update(2499));
        assertTrue(round.update(2500));
        assertFalse(round.update(2550));
        assertTrue(round.won());
        assertFalse(round.shouldQuit(99_999));
    }

    @Test void lossCountsDownThreeSecondsThenQuits() {
        FlipRound round = new FlipRound();
        round.select(TAILS);
        round.start(0, () -> -1L);
        round.update(1500);
        assertFalse(round.won());
        // Reveal at 1500: 2001 ms left shows 3, 2000 ms shows 2, later stays 0.
        assertEquals(3, round.secondsLeft(2499));
        assertEquals(2, round.secondsLeft(2500));
        assertEquals(0, round.secondsLeft(9_999));
        assertFalse(round.shouldQuit(4499));
        assertTrue(round.shouldQuit(4500));
    }
}
