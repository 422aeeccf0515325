// Stand-in for the game's screen: size, font, client, widgets, and the hooks that the client calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    public final List<Button> renderables = new ArrayList<>();
    public int width, height;
    protected Minecraft minecraft;
    protected Font font;

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        init();
    }
    protected void init() {}
    public void tick() {}
    /**
     * Does nothing, while the game's Screen.onClose switches the client to no screen, so staying
     * put is the default here.
     */
    public void onClose() {}
    protected <T extends Button> T addRenderableWidget(T widget) { renderables.add(widget); return widget; }

    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float dt) { g.fill(0, 0, width, height, 0xFF1E2A36); }
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float dt) {
        for (Button b : renderables) {
            g.fill(b.x, b.y, b.x + b.width, b.y + b.height, b.active ? 0xFF6F6F6F : 0xFF3A3A3A);
            g.outline(b.x, b.y, b.width, b.height, 0xFF000000);
            g.centeredText(font, b.message.text(), b.x + b.width / 2, b.y + (b.height - 9) / 2, b.active ? 0xFFFFFFFF : 0xFFA0A0A0);
        }
    }
}
