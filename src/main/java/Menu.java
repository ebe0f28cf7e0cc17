import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing and hit-test helpers shared by the intro canvas (menus, help texts) and the match canvas.
 */
public class Menu {
    // True when the rectangle at x1, y1 of size w1 × h1 overlaps the one at x2, y2 of size w2 × h2.
    static boolean chkrect(Graphics graphics, int x1, int y1, int x2, int y2, int w1, int h1, int w2, int h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    static void drawMenu(Graphics graphics, String[] items, int x, int y, int no, Image bullet) {
        // Entries stand 15 px apart, the step of the key handlers; the bullet marks entry no,
        // counted from 1.
        graphics.setColor(255, 255, 0);
        for (int n = 0; n < items.length; n++) {
            graphics.drawString(items[n], x, y + n * 15, 20);
        }
        graphics.drawImage(bullet, x - bullet.getWidth() - 4, y + (no - 1) * 15 + 3, 20);
    }

    static void drawscrltext(Graphics graphics, String[] lines, int w, int h, int start, int endp, int fs, int x1,
            int y1) {
        graphics.drawString(lines[0], w / 2, start, 17);
        // The lines show only in the band below the heading; the arrays have more slots than lines.
        graphics.setClip(0, start + fs + 10, w, endp);
        for (int line = 1; line < lines.length; line++) {
            if (lines[line] != null) {
                graphics.drawString(lines[line], x1, y1 + line * fs, 20);
            }
        }
        graphics.setClip(0, 0, w, h);
    }
}
