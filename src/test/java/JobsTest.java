import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * One test per job of shared/JOBS.md (Exit is in ExitTest, as it ends the MIDlet), on the game
 * that MicroEmulator runs with its own 80 ms timer. They run in name order, the start first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {
    static final int YELLOW = 0xffff00;
    // the help texts' colour
    static final int TEXT = 0xffcc00;
    // the placeholder flags
    static final int GERMANY = 0x101010;
    static final int ITALY = 0x1030d0;
    static final int NETHERLANDS = 0xff8000;

    final EuroFreeKick app = Host.start();

    @Test
    public void job01Start() {
        // the loading screen's last step comes on its 20th frame
        assertTrue(app.cont >= 20);
        assertNotNull(app.cntry[3][10]);
        assertNotNull(app.bg2);
        assertNotNull(app.snd[2]);
        // the title comes up a moment before its tone
        Host.waitFor(() -> Host.out.indexOf("tone of 12 bytes, gain 100") >= 0);
        // the title, its prompt blinking at 40, 190
        assertEquals(1, app.screen);
        Host.waitFor(() -> Host.pixel(45, 195) == 0xffffff);
        Host.waitFor(() -> Host.pixel(45, 195) != 0xffffff);
    }

    @Test
    public void job02MainMenu() {
        Host.key(-6);
        Host.waitFor(() -> app.screen == 2);
        // the bullet beside the chosen entry: entries 15 px apart from x 50, y 70
        Host.waitFor(() -> Host.pixel(41, 76) == YELLOW);
        Host.press(Canvas.UP);
        assertEquals(6, app.no);
        Host.waitFor(() -> Host.pixel(41, 76 + 5 * 15) == YELLOW && Host.pixel(41, 76) != YELLOW);
        Host.press(Canvas.DOWN);
        assertEquals(1, app.no);
        Host.press(Canvas.DOWN);
        Host.fire();
        assertEquals(3, app.screen);
    }

    @Test
    public void job03HelpTexts() {
        for (String[] text : new String[][] {app.game2play, app.how2play, app.about}) {
            Set<String> lines = new HashSet<>();
            for (String line : text) {
                assertTrue(line, line.isEmpty() || lines.add(line));
            }
        }
        Host.menu();
        Host.press(Canvas.DOWN);
        Host.press(Canvas.DOWN);
        Host.fire();
        // How2play, seven lines a page from y 70, "Down" under the first page
        assertEquals(4, app.screen);
        assertEquals(70, app.y1);
        Host.waitFor(() -> Host.shows(TEXT, 60, 184, 56, 10) && !Host.shows(TEXT, 60, 77, 56, 6));
        Host.press(Canvas.UP);
        assertEquals(70, app.y1);
        Host.press(Canvas.DOWN);
        assertEquals(70 - 7 * 14, app.y1);
        Host.waitFor(() -> Host.shows(TEXT, 60, 77, 56, 6));
        Host.press(Canvas.DOWN);
        Host.press(Canvas.DOWN);
        assertEquals(3, app.inc);
        Host.press(Canvas.UP);
        assertEquals(70 - 7 * 14, app.y1);
        Host.fire();
        assertEquals(2, app.screen);
        // screens without a layout of their own keep inittext's: the text scrolls, key 0 holds it
        app.inittext();
        try {
            Host.fire();
            assertEquals(4, app.screen);
            Host.waitFor(() -> app.y1 < app.h - 35);
            Host.key(48);
            int held = app.y1;
            int frame = app.cont;
            Host.waitFor(() -> app.cont > frame + 3);
            assertEquals(held, app.y1);
            Host.key(48);
            Host.waitFor(() -> app.y1 < held);
            Host.fire();
            assertEquals(2, app.screen);
        } finally {
            app.dtcphn();
        }
    }

    @Test
    public void job04Sound() {
        Host.menu();
        for (int n = 0; n < 3; n++) {
            Host.press(Canvas.DOWN);
        }
        Host.fire();
        Host.waitFor(() -> "Sound (off)".equals(app.menu[3]));
        int printed = Host.out.length();
        app.playsnd(1, 50);
        assertEquals(printed, Host.out.length());
        Host.fire();
        Host.waitFor(() -> "Sound (on)".equals(app.menu[3]));
        app.playsnd(1, 50);
        assertTrue(Host.out.substring(printed).contains("tone of 8 bytes, gain 50"));
    }

    @Test
    public void job06TeamSelection() {
        Host.menu();
        assertEquals("Start2play", app.menu[0]);
        Host.fire();
        assertEquals(8, app.screen);
        // Italy in the middle of the frame; RIGHT turns to Germany, LEFT back
        Host.waitFor(() -> Host.pixel(88, 112) == ITALY);
        Host.press(Canvas.RIGHT);
        Host.waitFor(() -> app.fr == 0 && Host.pixel(88, 112) == GERMANY);
        assertEquals("GERMANY", app.flnm[app.ut]);
        Host.press(Canvas.LEFT);
        Host.waitFor(() -> app.fr == 0 && Host.pixel(88, 112) == ITALY);
        Host.fire();
        // the opponent among the other three, Germany first
        assertEquals(1, app.otp);
        Host.press(Canvas.LEFT);
        Host.waitFor(() -> app.fr == 0 && Host.pixel(88, 112) == NETHERLANDS);
        assertEquals(3, app.otp);
        Host.press(Canvas.FIRE);
        // the match loading screen: both flags and a bar, then the match
        Host.waitFor(() -> Host.pixel(48, 30) == ITALY && Host.pixel(128, 30) == NETHERLANDS);
        Host.waitFor(() -> app.gameCanvas.isShown());
        assertEquals(2, app.ut);
        assertEquals(3, app.otp);
    }

    // FIRE on the match once the gauge shows the value
    void at(BooleanSupplier gauge) {
        Host.waitFor(gauge);
        Host.press(Canvas.FIRE);
    }

    @Test
    public void job07YourKick() {
        Host.newMatch();
        assertTrue(app.ukicking);
        assertTrue(app.shscr);
        // a shot that beats the wall and the keeper from the first kick's spot
        at(() -> app.ang == 2);
        assertFalse(app.shscr);
        at(() -> app.pw == 60);
        at(() -> app.crv == 0);
        assertEquals(2, app.ang);
        assertEquals(60, app.pw);
        assertEquals(3, app.frsts);
        int printed = Host.out.length();
        Host.waitFor(() -> app.result);
        Host.waitFor(() -> "Gooaal!".equals(app.rslt));
        Host.waitFor(() -> app.cnt == 2);
        assertEquals(1, app.urscr);
        assertEquals(0, app.opscr);
        assertTrue(Host.out.substring(printed).contains("tone of 8 bytes, gain 50"));
    }

    @Test
    public void job08Defending() {
        Host.newMatch();
        // your kick, at once: it falls short
        for (int n = 0; n < 3; n++) {
            Host.press(Canvas.FIRE);
        }
        // the computer's run-up has begun
        Host.waitFor(() -> !app.ukicking && app.cmpc > 0);
        Host.press(Canvas.LEFT);
        assertEquals(4, app.glf);
        int printed = Host.out.length();
        Host.waitFor(() -> app.result);
        boolean goal = !app.defend && !app.ofgp;
        Host.waitFor(() -> app.cnt == 3);
        assertEquals(goal ? 1 : 0, app.opscr);
        assertEquals(0, app.urscr);
        assertTrue(Host.out.substring(printed).contains(goal ? "tone of 8 bytes" : "tone of 4 bytes"));
    }

    @Test
    public void job09Pause() throws Exception {
        Host.newMatch();
        Host.key(-7);
        assertTrue(app.checkPause);
        // the PAUSED band across the middle, and the match stands still
        Host.waitFor(() -> Host.pixel(5, 100) == 0);
        int frame = app.gc;
        Thread.sleep(400);
        assertEquals(frame, app.gc);
        Host.key(-7);
        Host.waitFor(() -> app.gc != frame);
        // a match that loses the screen pauses itself
        app.display.setCurrent(new Form("Call"));
        Host.waitFor(() -> app.checkPause);
        app.display.setCurrent(app.gameCanvas);
        Host.waitFor(() -> app.gameCanvas.isShown());
        int paused = app.gc;
        Host.key(-7);
        Host.waitFor(() -> app.gc != paused);
        // the host pauses and resumes the MIDlet, as MicroEmulator does for a minimized window:
        // the match goes on where it was, on the one ticker it had
        int timers = timers();
        app.urscr = 2;
        MIDletBridge.getMIDletAccess(app).pauseApp();
        MIDletBridge.getMIDletAccess(app).startApp();
        Thread.sleep(400);
        assertEquals(10, app.screen);
        assertEquals(2, app.urscr);
        assertEquals(timers, timers());
    }

    static int timers() {
        Thread[] threads = new Thread[Thread.activeCount() + 10];
        int timers = 0;
        for (int n = Thread.enumerate(threads) - 1; n >= 0; n--) {
            if (threads[n].getName().startsWith("Timer-")) {
                timers++;
            }
        }
        return timers;
    }

    @Test
    public void job10InGameMenu() {
        Host.newMatch();
        Host.key(-6);
        Host.waitFor(() -> app.screen == 9 && Host.pixel(41, 76) == YELLOW);
        // Continue2play
        Host.fire();
        Host.waitFor(() -> app.gameCanvas.isShown());
        // Main Menu, whose first entry then resumes the match
        Host.key(-6);
        Host.waitFor(() -> app.intro.isShown());
        Host.press(Canvas.UP);
        Host.fire();
        assertEquals(2, app.screen);
        Host.waitFor(() -> "Continue2play".equals(app.menu[0]));
        Host.fire();
        Host.waitFor(() -> app.gameCanvas.isShown());
        // New Game
        app.urscr = 3;
        Host.key(-6);
        Host.waitFor(() -> app.intro.isShown());
        Host.press(Canvas.DOWN);
        Host.fire();
        assertEquals(8, app.screen);
        assertEquals(0, app.urscr);
        assertEquals(1, app.cnt);
    }

    @Test
    public void job11MatchEnd() {
        Host.newMatch();
        // your fifth kick, two goals up: the match ends after the computer's fifth
        app.cnt = 9;
        app.urscr = 2;
        for (int n = 0; n < 3; n++) {
            Host.press(Canvas.FIRE);
        }
        Host.waitFor(() -> app.screen == 11);
        assertEquals(10, app.cnt);
        assertTrue(app.gwin);
        Host.waitFor(() -> Host.pixel(5, 100) == 0x548800);
        Host.fire();
        assertEquals(2, app.screen);
        Host.waitFor(() -> "Play again".equals(app.menu[0]));
    }

    @Test
    public void job12HighScore() {
        assertEquals(0, app.HighScoreDisplayDB());
        app.HighScore(130);
        assertEquals(130, app.HighScoreDisplayDB());
        app.HighScore(7);
        assertEquals(7, app.HighScoreDisplayDB());
    }

    @Test
    public void job13SavedGame() {
        app.restartGame("3@120*2:50");
        assertEquals(3, app.level);
        assertEquals(120, app.score);
        assertEquals(2, app.life);
        assertEquals(50, app.health);
        app.restartGame("4@1x0*5:60");
        assertEquals(4, app.level);
        assertEquals(120, app.score);
        assertEquals(2, app.life);
        assertEquals(50, app.health);
        assertTrue(Host.out.indexOf("exception in reading Game settings") >= 0);
    }

    @Test
    public void job14HexToBytes() {
        assertArrayEquals(new byte[] {31}, EuroFreeKick.hexToBytes("1f"));
        assertArrayEquals(new byte[] {-1}, EuroFreeKick.hexToBytes("FF"));
    }

    @Test
    public void job15FrameAndImageHelpers() {
        app.mvinit();
        int[] frames = new int[7];
        for (int n = 0; n < frames.length; n++) {
            app.imgcnt(3, 2, 1);
            frames[n] = app.post[1];
        }
        assertArrayEquals(new int[] {0, 0, 1, 1, 2, 2, 0}, frames);
        app.mvinit();
        assertEquals(0, app.post[1]);
        assertEquals(0, app.cntr[1]);
        int[][] sizes = new int[2][2];
        app.getwh(new Image[] {app.bg[2], app.bg[7]}, sizes);
        assertArrayEquals(new int[] {12, 7}, sizes[0]);
        Image[] images = {app.bg[2], app.bg[3], app.bg[4]};
        app.nullimg(0, 1, images);
        assertNull(images[1]);
        assertNotNull(images[2]);
        app.score = 5;
        app.PlayAgain();
        assertEquals(0, app.score);
    }
}
