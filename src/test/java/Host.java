import java.io.OutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/**
 * Starts EuroFreeKick once per test JVM in MicroEmulator's headless mode on a 176 x 208 screen,
 * and gives the tests the running MIDlet, its keys, its screen and what it printed.
 */
class Host {
    // everything printed since the start, the Sound stand-in's lines among it
    static final StringBuffer out = new StringBuffer();
    static EuroFreeKick app;

    static synchronized EuroFreeKick start() {
        if (app == null) {
            final PrintStream real = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                public void write(int b) {
                    real.write(b);
                    out.append((char) b);
                }
            }, true));
            new Thread(() -> Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory",
                    "--resizableDevice", "176", "208", "EuroFreeKick"})).start();
            waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof EuroFreeKick);
            app = (EuroFreeKick) MIDletBridge.getCurrentMIDlet();
            waitFor(() -> app.screen == 1);
        }
        return app;
    }

    // Waits up to 30 s for the condition, looking every 5 ms.
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // Sends a key code to the canvas on the screen, as the host does.
    static void key(int keyCode) {
        if (app.display.getCurrent() == app.gameCanvas) {
            app.gameCanvas.keyPressed(keyCode);
        } else {
            app.intro.keyPressed(keyCode);
        }
    }

    static void press(int gameAction) {
        key(app.intro.getKeyCode(gameAction));
    }

    // FIRE on the intro canvas, then the tick that acts on it
    static void fire() {
        press(Canvas.FIRE);
        waitFor(() -> app.fire == 0);
    }

    // The main menu with its first entry chosen, from wherever the last test left the game.
    static void menu() {
        start();
        // gamePaint 0, as the left soft key sets it, keeps a match that loses the screen from
        // pausing itself
        app.gamePaint = 0;
        app.screen = 2;
        app.fire = 0;
        app.no = 1;
        app.display.setCurrent(app.intro);
        waitFor(() -> app.intro.isShown());
        app.checkPause = false;
    }

    // A fresh match, the player's first kick, through the menu (as after a finished match) and
    // the team selection.
    static void newMatch() {
        menu();
        app.gameend = 1;
        fire();
        waitFor(() -> app.screen == 8);
        fire();
        press(Canvas.FIRE);
        waitFor(() -> app.gameCanvas.isShown() && app.gamePaint == 2);
    }

    // RGB of a pixel on the emulator's screen
    static int pixel(int x, int y) {
        return pixels(x, y, 1, 1)[0];
    }

    // whether the colour stands anywhere in the area
    static boolean shows(int rgb, int x, int y, int width, int height) {
        for (int pixel : pixels(x, y, width, height)) {
            if (pixel == rgb) {
                return true;
            }
        }
        return false;
    }

    static int[] pixels(int x, int y, int width, int height) {
        Image screen = ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage();
        int[] rgb = new int[width * height];
        screen.getRGB(rgb, 0, width, x, y, width, height);
        for (int n = 0; n < rgb.length; n++) {
            rgb[n] &= 0xffffff;
        }
        return rgb;
    }
}
