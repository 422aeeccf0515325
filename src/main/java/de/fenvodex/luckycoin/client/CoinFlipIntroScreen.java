/*
 * Runs a heads-or-tails coin flip before returning to the screen it was opened from; losing stops
 * the game after a countdown. The buttons built in init feed a shared FlipRound: picking a side
 * calls select, and the action button calls start. Each tick polls round.update, and when it
 * returns true, the outcome is set up once: confetti on a win, a random taunt on a loss. After any
 * change, refresh recomputes every button's label and enabled state from the round's fields.
 * Rendering draws a card and animates the coin from round.progress, and the closed flag makes sure
 * the screen exits only once.
 */
package de.fenvodex.luckycoin.client;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;

public final class CoinFlipIntroScreen extends Screen {
    private final Screen parent;
    private final FlipRound round = new FlipRound();
    private Button heads, tails, action, skip, disable;
    private int top, cardWidth;
    /**
     * Set by both finish and the quit path, so the parent is restored or the game stopped at most
     * once, even if a tick and a button click both try to end the screen.
     */
    private boolean closed;
    private String error = "";
    private String lossLine = "";
    private static final String[] LOSS_LINES = {"Womp womp.", "Better luck next time!", "The house wins.",
            "Not your day.", "There goes your luck.", "So close. Still lost.",
            "Should've picked the other one.", "Unlucky.", "The coin says no.", "One more try? Oh, wait."};
    /**
     * Millisecond time when the win was first seen; drawConfetti measures each particle's age from
     * it.
     */
    private long celebrationStart;
    // per particle: x offset, x velocity, y velocity, start delay
    private final double[][] confetti = new double[64][4];
    private static final int[] CONFETTI_COLORS = {0xFFD568, 0x9BE6B0, 0xA89CFF, 0xFF92B8, 0x78D8FF};
    public CoinFlipIntroScreen(Screen parent) { super(Component.literal("Heads or Tails")); this.parent = parent; }

    @Override protected void init() {
        // The card is at most 300 wide and leaves an 8px margin per side on narrow windows; top
        // centers a 230px-tall block, e.g. height 480 gives top 125, and never goes above 2.
        cardWidth = Math.min(300, this.width - 16);
        top = Math.max(2, (this.height - 230) / 2);
        // left is 16px inside the card, and half splits the inner width into two buttons with a
        // 6px gap, e.g. cardWidth 300 gives bw 268 and half 131.
        int left = (this.width - cardWidth) / 2 + 16, bw = cardWidth - 32, half = (bw - 6) / 2;
        heads = addRenderableWidget(Button.builder(Component.literal("Heads"), b -> choose(FlipRound.Side.HEADS)).bounds(left, top + 128, half, 20).build());
        tails = addRenderableWidget(Button.builder(Component.literal("Tails"), b -> choose(FlipRound.Side.TAILS)).bounds(left + half + 6, top + 128, half, 20).build());
        action = addRenderableWidget(Button.builder(Component.literal("Choose a side"), b -> {
            // After a win this button leaves the screen; otherwise it starts the flip, and the
            // labels refresh only if start accepts it.
            if (round.won()) finish();
            else if (round.start(Util.getMillis(), ThreadLocalRandom.current())) refresh();
        }).bounds(left, top + 154, bw, 20).build());
        skip = addRenderableWidget(Button.builder(Component.literal("Skip intro"), b -> finish()).bounds(left, top + 184, half, 20).build());
        disable = addRenderableWidget(Button.builder(Component.literal("Don't show again"), b -> {
            // If saving the setting fails, the screen stays open and the footer shows this
            // message.
            if (LuckyCoinConfig.disable()) finish(); else error = "Couldn't save. Use Skip intro.";
        }).bounds(left + half + 6, top + 184, half, 20).build());
        // Must run after all five buttons exist, since refresh touches each of them.
        refresh();
    }
    private void choose(FlipRound.Side side) { round.select(side); refresh(); }
    private void refresh() {
        heads.setMessage(Component.literal(round.selected == FlipRound.Side.HEADS ? "Heads (picked)" : "Heads"));
        tails.setMessage(Component.literal(round.selected == FlipRound.Side.TAILS ? "Tails (picked)" : "Tails"));
        heads.active = tails.active = !round.flipping && !round.done();
        // Stays clickable after a win so Continue works, but never after a loss.
        action.active = round.won() || (!round.flipping && !round.done() && round.selected != null);
        action.setMessage(Component.literal(round.flipping ? "Flipping..." : round.won() ? "Continue" : round.done() ? "You lost" : round.selected == null ? "Choose a side" : "Flip coin"));
        // Both escape routes are off from the flip until a win, so a loss leaves only the countdown.
        skip.active = disable.active = round.result == null || round.won();
    }
    private void finish() { if (!closed) { closed = true; minecraft.gui.setScreen(parent); } }
    /**
     * Escape is ignored from the flip until a win, so the same rule holds as for the two escape
     * buttons.
     */
    @Override public void onClose() { if (round.result == null || round.won()) finish(); }

    @Override public void tick() {
        super.tick();
        long now = Util.getMillis();
        if (round.update(now)) {
            if (round.won()) {
                celebrationStart = now;
                ThreadLocalRandom random = ThreadLocalRandom.current();
                for (int i = 0; i < confetti.length; i++) {
                    // Even particles fly left and odd ones right, starting 38px from center at 12
                    // to 75 px/s sideways and 50 to 120 px/s upward, after a delay of up to 0.35
                    // s.
                    double direction = i % 2 == 0 ? -1 : 1;
                    confetti[i][0] = direction * 38;
                    confetti[i][1] = direction * random.nextDouble(12, 75);
                    confetti[i][2] = random.nextDouble(-120, -50);
                    confetti[i][3] = random.nextDouble(0, 0.35);
                }
            } else {
                lossLine = LOSS_LINES[ThreadLocalRandom.current().nextInt(LOSS_LINES.length)];
            }
            refresh();
        }
        // Once shouldQuit holds, the game is stopped; closed keeps later ticks from calling stop
        // again.
        if (!closed && round.shouldQuit(now)) { closed = true; minecraft.stop(); }
    }

    @Override public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float dt) { super.extractBackground(g, mx, my, dt); }

    @Override public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float dt) {
        int cx = this.width / 2, left = (this.width - cardWidth) / 2, right = left + cardWidth;
        long now = Util.getMillis();
        // A drop shadow offset by 3 and 4px, then a 224px card with a light top and left edge and
        // a dark bottom edge for a bevel.
        g.fill(left + 3, top + 4, right + 3, top + 228, 0x60000000);
        g.fill(left, top, right, top + 224, 0xEE202020);
        g.outline(left, top, cardWidth, 224, 0xFF080808);
        g.fill(left + 1, top + 1, right - 1, top + 2, 0xFF707070);
        g.fill(left + 1, top + 2, left + 2, top + 223, 0xFF505050);
        g.fill(left + 2, top + 222, right - 1, top + 223, 0xFF101010);
        if (round.won()) drawConfetti(g, now);
        g.centeredText(this.font, "Heads or Tails", cx, top + 12, 0xFFFFFFFF);
        g.centeredText(this.font, "Lose and Minecraft closes.", cx, top + 28, 0xFFAAAAAA);
        double p = round.progress(now);
        // Eased progress 1-(1-p)^2 sweeps the cosine across 7π, so the coin narrows to an edge
        // seven times, more slowly near the end; p=0 and p=1 both give full width, and 0.10 keeps
        // it from vanishing.
        double scale = round.flipping ? Math.max(0.10, Math.abs(Math.cos((1 - Math.pow(1 - p, 2)) * Math.PI * 7))) : 1;
        // The coin hops up to 13px at mid-flip, and its width is 25px times the scale, never below
        // 3.
        int cy = top + 77 - (round.flipping ? (int) (Math.sin(p * Math.PI) * 13) : 0), rx = Math.max(3, (int) (25 * scale));
        g.fill(cx - 23, top + 103, cx + 23, top + 106, 0x60000000);
        // Stacked ellipses: an offset dark shadow, a bright rim, a darker ring and the inner face.
        coin(g, cx + 2, cy + 3, rx, 25, 0xFF83520D);
        coin(g, cx, cy, rx, 25, 0xFFFFCC43);
        coin(g, cx, cy, Math.max(1, rx - 3), 22, 0xFFB77C18);
        coin(g, cx, cy, Math.max(1, rx - 5), 20, 0xFFF7BD35);
        String face = "?";
        // The letter alternates every 90 ms while the coin spins.
        if (round.flipping) face = (now / 90) % 2 == 0 ? "H" : "T";
        else if (round.done()) face = round.result == FlipRound.Side.HEADS ? "H" : "T";
        // The letter is hidden while the coin is narrower than 45% of its width, so it doesn't
        // spill past the edge.
        if (scale > .45) g.centeredText(this.font, face, cx, cy - 4, 0xFF65410C);
        String status = round.flipping ? "Flipping..." : round.done() ? (round.won() ? "You won!" : lossLine)
                : round.selected == null ? "Pick your side." : "Picked " + (round.selected == FlipRound.Side.HEADS ? "heads" : "tails");
        g.centeredText(this.font, status, cx, top + 111, round.done() ? (round.won() ? 0xFF55FF55 : 0xFFFF5555) : 0xFFFFFFFF);
        // After a loss the footer shows the countdown; otherwise it shows any save error, which is
        // empty by default.
        String footer = round.done() && !round.won() ? "Closing in " + round.secondsLeft(now) + "..." : error;
        g.centeredText(this.font, footer, cx, top + 211, round.done() && !round.won() ? 0xFFFF5555 : 0xFFAAAAAA);
        super.extractRenderState(g, mx, my, dt);
    }
    private void drawConfetti(GuiGraphicsExtractor g, long now) {
        double elapsed = (now - celebrationStart) / 1000.0;
        for (int i = 0; i < confetti.length; i++) {
            // t is this particle's own age; it is skipped before its delay and after 3 seconds.
            double t = elapsed - confetti[i][3];
            if (t < 0 || t > 3) continue;
            int x = (int) (this.width / 2.0 + confetti[i][0] + confetti[i][1] * t + Math.sin(t * 8 + i) * 5);
            // Initial upward speed plus a 58 px/s² pull, e.g. vy -100 peaks near t 0.86 s, about
            // 43px above its start.
            int y = (int) (top + 88 + confetti[i][2] * t + 58 * t * t);
            // Full opacity until the last 0.7 s, then a linear fade to zero at t 3.
            int alpha = (int) (255 * Math.min(1, (3 - t) / .7));
            int color = (alpha << 24) | CONFETTI_COLORS[i % CONFETTI_COLORS.length];
            int w = 1 + (int) (Math.abs(Math.sin(t * 10 + i)) * 3);
            if (y >= 0 && y < this.height) g.fill(x, y, x + w, y + 3, color);
        }
    }
    // draws a filled ellipse in 2-pixel rows
    private static void coin(GuiGraphicsExtractor g, int cx, int cy, int rx, int ry, int color) {
        // Steps two pixels per row from the top to the bottom of the ellipse.
        for (int y = -ry; y <= ry; y += 2) {
            // Half-width comes from the ellipse equation, rounded to an even number, e.g. rx 25,
            // ry 25, y -15 gives sqrt(0.64)·25 = 20.
            int half = 2 * (int) Math.round(rx * Math.sqrt(Math.max(0, 1 - (double) (y * y) / (ry * ry))) / 2);
            // The last row is cut at ry+1 so it doesn't overhang the bottom of the ellipse.
            g.fill(cx - half, cy + y, cx + half + 1, cy + Math.min(ry + 1, y + 2), color);
        }
    }
}
