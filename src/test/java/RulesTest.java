import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules that the jobs rest on. The match canvas is painted here frame by frame into an image
 * of its own, while the running game's timer stays on the title.
 */
public class RulesTest {
    final EuroFreeKick app = Host.start();
    final Graphics graphics = Image.createImage(176, 208).getGraphics();

    @Before
    public void match() {
        app.initpara();
        // set on the match loading screen
        app.dfw = app.cntry[app.ut][7].getWidth();
        app.dfh = app.cntry[app.otp][7].getHeight() - 20;
    }

    // a key on the match canvas
    void press(int gameAction) {
        app.gameCanvas.keyPressed(app.gameCanvas.getKeyCode(gameAction));
    }

    // the ball in flight at x, y for one frame
    void ballAt(int x, int y) {
        app.frsts = 3;
        app.blx = x;
        app.bly = y;
        app.gameCanvas.paint(graphics);
    }

    // the end of a kick, counted on the frame after its message
    void kickEnds(int cnt, boolean goal) {
        app.cnt = cnt;
        app.result = true;
        app.defend = !goal;
        app.rx = 100;
        app.gameCanvas.paint(graphics);
    }

    @Test
    public void chkrectTakesBothCornersThenBothSizes() {
        // a 30 x 10 box at 0, 0 reaches a 10 x 10 box at 20, 5
        assertTrue(Menu.chkrect(graphics, 0, 0, 20, 5, 30, 10, 10, 10));
        // the second size counts: a 30 x 30 box at -20, -20 reaches a 10 x 10 box at 0, 0
        assertTrue(Menu.chkrect(graphics, 0, 0, -20, -20, 10, 10, 30, 30));
        // boxes that only touch, side by side or one above the other, do not overlap
        assertFalse(Menu.chkrect(graphics, 0, 0, 30, 0, 30, 10, 10, 10));
        assertFalse(Menu.chkrect(graphics, 0, 0, 0, 10, 30, 10, 10, 10));
    }

    @Test
    public void wallKeeperAndPostsDecide() {
        // a ball in both the wall and the goal is stopped by the wall
        ballAt(app.dfpx + 20, app.dfpy + 2);
        assertTrue(app.result && app.wldef && app.defend);
        // in the goal, away from the wall and the standing keeper: a goal
        match();
        ballAt(130, 60);
        assertTrue(app.result);
        assertFalse(app.defend || app.ofgp || app.wldef);
        // in the jumping keeper's reach: a save
        match();
        app.glf = 2;
        app.gmv = 2;
        ballAt(70, 60);
        assertTrue(app.result && app.defend);
        assertFalse(app.ofgp || app.wldef);
        // beside the posts: the ball flies off the screen, off target
        match();
        ballAt(20, 60);
        while (!app.result) {
            app.gameCanvas.paint(graphics);
        }
        assertTrue(app.ofgp && app.defend);
    }

    @Test
    public void fireComputesThePathFromAnglePowerAndCurve() {
        app.ang = 4;
        press(Canvas.FIRE);
        assertEquals(88 + 4 * 5, app.bxy[0][1]);
        assertEquals(200 - 6 * 5, app.bxy[1][1]);
        // power 80: scale 13 for the first leg, 10 for the curve
        app.pw = 80;
        press(Canvas.FIRE);
        assertEquals(88 + 4 * 13, app.bxy[0][1]);
        assertEquals(200 - 6 * 13, app.bxy[1][1]);
        app.crv = -2;
        press(Canvas.FIRE);
        assertEquals(140 - 2 * 10, app.bxy[0][2]);
        assertEquals(122 - 8 * 10, app.bxy[1][2]);
        assertEquals((200 - 42) / 20 + 1, app.d);
        assertEquals(3, app.frsts);
    }

    @Test
    public void aCurvePastTenFallsShortAndTheComputerKicksNext() {
        // far left, full power, curve -13: the end point lies below the control point
        app.ang = -8;
        press(Canvas.FIRE);
        app.pw = 100;
        press(Canvas.FIRE);
        app.crv = -13;
        press(Canvas.FIRE);
        assertTrue(app.bxy[1][2] > app.bxy[1][1]);
        int printed = Host.out.length();
        for (int frame = 0; frame < 50 && !app.result; frame++) {
            app.gameCanvas.paint(graphics);
        }
        assertTrue(app.result && app.ofgp && app.defend);
        for (int frame = 0; frame < 100 && app.cmpc <= 31; frame++) {
            app.gameCanvas.paint(graphics);
        }
        assertTrue(Host.out.substring(printed).contains("tone of 4 bytes, gain 50"));
        assertEquals(2, app.cnt);
        assertEquals(3, app.frsts);
    }

    @Test
    public void keeperMovesOnlyWhenYouDefend() {
        press(Canvas.LEFT);
        assertEquals(0, app.glf);
        app.ukicking = false;
        press(Canvas.RIGHT);
        assertEquals(6, app.glf);
        // one move at a time; a jump only while the keeper sways right (gmv 0)
        press(Canvas.LEFT);
        assertEquals(6, app.glf);
        app.glf = 0;
        app.gmv = 1;
        press(Canvas.UP);
        assertEquals(0, app.glf);
        app.gmv = 0;
        press(Canvas.UP);
        assertEquals(2, app.glf);
    }

    @Test
    public void goalsCountByKickAndLevelScoresGoToSuddenDeath() {
        // an even kick is the computer's
        kickEnds(2, true);
        assertEquals(1, app.opscr);
        kickEnds(3, true);
        assertEquals(1, app.urscr);
        // level after ten kicks: one more pair
        kickEnds(10, false);
        assertTrue(app.tie);
        assertEquals(8, app.chkno);
        assertEquals(11, app.cnt);
        kickEnds(11, false);
        kickEnds(12, true);
        assertEquals(11, app.screen);
        assertFalse(app.gwin);
        assertEquals(1, app.urscr);
        assertEquals(2, app.opscr);
    }

    @Test
    public void unsranStaysWithinItsCallersRanges() {
        assertEquals(4, app.unsran(4, 4));
        int[] max = {2, 8, 9, 10, 50};
        for (int n = 0; n < 5000; n++) {
            int value = app.unsran(0, max[n % 5]);
            assertTrue(value >= 0 && value <= max[n % 5]);
        }
    }

    @Test
    public void frmarrRewrapsWithoutLosingOrRepeatingWords() {
        for (int k : new int[] {25, 30}) {
            app.frmarr(app.texts[0], 0, k);
            StringBuilder words = new StringBuilder();
            for (int line = 1; line < app.game2play.length; line++) {
                assertTrue(app.game2play[line].length() <= k + 1);
                words.append(' ').append(app.game2play[line]);
            }
            assertEquals(app.texts[0], words.toString().trim());
        }
    }

    @Test
    public void missingToneLoadsAsNothing() {
        assertNull(EuroFreeKick.loadSound(app, "/none.ott", app.soundBuffer));
    }
}
