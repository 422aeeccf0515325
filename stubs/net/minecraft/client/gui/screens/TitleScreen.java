// Stand-in for the game's title screen: its title and nothing more.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() { super(Component.literal("Title screen (stand-in)")); }

    @Override protected void init() {}

    @Override public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float dt) {
        g.centeredText(font, title.text(), width / 2, height / 3, 0xFFFFFFFF);
        super.extractRenderState(g, mx, my, dt);
    }
}
