// Stand-in for the Minecraft client: main() opens a Swing window that shows a TitleScreen, ticks it 20 times a
// second, draws it and hands it left clicks and Escape. Tests drive it with no window.
package net.minecraft.client;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.TitleScreen;

public class Minecraft {
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public boolean running = true;

    public void stop() { running = false; }
    public void tick() { gui.screen.tick(); }
    public void click(int x, int y) {
        for (Button button : gui.screen.renderables) {
            if (button.active && button.isMouseOver(x, y)) { button.onPress(); return; }
        }
    }
    public void render(GuiGraphicsExtractor g) {
        // Passes -1, -1 as the mouse position and 0 as the frame delta, where the game passes the
        // real cursor and delta.
        gui.screen.extractBackground(g, -1, -1, 0);
        gui.screen.extractRenderState(g, -1, -1, 0);
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            Minecraft minecraft = new Minecraft();
            JPanel panel = new JPanel() {
                @Override protected void paintComponent(Graphics graphics) {
                    Graphics2D g = (Graphics2D) graphics;
                    g.scale(Gui.SCALE, Gui.SCALE);
                    minecraft.render(new GuiGraphicsExtractor(g));
                }
            };
            panel.setPreferredSize(new Dimension(Gui.WIDTH * Gui.SCALE, Gui.HEIGHT * Gui.SCALE));
            panel.addMouseListener(new MouseAdapter() {
                @Override public void mousePressed(MouseEvent e) {
                    if (SwingUtilities.isLeftMouseButton(e)) minecraft.click(e.getX() / Gui.SCALE, e.getY() / Gui.SCALE);
                }
            });
            JFrame frame = new JFrame("Minecraft (stand-in)");
            frame.addKeyListener(new KeyAdapter() {
                // Escape always calls onClose; the game's Screen first asks shouldCloseOnEsc,
                // which this stub leaves out.
                @Override public void keyPressed(KeyEvent e) { if (e.getKeyCode() == KeyEvent.VK_ESCAPE) minecraft.gui.screen.onClose(); }
            });
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(panel);
            frame.pack();
            minecraft.gui.setScreen(new TitleScreen());
            frame.setVisible(true);
            new Timer(50, e -> {
                if (!minecraft.running) System.exit(0);
                minecraft.tick();
                panel.repaint();
            }).start();
        });
    }
}
