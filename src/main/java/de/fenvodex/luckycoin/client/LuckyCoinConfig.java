/*
 * Keeps an on/off switch for the intro as a text file in the Fabric config directory. The intro
 * counts as enabled unless the file's trimmed text equals "disabled", ignoring case.
 */
package de.fenvodex.luckycoin.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class LuckyCoinConfig {
    private static final Path PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("lucky-coin-intro.txt");

    public static boolean isEnabled() {
        try {
            return !Files.exists(PATH) || !Files.readString(PATH).trim().equalsIgnoreCase("disabled");
        } catch (IOException exception) {
            // A failed read falls back to enabled.
            return true;
        }
    }

    public static boolean disable() {
        try {
            Files.createDirectories(PATH.getParent());
            Files.writeString(PATH, "disabled\n");
            return true;
        } catch (IOException exception) {
            return false;
        }
    }
}
