// Stand-in for the game's button: bounds, a message, an active flag and an action.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button {
    public int x, y, width, height;
    public Component message;
    public boolean active = true;
    private OnPress onPress;

    public static Builder builder(Component message, OnPress onPress) {
        Button button = new Button();
        button.message = message;
        button.onPress = onPress;
        return new Builder(button);
    }
    public void setMessage(Component message) { this.message = message; }
    /**
     * Bounds only, unlike the game's widget, which also needs active and visible; Minecraft.click
     * checks active itself.
     */
    public boolean isMouseOver(int mx, int my) { return mx >= x && my >= y && mx < x + width && my < y + height; }
    public void onPress() { onPress.onPress(this); }

    public interface OnPress { void onPress(Button button); }

    public record Builder(Button button) {
        public Builder bounds(int x, int y, int width, int height) {
            button.x = x; button.y = y; button.width = width; button.height = height;
            return this;
        }
        public Button build() { return button; }
    }
}
