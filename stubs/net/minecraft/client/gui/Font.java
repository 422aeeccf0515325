// Stand-in for the game's font: a small Java2D sans-serif.
package net.minecraft.client.gui;

public class Font {
    final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);
}
