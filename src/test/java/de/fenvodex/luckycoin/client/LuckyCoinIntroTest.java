package de.fenvodex.luckycoin.client;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.util.Util;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The intro, played on the stand-in client with the mixin applied by the agent. */
class LuckyCoinIntroTest {
    /**
     * Relative to the working directory, as is the FabricLoader stub's config dir.
     */
    private static final Path CONFIG = Path.of("config"), FILE = CONFIG.resolve("lucky-coin-intro.txt");
    private int stops;
    /**
     * Counting stop() instead of ending the run lets a test check one call.
     */
    private final Minecraft minecraft = new Minecraft() { @Override public void stop() { stops++; } };

    @BeforeEach void clean() throws Exception {
        // A test may leave config as a plain file, so the inner file is deleted only from a
        // folder; the next line removes either.
        if (Files.isDirectory(CONFIG)) Files.deleteIfExists(FILE);
        Files.deleteIfExists(CONFIG);
    }
    /** Opens the title screen in a new client run, as the intro shows once per run. */
    private Screen open() throws Exception {
        // Clearing TitleScreen's static once-per-run flag makes each call the first title screen
        // of a new run.
        var shown = TitleScreen.class.getDeclaredField("luckyCoinIntro$shown");
        shown.setAccessible(true);
        shown.set(null, false);
        minecraft.gui.setScreen(new TitleScreen());
        // Read back, since TitleScreen's init can switch to the intro.
        return minecraft.gui.screen;
    }
    /**
     * Null when no button has the label; playUntil relies on it.
     */
    private Button button(String label) { return minecraft.gui.screen.renderables.stream().filter(b -> b.message.text().equals(label)).findFirst().orElse(null); }
    private void click(String label) { Button b = button(label); minecraft.click(b.x + b.width / 2, b.y + b.height / 2); }
    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        // Draws nothing; keeps only the strings passed to centeredText, labels included.
        minecraft.render(new GuiGraphicsExtractor(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics()) {
            @Override public void centeredText(Font font, String text, int x, int y, int color) { texts.add(text); }
        });
        return texts;
    }
    private void tickFor(long ms) throws InterruptedException {
        for (long end = Util.getMillis() + ms; Util.getMillis() < end; Thread.sleep(20)) minecraft.tick();
    }
    /** Plays rounds until one ends in the outcome; returns when its flip began. */
    private long playUntil(String outcome) throws Exception {
        for (int round = 0; round < 30; round++) {
            open();
            click("Heads");
            // Taken before the click, so elapsed times measured from it never come out short.
            long flipped = Util.getMillis();
            click("Flip coin");
            tickFor(1600);
            if (button(outcome) != null) return flipped;
        }
        return fail("no " + outcome + " in 30 rounds");
    }

    @Test void introOpensOnFirstTitleScreenOfARunUnlessDisabled() throws Exception {
        Files.createDirectories(CONFIG);
        // Padding and capitals still disable; extra text after the word does not, as the last test
        // shows.
        Files.writeString(FILE, "  DISABLED \n");
        assertInstanceOf(TitleScreen.class, open());
        Files.delete(FILE);
        assertInstanceOf(CoinFlipIntroScreen.class, open());
        minecraft.gui.setScreen(new TitleScreen());
        assertInstanceOf(TitleScreen.class, minecraft.gui.screen);
    }

    @Test void pickingASideMarksItAndEnablesTheFlip() throws Exception {
        open();
        assertFalse(button("Choose a side").active);
        click("Heads");
        assertTrue(texts().containsAll(List.of("Heads (picked)", "Picked heads")));
        click("Tails");
        assertTrue(texts().containsAll(List.of("Tails (picked)", "Picked tails")));
        assertTrue(button("Flip coin").active);
    }

    @Test void flipAnimatesForOneAndAHalfSecondsThenReveals() throws Exception {
        open();
        click("Tails");
        click("Flip coin");
        tickFor(1300);
        // Escape mid-flip leaves the intro open with every button inactive.
        minecraft.gui.screen.onClose();
        assertTrue(texts().contains("Flipping..."));
        assertTrue(minecraft.gui.screen.renderables.stream().noneMatch(b -> b.active));
        tickFor(300);
        assertNull(button("Flipping..."));
    }

    @Test void winContinuesToTheTitleScreen() throws Exception {
        playUntil("Continue");
        assertTrue(texts().contains("You won!"));
        click("Continue");
        assertInstanceOf(TitleScreen.class, minecraft.gui.screen);
    }

    @Test void lossIgnoresEscapeCountsDownAndStopsTheGameOnce() throws Exception {
        long flipped = playUntil("You lost");
        assertTrue(minecraft.gui.screen.renderables.stream().noneMatch(b -> b.active));
        assertTrue(texts().contains("Closing in 3..."));
        minecraft.gui.screen.onClose();
        assertInstanceOf(CoinFlipIntroScreen.class, minecraft.gui.screen);
        // Waits about 6 s at most for the first stop, which must come at least 4500 ms after the
        // flip (1500 to reveal, 3000 to count down), and no second call follows.
        for (int tick = 0; stops == 0 && tick < 300; tick++) tickFor(20);
        assertTrue(Util.getMillis() - flipped >= 4500);
        tickFor(200);
        assertEquals(1, stops);
    }

    @Test void skipAndEscapeReturnToTheTitleScreenOnce() throws Exception {
        open();
        Button skip = button("Skip intro");
        click("Skip intro");
        Screen title = minecraft.gui.screen, intro = new CoinFlipIntroScreen(title);
        assertInstanceOf(TitleScreen.class, title);
        minecraft.gui.setScreen(intro);
        // Pressed again, the first intro's skip button does nothing; onClose on the new intro
        // returns to the title it wraps.
        skip.onPress();
        assertSame(intro, minecraft.gui.screen);
        intro.onClose();
        assertSame(title, minecraft.gui.screen);
    }

    @Test void dontShowAgainSavesOrSaysWhyNot() throws Exception {
        open();
        // A plain file named config makes saving fail with a message; once removed, saving goes to
        // the title and later runs skip the intro.
        Files.createFile(CONFIG);
        click("Don't show again");
        assertTrue(texts().contains("Couldn't save. Use Skip intro."));
        Files.delete(CONFIG);
        click("Don't show again");
        assertInstanceOf(TitleScreen.class, minecraft.gui.screen);
        assertInstanceOf(TitleScreen.class, open());
    }

    @Test void configStaysOnWhenUnreadableOrNotDisabled() throws Exception {
        // A folder where the file should be cannot be read, so the intro stays on.
        Files.createDirectories(FILE);
        assertTrue(LuckyCoinConfig.isEnabled());
        Files.delete(FILE);
        Files.writeString(FILE, "disabled, for now");
        assertTrue(LuckyCoinConfig.isEnabled());
    }
}
