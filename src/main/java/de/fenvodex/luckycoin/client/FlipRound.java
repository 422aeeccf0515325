/*
 * Runs one coin-flip round: select picks a side, start draws the result at once and begins the
 * flip, and update ends the flip after FLIP_MS and stamps the reveal time. The loss countdown of
 * LOSS_MS runs from that reveal. Calls go select, start, then repeated update; once a result
 * exists, the side can no longer change.
 */
package de.fenvodex.luckycoin.client;

import java.util.random.RandomGenerator;

public final class FlipRound {
    public static final long FLIP_MS = 1500L;
    public static final long LOSS_MS = 3000L;

    public enum Side {HEADS, TAILS}

    public Side selected;
    public Side result;
    public boolean flipping;
    private long started;
    private long revealed;

    public void select(Side side) {
        if (!flipping && result == null) {
            selected = side;
        }
    }

    public boolean start(long now, RandomGenerator random) {
        if (selected == null || flipping || result != null) {
            return false;
        }
        result = random.nextBoolean() ? Side.HEADS : Side.TAILS;
        started = now;
        flipping = true;
        return true;
    }

    public boolean update(long now) {
        if (flipping && now - started >= FLIP_MS) {
            flipping = false;
            revealed = now;
            return true;
        }
        return false;
    }

    public double progress(long now) {
        return Math.clamp((now - started) / (double) FLIP_MS, 0.0, 1.0);
    }

    public boolean done() {
        return result != null && !flipping;
    }

    public boolean won() {
        return done() && selected == result;
    }

    public int secondsLeft(long now) {
        // Rounds up to whole seconds, so 1200 ms after the reveal gives (3000 - 1200 + 999) / 1000
        // = 2.
        return (int) Math.max(0L, (LOSS_MS - (now - revealed) + 999L) / 1000L);
    }

    public boolean shouldQuit(long now) {
        return done() && !won() && now - revealed >= LOSS_MS;
    }
}
