// Stand-in for the client's screen holder: keeps the current screen and initialises each new one.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public static final int WIDTH = 427, HEIGHT = 240, SCALE = 2;
    private final Minecraft minecraft;
    public Screen screen;

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }

    /** Set before init, so that a screen which switches again during its init keeps the last word. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        screen.init(minecraft, WIDTH, HEIGHT);
    }
}
