/*
 * Runs a free-kick shootout game on Nokia MIDP phones. All state lives in fields of one MIDlet,
 * shared by two full-screen canvases and a timer task. startApp schedules FieldMover every 80 ms:
 * each tick goes to GameCanvas.scroll while screen is 10 and to Intro.scroll1 otherwise, and both
 * end by repainting, so painting is what moves the match and the menus forward. Intro covers
 * loading, title, menus, help text, team choice, match loading and game over, switching on the
 * screen byte; GameCanvas plays the kicks, alternating between the user and the computer, and
 * keeps the score. Key handlers mainly set fields that the next tick or paint acts on.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The nested canvases and the timer task read and write these fields through their app reference
 * with no locking, so the timer thread and the UI event thread both touch the same values.
 */
public class EuroFreeKick extends MIDlet {
    Display display;
    Intro intro;
    GameCanvas gameCanvas;
    /**
     * Timer task built with the MIDlet itself; startApp schedules it, and each run hands the tick
     * to the canvas that the screen byte selects.
     */
    FieldMover mover = new FieldMover(this);
    Timer timer;
    Random ran = new Random();
    /**
     * Counts GameCanvas paints and stops at 2. It is reset to 0 when the match canvas is shown or
     * left, so GameCanvas.scroll treats a hidden canvas as an interruption only after it has
     * painted at least twice.
     */
    public int gamePaint;
    /**
     * Match pause flag. The right soft key toggles it, and GameCanvas.scroll sets it when the
     * canvas is hidden; while it is set, paint draws only the PAUSED band and every key except the
     * toggle is ignored.
     */
    public boolean checkPause;
    /**
     * Scratch buffer for loadSound. A tune is read with one read call into it, so at most these
     * 200 bytes of any resource reach a Sound.
     */
    byte[] soundBuffer = new byte[200];
    /**
     * Slots follow sndnm: 0 plays when loading ends, 1 on a goal, 2 on a save or miss. intsnd(2)
     * fills these three.
     */
    Sound[] snd = new Sound[4];
    String[] sndnm = {"/intro.ott", "/goal.ott", "/miss.ott"};
    /**
     * Indices follow imggname. Slot 3 is loaded in startApp and shown while loading; 0 and 4 are
     * drawn on the title screen; 1 is drawn behind menus and help; 2 is passed to Menu.drawMenu; 5
     * to 7 appear on the game-over screen.
     */
    public Image[] imgg = new Image[8];
    String[] imggname = {"/intro.gif", "/menu.gif", "/bullet.gif", "/loading.gif", "/joystick.png", "/gameoverwon.gif",
            "/gameoverlost.gif", "/gameovertext.gif"};
    int cont;
    int selx;
    int sely;
    int selno;
    int up;
    int down;
    int right;
    int left;
    int fire;
    int w;
    int h;
    int intcnt;
    int scr;
    int x;
    int y;
    int start;
    int endp;
    int x1;
    int y1;
    int cut;
    int chr;
    int lpp;
    int inc;
    int init;
    int cntri;
    int cntrj;
    int lnshft;
    int rtmp;
    /**
     * 0 means sound on: playsnd plays only at 0, and the menu entry then reads "Sound (on)". Main
     * menu item 4 toggles the value between 0 and 1.
     */
    byte sound = 0;
    // id of the screen currently shown by the intro/menu canvas
    byte screen;
    byte count;
    /**
     * scroll1 acts on a fire press only when this is 5.
     */
    byte fireReady;
    /**
     * Each unpaused match paint sets this to 1, and New Game clears it. Together with gameend it
     * decides whether menu item 1 resumes the match and which label that item shows.
     */
    byte game;
    byte no;
    byte xy;
    /**
     * 1 after End or after New Game is chosen; 0 while a match can be resumed.
     */
    byte gameend;
    byte fs;
    byte gmov;
    int ld;
    boolean kpr;
    boolean scrl;
    boolean pgw;
    boolean chk;
    boolean dpt;
    /**
     * Character counts of texts, filled by inittext and dtcphn; movetext reads len[screen - 3] to
     * find where scrolled text ends.
     */
    int[] len = {1, 1, 1, 1, 1, 1};
    /**
     * Page counts per text, len / (chr * lpp) + 1; they bound paging on the help screens.
     */
    int[] pg = {1, 1, 1, 1};
    /**
     * frmarr wraps texts 0, 1 and 2 into game2play, how2play and about; inittext and dtcphn rewrap
     * them whenever the line width changes.
     */
    public String[] texts = {"The atmosphere is electric! The final moments of the Euro 2004 Cup, and the game will be decided over free kicks. You feel the tension in the air as you try to focus on your free kick. Will you do it? Or will you let your opponents walk away with the Cup and all its glory?",
            "When you take the free kick:                                    FIRE: Select the direction to kick the ball.                                FIRE: Select the power to kick the ball.                                             FIRE: Select the angle to curve the ball.                                        When you defend a free kick: You must help your goalkeeper defend the goal.                                LEFT: Dive left.                            UP: Jump straight up.                           RIGHT: Dive right.",
            "Copyright \u00a9 Brightkick Games Ltd. For any enquiries, send an email to games@brightkick.example Visit us at www.brightkick.example"};
    /**
     * Main menu, indexed by no from 1 to 6. scroll1 rewrites entries 0 and 3 on every tick from
     * the game state and the sound flag, so the literals here are only starting labels.
     */
    public String[] menu = {"Start2play", "Game2play", "How2play", "Sound (on)", "About", "Exit"};
    public String[] submenu = {"Practice Mode", "Play Mode", "Load Game", "Main Menu"};
    public String[] Exmenu = {"Continue2play", "New Game", "Main Menu"};
    /**
     * Help screen line arrays. Slot 0 holds the heading set by inittext and later slots hold
     * wrapped lines; each array's length fixes how many lines frmarr writes.
     */
    public String[] game2play = new String[13];
    public String[] how2play = new String[17];
    public String[] about = new String[7];
    public String store;
    /**
     * Record store holding the high score as one two-byte record.
     */
    static final String DBNAME = "TRIAL";
    public boolean highscorecheck = true;
    public boolean highscoretext = false;
    /**
     * A score is stored as score / 25 and score % 25 in two bytes: 130 becomes 5 and 5 and reads
     * back as 5 * 25 + 5.
     */
    static final int SCORE_DIV = 25;
    public int score;
    public int level;
    public int health;
    public int life;
    int diff;
    int imno;
    int rantem;
    int cloind;
    int iran;
    int xc;
    /**
     * post holds the frame number imgcnt derives for each animation slot; cntr holds the tick
     * count behind it.
     */
    int[] post = new int[4];
    int[] cntr = new int[5];
    /**
     * Per bgnm: 0 and 1 are backgrounds picked by bgc, 2 to 7 are ball frames drawn as blc + 2, 8
     * is drawn at the kick spot while the user aims, and 9 is the arrow drawn plain and mirrored
     * on team selection.
     */
    Image[] bg = new Image[10];
    String[] bgnm = {"/bg1.gif", "/bg2.gif", "/ball0.gif", "/ball1.gif", "/ball2.gif", "/ball3.gif", "/ball4.gif",
            "/ball5.gif", "/unit1.png", "/arrow.gif"};
    /**
     * Each team has 11 images: 0 flag, 1 keeper standing, 2 to 4 dive frames (glmc + 1), 5 jump, 6
     * the pose after a save, and 7 to 10 wall players, where dc / 2 picks 7 or 8 for the outer
     * players and 9 or 10 for the inner ones.
     */
    Image[][] cntry = new Image[4][11];
    String[][] cntrynm = {{"/engflag.gif", "/engg2.gif", "/engg3.gif", "/engg4.gif", "/engg5.gif", "/engg6.gif",
            "/engg1.gif", "/engst.png", "/engst2.png", "/engstm.png", "/engstm2.png"},
            {"/gerflag.gif", "/gerg2.gif", "/gerg3.gif", "/gerg4.gif", "/gerg5.gif", "/gerg6.gif", "/gerg1.gif",
            "/gerst.png", "/gerst2.png", "/gerstm.png", "/gerstm2.png"},
            {"/itlflag.gif", "/itg2.gif", "/itg3.gif", "/itg4.gif", "/itg5.gif", "/itg6.gif", "/itg1.gif", "/itlst.png",
            "/itlst2.png", "/itstm.png", "/itstm2.png"},
            {"/netflag.gif", "/netg2.gif", "/netg3.gif", "/netg4.gif", "/netg5.gif", "/netg6.gif", "/netg1.gif",
            "/netst.png", "/netst2.png", "/netstm.png", "/netstm2.png"}};
    /**
     * Same order as the cntry rows, so ut and otp index both arrays.
     */
    String[] flnm = {"ENGLAND", "GERMANY", "ITALY", "NETHERLANDS"};
    /**
     * ut is the user's team row and otp the opponent's. ot indexes seq while the opponent is
     * chosen, slct is the selection stage, fr the carousel direction (4 after LEFT, 6 after RIGHT,
     * 0 idle), fc the pixels moved in the current carousel step, and tmi the next free slot in
     * seq.
     */
    byte ut;
    byte ot;
    byte slct;
    byte fr;
    byte fc;
    byte tmi;
    byte otp;
    int fx;
    int flw;
    /**
     * Team row shown at each carousel position: row order at first, then the three teams other
     * than ut once the user's team is chosen.
     */
    byte[] seq = new byte[4];
    byte adir;
    /**
     * Kick stage: 0 direction, 1 power, 2 curve, 3 ball in flight.
     */
    byte frsts;
    /**
     * Ball frame offset into bg from index 2, chosen from the ball's y band during flight.
     */
    byte blc;
    int rot;
    int blx;
    int bly;
    int gc;
    /**
     * Divisor for ball steps: each flight step covers 1/d of the distance left to the current
     * target point.
     */
    int d;
    int bgc;
    /**
     * Times the result message: -30 at a new kick, plus 6 on each paint that shows a result.
     */
    int rx;
    int ry;
    int brot;
    int endx;
    int endy;
    int[] dseq = new int[4];
    /**
     * Kick path. bxy[0] holds the x and bxy[1] the y of three points: the start, the middle point
     * set by direction and power, and the end point set by the curve.
     */
    int[][] bxy = new int[2][3];
    int y2max;
    int y2min;
    int nou;
    int scale;
    int x1min;
    int x1max;
    int scalec;
    int pw;
    int ang;
    int crv;
    int wnd;
    int arc;
    int ptrx;
    int ptry;
    int crlvr;
    int crlvl;
    int swing;
    int crvc;
    boolean chnc;
    /**
     * result ends the flight; defend marks that no goal was scored; ofgp marks a ball that missed
     * the goal; wldef marks a ball stopped by the wall.
     */
    boolean defend;
    boolean result;
    boolean ukicking;
    boolean ofgp;
    boolean gwin;
    boolean tie;
    boolean shscr;
    boolean wldef;
    boolean shwln;
    boolean shani;
    boolean cmpai;
    /**
     * The three x positions a kick can start from. initcond picks one at random, and its index
     * becomes ps, the row used in bai.
     */
    int[] blps = new int[3];
    int dfpx;
    int dfpy;
    int df;
    int dlf;
    int dup;
    int dfw;
    int dfh;
    int glf;
    int gmv;
    int glc;
    int glp;
    int glang;
    int glmc;
    int glpx;
    int glpy;
    int gltmx;
    int gltmy;
    /**
     * Team row whose keeper and wall are drawn: ut when the computer kicks, otp when the user
     * kicks.
     */
    int imgl;
    int dmv;
    int dc;
    int pstx;
    int psty;
    int pstw;
    int psth;
    /**
     * Goals for the user (urscr) and for the opponent (opscr).
     */
    int urscr;
    int opscr;
    /**
     * Kick count after which scores are compared: 10 at the start, lowered by 2 on each tie.
     */
    int chkno;
    Image bg2;
    /**
     * Computer kick table, filled by initcmp and read as bai[ps][choice kind][column].
     */
    int[][][] bai = new int[3][3][3];
    int cmpc;
    int ps;
    int ctmp;
    /**
     * Kick counter from 1: odd kicks are the user's and even kicks the computer's.
     */
    int cnt;
    String rslt;
    String rslt1;

    /**
     * Builds both canvases first, because the GameCanvas constructor stores the screen size in w
     * and h, which initpara, crtimg and the text layout read later.
     */
    public EuroFreeKick() {
        intro = new Intro(this);
        gameCanvas = new GameCanvas(this);
        display = Display.getDisplay(this);
    }

    /**
     * Clears the score only; initpara resets the match state.
     */
    public void PlayAgain() {
        score = 0;
    }

    /**
     * Ends a match. With gameend 1 and screen 11, the intro canvas shows the game-over screen on
     * the next tick, and since game is still 1, scroll1 relabels menu item 1 as "Play again".
     */
    public void End() {
        gameend = 1;
        screen = 11;
        display.setCurrent(intro);
    }

    // Converts a hex string into bytes, two characters per byte.
    public static byte[] hexToBytes(String s) {
        // Upper-casing lets a to f use the letter branch. The byte count is length / 2, so an odd
        // trailing character is ignored: "0aFf" gives 0x0A and 0xFF, stored as 10 and -1.
        s = s.toUpperCase();
        byte[] bytes = new byte[s.length() / 2];
        int out = 0;
        int pos = 0;
        for (int remaining = s.length() / 2; remaining > 0; remaining--) {
            int high;
            if (s.charAt(pos) >= '0' && s.charAt(pos) <= '9') {
                high = s.charAt(pos) - '0';
            } else {
                // Every non-digit takes this branch, so a character outside A to F is not rejected
                // and yields a value outside 0 to 15.
                high = s.charAt(pos) - 'A' + 10;
            }
            int value = high * 16;
            if (s.charAt(pos + 1) >= '0' && s.charAt(pos + 1) <= '9') {
                value = value + (s.charAt(pos + 1) - '0');
            } else {
                value = value + (s.charAt(pos + 1) - 'A' + 10);
            }
            bytes[out] = (byte) value;
            pos += 2;
            out++;
        }
        return bytes;
    }

    // Reads a ringtone resource into the buffer and wraps it in a Sound.
    public static Sound loadSound(MIDlet midlet, String name, byte[] buffer) {
        try {
            // A missing resource, or an empty one where read returns -1 and the array size goes
            // negative, ends in the catch and yields null. playsnd then fails on that slot inside
            // its own catch and plays nothing.
            DataInputStream stream = new DataInputStream(midlet.getClass().getResourceAsStream(name));
            // data is sized to the bytes actually read, so no unused tail of the buffer reaches
            // the Sound.
            byte[] data = new byte[stream.read(buffer)];
            System.arraycopy(buffer, 0, data, 0, data.length);
            Sound sound = new Sound(data, 1);
            stream.close();
            return sound;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the stored high score with newScore. It reads record 1, or 0 and 0 if that record
     * is absent, then deletes and recreates the store so the new value lands in record 1 again,
     * which is what HighScoreDisplayDB reads.
     */
    public void HighScore(int newScore) {
        RecordStore store = null;
        byte[] record = new byte[2];
        try {
            store = RecordStore.openRecordStore(DBNAME, true);
            try {
                record = store.getRecord(1);
            } catch (InvalidRecordIDException e) {
                record[0] = 0;
                record[1] = 0;
            }
            int oldScore = record[0] * SCORE_DIV + record[1];
            int high = newScore / SCORE_DIV;
            int low = newScore % SCORE_DIV;
            store.closeRecordStore();
            store = null;
            // RMS refuses to delete an open store, which is why the store is closed just above.
            RecordStore.deleteRecordStore(DBNAME);
            store = RecordStore.openRecordStore(DBNAME, true);
            byte[] data = new byte[2];
            data[0] = (byte) high;
            data[1] = (byte) low;
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        } catch (RecordStoreException e) {}
    }

    /**
     * Returns the decoded high score, or 0 when record 1 is missing or the store cannot be opened.
     * Opening with create set to true makes an empty store on first use.
     */
    public int HighScoreDisplayDB() {
        RecordStore store = null;
        byte[] record = new byte[2];
        try {
            store = RecordStore.openRecordStore(DBNAME, true);
            try {
                record = store.getRecord(1);
                store.closeRecordStore();
                store = null;
                return record[0] * SCORE_DIV + record[1];
            } catch (InvalidRecordIDException e) {
                record[0] = 0;
                store.closeRecordStore();
                store = null;
                return 0;
            }
        } catch (RecordStoreException e) {
            return 0;
        }
    }

    public void startApp() {
        // The host calls startApp again when it resumes the MIDlet (MicroEmulator does when its
        // window is restored): the game then goes on where it was, on the ticker it has.
        if (timer != null) {
            return;
        }
        // Only the loading picture is loaded here; Intro.paint loads the rest in stages while that
        // picture is on screen.
        try {
            imgg[3] = Image.createImage(imggname[3]);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Unable to create " + imggname[3]);
        }
        // Screen 0 is the loading screen. sely 70 and selno 1 put the menu pointer on the first
        // entry, matching no = 1.
        screen = 0;
        cnt = 0;
        up = 0;
        down = 0;
        fire = 0;
        sound = 0;
        selx = 0;
        sely = 70;
        selno = 1;
        no = 1;
        ld = 0;
        // FieldMover runs at once and then every 80 ms; this one timer drives both canvases.
        timer = new Timer();
        timer.schedule(mover, 0L, 80L);
        display.setCurrent(intro);
    }

    public void pauseApp() {}

    public void destroyApp(boolean unconditional) {}

    /**
     * Loads names[from..to] into the matching slots; a failed load is printed and leaves its slot
     * unchanged. Each call then rebuilds bg2 as a w × h image holding bg[1] drawn with
     * DirectGraphics.FLIP_HORIZONTAL (8192), so bg[1] must already be loaded, which is why
     * Intro.paint loads the backgrounds first.
     */
    public void crtimg(int from, int to, Graphics graphics, Image[] images, String[] names) {
        for (int n = from; n <= to; n++) {
            try {
                images[n] = Image.createImage(names[n]);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Unable to create " + names[n]);
            }
        }
        // mirrored copy of the second background
        bg2 = Image.createImage(w, h);
        DirectUtils.getDirectGraphics(bg2.getGraphics()).drawImage(bg[1], 0, 0, 20, 8192);
    }

    /**
     * Takes the ellipse's centre instead of the bounding-box corner that drawArc expects, so
     * callers can centre the curve gauge on the ball.
     */
    public void ellipse(Graphics graphics, int cx, int cy, int width, int height, int startAngle, int arcAngle) {
        graphics.drawArc(cx - width / 2, cy - height / 2, width, height, startAngle, arcAngle);
    }

    /**
     * Drops the references so the images can be collected.
     */
    public void nullimg(int from, int to, Image[] images) {
        for (int n = from; n <= to; n++) {
            if (images[n] != null) {
                images[n] = null;
            }
        }
    }

    /**
     * Draws a grid of lines step pixels apart. The count comes from h, so with step 2 and h 208
     * there are 104 lines in each direction, at 0 to 206.
     */
    public void anim(Graphics graphics, int step) {
        graphics.setColor(1189238);
        for (int n = 0; n < h / step; n++) {
            graphics.drawLine(n * step, 0, n * step, h);
            graphics.drawLine(0, n * step, w, n * step);
        }
    }

    /**
     * Fills sizes[0] with widths and sizes[1] with heights, one column per image; sizes needs at
     * least images.length columns, and every image must be non-null.
     */
    public void getwh(Image[] images, int[][] sizes) {
        for (int n = 0; n < images.length; n++) {
            sizes[0][n] = images[n].getWidth();
            sizes[1][n] = images[n].getHeight();
        }
    }

    /**
     * Turns a tick count into a frame number. With frames 3 and delay 4, cntr runs 0 to 11 and
     * gives post 0,0,0,0,1,1,1,1,2,2,2,2; the count of 12 is reset to 0 on the next call.
     */
    public void imgcnt(int frames, int delay, int index) {
        if (cntr[index] == frames * delay) {
            cntr[index] = 0;
        }
        post[index] = cntr[index] / delay;
        cntr[index]++;
    }

    /**
     * Resets team selection: the user's choice starts on row 2 and the opponent's on row 1, the
     * carousel offset at -32, seq in row order, and imgl on the opponent for the first kick.
     */
    public void initintro() {
        slct = 0;
        ut = 2;
        ot = -1;
        otp = 1;
        fx = -32;
        fc = 0;
        rx = -30;
        ry = 150;
        tmi = 0;
        seq[0] = 0;
        seq[1] = 1;
        seq[2] = 2;
        seq[3] = 3;
        imgl = otp;
    }

    /**
     * Resets everything for a new match: selection through initintro, kick stage, scores, cnt = 1
     * so the user kicks first, chkno 10, the ball at x w / 2 and y 200, the keeper and wall beside
     * it, and background 0's goal box. It needs w to be known already.
     */
    public void initpara() {
        highscorecheck = true;
        highscoretext = false;
        shwln = false;
        cmpai = true;
        initintro();
        y2max = 60;
        y2min = 100;
        nou = 10;
        x1min = 10;
        x1max = 100;
        bxy[0][0] = w / 2;
        bxy[0][1] = w / 2;
        bxy[0][2] = 0;
        bxy[1][0] = 200;
        bxy[1][1] = 200;
        bxy[1][2] = 10;
        pw = 0;
        ang = 0;
        crv = 0;
        wnd = 0;
        scalec = 0;
        scale = 5;
        adir = 0;
        frsts = 0;
        arc = 0;
        crlvl = 3;
        crlvr = -3;
        swing = 5;
        crvc = 0;
        brot = 0;
        dc = 0;
        dmv = 0;
        chnc = false;
        result = false;
        defend = false;
        ukicking = true;
        gwin = true;
        tie = false;
        shscr = true;
        wldef = false;
        urscr = 0;
        opscr = 0;
        cnt = 1;
        rslt = " ";
        chkno = 10;
        blx = bxy[0][0];
        bly = bxy[1][0];
        blc = 0;
        d = 10;
        gc = 0;
        bgc = 0;
        // Kick spots 30 px in from each side and at the centre; initcond matches blx against these
        // same three expressions.
        blps[0] = 30;
        blps[1] = w / 2;
        blps[2] = w - 30;
        dfpx = blx - 14;
        dfpy = 95;
        df = 0;
        dup = 0;
        glpx = dfpx - 15;
        glpy = 97;
        gmv = 1;
        glc = 0;
        glang = 1;
        glmc = 1;
        gltmx = glpx;
        gltmy = glpy;
        glf = 0;
        pstx = 38;
        psty = 53;
        pstw = 104;
        psth = 45;
        // The computer's kick table is refilled for each new match.
        initcmp();
        cmpc = 0;
        ps = 0;
        ctmp = 0;
    }

    public void mvinit() {
        post[0] = 0;
        post[1] = 0;
        post[2] = 0;
        cntr[0] = 0;
        cntr[1] = 0;
        cntr[2] = 0;
        cntr[3] = 0;
        cntr[4] = 0;
    }

    // Computer kick table: [ball position][angle, power, curve][choice]
    public void initcmp() {
        // Angles are +6 from the left spot (ps 0), +4 from the centre and -6 from the right, so
        // the path heads toward the middle; power entries are multiplied by 10. Example: ps 0,
        // column 0 gives angle 6, pw 80 and curve 2.
        bai[0][0][0] = 6;
        bai[0][0][1] = 6;
        bai[0][0][2] = 6;
        bai[0][1][0] = 8;
        bai[0][1][1] = 8;
        bai[0][1][2] = 8;
        bai[0][2][0] = 2;
        bai[0][2][1] = 1;
        bai[0][2][2] = 0;
        bai[1][0][0] = 4;
        bai[1][0][1] = 4;
        bai[1][0][2] = 4;
        bai[1][1][0] = 8;
        bai[1][1][1] = 8;
        bai[1][1][2] = 8;
        bai[1][2][0] = -2;
        bai[1][2][1] = -2;
        bai[1][2][2] = -1;
        bai[2][0][0] = -6;
        bai[2][0][1] = -6;
        bai[2][0][2] = -6;
        bai[2][1][0] = 8;
        bai[2][1][1] = 8;
        bai[2][1][2] = 8;
        bai[2][2][0] = -1;
        bai[2][2][1] = 0;
        bai[2][2][2] = 2;
    }

    /**
     * Prepares the next kick after each result: it swaps kicker and defender, advances cnt, picks
     * a random spot and background, then places the goal box, wall and keeper for that pair. ps,
     * dfpx and glpx come from the spot, and glpy comes from the background chosen above.
     */
    public void initcond() {
        chnc = false;
        defend = false;
        result = false;
        ukicking = !ukicking;
        ofgp = false;
        shscr = true;
        wldef = false;
        shani = false;
        cmpai = true;
        cnt++;
        // An even cnt means the computer kicks, so the user's team (ut) stands in goal; an odd cnt
        // shows the opponent's team.
        if (cnt % 2 == 0) {
            imgl = ut;
        } else {
            imgl = otp;
        }
        rx = -30;
        ry = 150;
        cmpc = 0;
        ps = 0;
        bxy[0][0] = 60;
        bxy[0][1] = w / 2;
        bxy[0][2] = 0;
        // Random kick spot taken from blps.
        bxy[0][0] = blps[unsran(0, 2)];
        bxy[1][0] = 113;
        bxy[1][0] = 200;
        bxy[1][1] = 200;
        bxy[1][2] = 10;
        pw = 0;
        ang = 0;
        crv = 0;
        wnd = 0;
        scale = 5;
        scalec = 0;
        adir = 0;
        frsts = 0;
        arc = 0;
        crvc = 0;
        dc = 0;
        dmv = 0;
        // unsran(0, 9) / 5 gives 0 for 0 to 4 and 1 for 5 to 9, so each background comes up about
        // half the time. Background 1 is mirrored when unsran(0, 10) returns 0, 3, 6 or 9.
        bgc = unsran(0, 9) / 5;
        if (bgc == 1) {
            if (unsran(0, 10) % 3 == 0) {
                rot = 8192;
            } else {
                rot = 0;
            }
        } else {
            rot = 0;
        }
        chnc = false;
        blc = 0;
        d = 10;
        glp = 0;
        // Each value is 1 only when unsran returns 10, and 0 otherwise.
        dseq[0] = unsran(0, 10) / 10;
        dseq[1] = unsran(0, 10) / 10;
        dseq[2] = unsran(0, 10) / 10;
        dseq[3] = unsran(0, 10) / 10;
        dfpx = bxy[0][0];
        blx = bxy[0][0];
        bly = bxy[1][0];
        scale = 5;
        // Goal box (pstx, psty, pstw, psth) and keeper height for each background, with separate
        // values for the mirrored one; GameCanvas.paint's flight and hit tests read them.
        if (bgc == 1 && rot == 8192) {
            pstx = 38;
            psty = 27;
            pstw = 87;
            psth = 50;
            glpy = 83;
        } else if (bgc == 1 && rot == 0) {
            pstx = 48;
            psty = 28;
            pstw = 90;
            psth = 47;
            glpy = 78;
        } else if (bgc == 0) {
            pstx = 38;
            psty = 53;
            pstw = 104;
            psth = 45;
            glpy = 97;
        }
        // Places the wall and keeper for the spot. For the centre spot with w 176, the ball is at
        // 88, the wall at 68 and the keeper at 104; from the left spot (30), the wall is at 30 and
        // the keeper at 87.
        if (blx == w / 2) {
            ps = 1;
            dfpx = blx - 20;
            dfpy = 95;
            glpx = dfpx - 15;
            glpx = dfpx + 36;
        } else if (blx == 30) {
            ps = 0;
            dfpx = blx;
            dfpy = 95;
            glpx = dfpx + 57;
        } else if (blx == w - 30) {
            ps = 2;
            dfpx = blx - 57;
            dfpy = 95;
            if (bgc == 1 && rot == 8192) {
                glpx = dfpx - 5;
            } else {
                glpx = dfpx - 15;
            }
        }
        df = 0;
        dup = 0;
        glf = 0;
        gmv = 1;
        glc = 0;
        glang = 1;
        glmc = 1;
        // gltmx and gltmy are the keeper's home position, which dives and jumps return to.
        gltmx = glpx;
        gltmy = glpy;
    }

    /**
     * Sets the scrolling layout and wraps all three texts at 25 characters. scrl is set true here,
     * so init = h - 30 starts the text near the bottom; dtcphn, called afterwards, can replace
     * this layout for known screen sizes.
     */
    public void inittext() {
        scrl = true;
        pgw = true;
        dpt = false;
        if (scrl) {
            init = h - 30;
        } else {
            init = 50;
        }
        x = 20;
        y = 20;
        start = 40;
        x1 = 20;
        y1 = init;
        fs = 14;
        chr = 25;
        lpp = 10;
        endp = lpp * fs;
        inc = 1;
        cntri = 1;
        cntrj = 1;
        lnshft = lpp;
        for (int n = 0; n <= 2; n++) {
            len[n] = texts[n].length();
            // At 25 characters and 10 lines, a page holds 250 characters, so a 300-character text
            // gets 300 / 250 + 1 = 2 pages.
            pg[n] = len[n] / (chr * lpp) + 1;
        }
        game2play[0] = "Game2play";
        how2play[0] = "How2play";
        about[0] = "About";
        for (int n = 0; n <= 2; n++) {
            frmarr(texts[n], n, chr);
        }
    }

    // Random number in [min, max], nudged away from the previous result.
    public int unsran(int min, int max) {
        // The previous result is kept in rtmp for every caller, whatever its range. For unsran(0,
        // 9), a repeated 7 becomes 7 + 3 = 10, and since 10 >= 9 it drops by 4 to 6. With a range
        // of 2, range / 3 is 0, so a repeat stays.
        int range = max - min;
        if (range == 0) {
            return max;
        }
        // nextInt % (range + 1) lies between -range and range; abs folds it into 0 to range.
        int value = Math.abs(ran.nextInt() % (range + 1));
        if (value == rtmp) {
            value += range / 3;
            if (value <= 0) {
                value += range / 2;
            } else if (value >= max) {
                value -= range / 2;
            }
        }
        rtmp = value;
        return min + Math.abs(value);
    }

    /**
     * Loads sounds 0 to last from sndnm; Intro calls it with 2.
     */
    public void intsnd(int last) {
        for (int n = 0; n <= last; n++) {
            snd[n] = loadSound(this, sndnm[n], soundBuffer);
        }
    }

    /**
     * Plays one sound at the given gain when sound is on, after stopping sounds 0 to 2 so that two
     * tunes do not overlap. Any failure, including a null slot left by loadSound, is swallowed and
     * nothing plays.
     */
    public void playsnd(int index, int gain) {
        if (sound == 0) {
            try {
                for (int n = 0; n <= 2; n++) {
                    snd[n].stop();
                }
                snd[index].setGain(gain);
                snd[index].play(1);
                return;
            } catch (Exception e) {}
        }
    }

    /**
     * Mode 1 scrolls help screen screen - 3 by delta unless key 0 has paused it (kpr); when the
     * last line rises to just under the heading, the text restarts at h - 30. The test is an
     * equality, so it depends on the 1-pixel steps scroll1 makes. Mode 2 shifts the text by delta
     * for page flips.
     */
    public void movetext(int mode, int delta) {
        switch (mode) {
            case 1:
                if (!kpr) {
                    y1 += delta;
                    // With start 40 and fs 14 the target is 59. A 250-character text at 25 per
                    // line has 10 lines, 140 px, so it wraps when y1 reaches 59 - 150 = -91.
                    if (y1 + len[screen - 3] / chr * fs + 10 == start + fs + 5) {
                        y1 = h - 30;
                    }
                }
                break;
            case 2:
                y1 += delta;
                break;
            default:
                break;
        }
    }

    /**
     * Widens the clip by fs on each call along line cntri, so text drawn under it appears one
     * character at a time; after lpp lines it opens the whole text area.
     */
    public void shwchr(Graphics graphics) {
        if (cntri <= lpp) {
            if (cntrj <= chr) {
                cntrj++;
                graphics.setClip(x1, start + fs * cntri, fs * cntrj, fs);
            } else {
                cntri++;
                cntrj = 1;
            }
        } else {
            graphics.setClip(0, start + fs - 2, w, endp);
        }
    }

    public void drawchrtext(Graphics graphics, String[] lines, int step, int page) {
        graphics.setColor(255, 255, 0);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        graphics.drawString(lines[0], w / 2, start, 17);
        // The clip starts below the heading, so the text cannot draw over it.
        graphics.setClip(0, start + fs + 10, w, endp - 5);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if (cntri <= inc * lpp) {
            if (cntrj <= lines[cntri].length()) {
                graphics.drawString(lines[cntri].substring(0, cntrj), x1, y1 + (cntri - (inc - 1) * lpp) * fs, 20);
                cntrj += step;
                dpt = true;
            } else {
                cntri++;
                cntrj = 1;
            }
        } else {
            dpt = false;
        }
        for (int line = 1 + (inc - 1) * lpp; line < cntri; line++) {
            graphics.drawString(lines[line], x1, y1 + (line - (inc - 1) * lpp) * fs, 20);
        }
    }

    /**
     * In page mode, prints "Down" while pages follow the current one and "up" from the second page
     * on.
     */
    public void drtrng(Graphics graphics, int page) {
        if (!scrl) {
            if (inc >= 1 && inc < pg[page]) {
                graphics.drawString("Down", w / 2, 180, 17);
            }
            if (inc >= 2 && inc <= pg[page]) {
                graphics.drawString("up", w / 2, start + 13, 17);
            }
        }
    }

    // Format: level@score*life:health
    void restartGame(String s) {
        // For "3@1250*2:80" this sets level 3, score 1250, life 2 and health 80. A malformed
        // string stops at the first failing parse: fields parsed before it keep their new values,
        // and the rest keep their old ones.
        try {
            level = Short.parseShort(s.substring(0, s.indexOf('@')));
            score = Integer.parseInt(s.substring(s.indexOf('@') + 1, s.indexOf('*')));
            life = Short.parseShort(s.substring(s.indexOf('*') + 1, s.indexOf(':')));
            health = Short.parseShort(s.substring(s.indexOf(':') + 1, s.length()));
        } catch (Exception e) {
            System.out.println("Here is an exception in reading Game settings" + e);
        }
    }

    /**
     * Adjusts the text layout for known screen sizes after inittext. At 128 × 128 it rewraps at 30
     * characters but keeps inittext's page counts. At 176 × 208 it switches to page mode (scrl
     * false) with 7 lines of 30 characters from y 70 and recomputes the pages. Other sizes keep
     * inittext's layout.
     */
    public void dtcphn() {
        if (w == 95 && h == 65) {
            System.out.println("30");
        }
        if (w == 128 && h == 128) {
            System.out.println("40");
            x = 20;
            y = 30;
            start = 40;
            endp = h - start;
            x1 = 5;
            y1 = h;
            fs = 12;
            chr = 30;
            for (int n = 0; n <= 2; n++) {
                len[n] = texts[n].length();
                frmarr(texts[n], n, chr);
            }
        }
        if (w == 176 && h == 208) {
            scrl = false;
            pgw = true;
            dpt = false;
            if (scrl) {
                init = h - 30;
            } else {
                init = 70;
            }
            x = 50;
            y = 70;
            start = 60;
            x1 = 5;
            y1 = init;
            fs = 14;
            chr = 30;
            lpp = 7;
            endp = lpp * fs;
            inc = 1;
            cntri = 1;
            cntrj = 1;
            lnshft = lpp;
            System.out.println("in");
            for (int n = 0; n <= 2; n++) {
                len[n] = texts[n].length();
                pg[n] = len[n] / (chr * lpp) + 1;
                System.out.println("Chrts" + len[n] + "Lines" + len[n] / chr + "Pages" + pg[n]);
                frmarr(texts[n], n, chr);
            }
            System.out.println(endp);
            return;
        }
    }

    // Word-wraps a text into the line array selected by index.
    public void frmarr(String s, int index, int width) {
        // cut is a field shared across calls; it is set back to width before each line is cut
        // below.
        if (cut <= 0) {
            cut = width;
        }
        // The line count comes from the target array's length minus its heading slot, so game2play
        // gets 12 lines, how2play 16 and about 6; len's estimate applies only to other indices.
        int lines = len[index] / width;
        if (index == 0) {
            lines = game2play.length - 1;
        }
        if (index == 1) {
            lines = how2play.length - 1;
        }
        if (index == 2) {
            lines = about.length - 1;
        }
        for (int line = 1; line <= lines; line++) {
            // When the rest fits in width + 1 characters it becomes the last line; later slots
            // get the empty rest, so a re-wrap into fewer lines leaves none of the old ones.
            if (s.length() <= width + 1) {
                if (index == 0) {
                    game2play[line] = s.trim();
                }
                if (index == 1) {
                    how2play[line] = s.trim();
                }
                if (index == 2) {
                    about[line] = s.trim();
                }
                s = "";
                continue;
            }
            cut = width;
            // Cuts at the last space within the first width + 1 characters, with cut as the
            // working position. With width 25 on the first text, the 26 characters end inside
            // "electric!". The last space is at 17, so the line is "The atmosphere is" and the rest
            // starts at "electric!".
            String part = s.substring(0, width + 1);
            while (part.charAt(cut) != ' ') {
                cut--;
                if (cut < 0) {
                    cut = line * width;
                    break;
                }
            }
            s = s.substring(cut, s.length()).trim().concat(" ");
            switch (index) {
                case 0:
                    // The line keeps characters 0 to cut, including the space at cut, which trim
                    // then removes.
                    game2play[line] = part.substring(0, cut + 1);
                    game2play[line] = game2play[line].trim();
                    break;
                case 1:
                    how2play[line] = part.substring(0, cut + 1);
                    how2play[line] = how2play[line].trim();
                    break;
                case 2:
                    about[line] = part.substring(0, cut + 1);
                    about[line] = about[line].trim();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Full-screen match view. Its paint both draws the match and moves it one step: keeper, wall
     * and ball motion, the aiming gauges, the computer's kick, hit tests, the result and the
     * score. The timer reaches it through scroll while screen is 10.
     */
    public static class GameCanvas extends FullCanvas {
        private final EuroFreeKick app;

        /**
         * Stores the canvas size in the app's w and h; the MIDlet constructor runs this before any
         * layout code reads them.
         */
        public GameCanvas(EuroFreeKick kick) {
            app = kick;
            kick.highscorecheck = true;
            kick.highscoretext = false;
            kick.w = getWidth();
            kick.h = getHeight();
        }

        /**
         * One match step per call, driven by the repaint in scroll on each timer tick, so the game
         * moves on even when no key is pressed.
         */
        public void paint(Graphics graphics) {
            // While paused, only a black band with PAUSED is painted and no match state changes.
            if (app.checkPause) {
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, app.h / 2 - 7, app.w, 16);
                graphics.setColor(255, 255, 255);
                graphics.drawString("PAUSED", app.w / 2, app.h / 2 - 5, 17);
            } else {
                // Marks a match as under way; the menus read this.
                app.game = 1;
                DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
                try {
                    // bgc picks the background; background 1 when mirrored uses bg2, the flipped
                    // copy built in crtimg.
                    if (app.bgc == 1) {
                        if (app.rot == 8192) {
                            graphics.drawImage(app.bg2, 0, 0, 20);
                        } else {
                            graphics.drawImage(app.bg[app.bgc], 0, 0, 20);
                        }
                    } else {
                        graphics.drawImage(app.bg[app.bgc], 0, 0, 20);
                    }
                    // If both choices name the same row, rows 0 and 3 are used instead, with the
                    // opponent's images shown.
                    if (app.ut == app.otp) {
                        app.ut = 0;
                        app.otp = 3;
                        app.imgl = app.otp;
                    }
                    if (!app.chnc) {
                        // gc counts paints modulo 1000 and paces the animations through its
                        // remainders. The score panel goes away on the first paint where gc is a
                        // multiple of 25, so it stays at most 25 paints unless a key hides it
                        // sooner.
                        app.gc++;
                        if (app.gc == 1000) {
                            app.gc = 0;
                        }
                        graphics.setColor(255, 0, 0);
                        if (app.gc % 25 == 0) {
                            app.shscr = false;
                        }
                        app.brot = 90;
                        if (app.brot > 360) {
                            app.brot = 0;
                        }
                        if (!app.result) {
                            // goalkeeper: 2 jump, 4 dive left, 6 dive right
                            switch (app.glf) {
                                // Jump: with gmv 2 the keeper rises 5 px per paint until glpy is
                                // 68 or less, then with gmv 8 falls back to gltmy and resets to
                                // home. From 97 he rises through 92, 87 … 67, then falls through
                                // 72 … 97.
                                case 2:
                                    if (app.gmv == 2) {
                                        app.glpy -= 5;
                                        if (app.glpy <= 68) {
                                            app.gmv = 8;
                                        }
                                    } else if (app.gmv == 8) {
                                        app.glpy += 5;
                                        if (app.glpy >= app.gltmy) {
                                            app.gmv = 0;
                                            app.glf = 0;
                                            app.glpy = app.gltmy;
                                            app.glpx = app.gltmx;
                                            app.glang = 1;
                                            app.glmc = 1;
                                            app.glf = 0;
                                        }
                                    }
                                    graphics.drawImage(app.cntry[app.imgl][5], app.glpx, app.glpy, 36);
                                    break;
                                // Dive left as glang steps from 1 down to -3, one step every
                                // second paint. x = gltmx - 15 + glang * 10 and y = gltmy - 10 -
                                // glang * 6, so glang 1 puts the keeper 5 px left of and 16 px
                                // above home, and glang -3 puts him 45 px left and 8 px below.
                                // glmc climbs to 3, choosing dive frames 2 to 4.
                                case 4:
                                    if (app.glang >= -3) {
                                        app.glpx = app.gltmx - 15 + app.glang * 10;
                                        app.glpy = app.gltmy - 10 - app.glang * 6;
                                        graphics.setColor(255, 0, 0);
                                        graphics.drawImage(app.cntry[app.imgl][app.glmc + 1], app.glpx,
                                                app.glpy, 36);
                                        if (app.gc % 2 == 0) {
                                            app.glmc++;
                                            if (app.glmc >= 3) {
                                                app.glmc = 3;
                                            }
                                            app.glang--;
                                        }
                                        break;
                                    }
                                    // Once the dive ends, the keeper stays at the x he reached,
                                    // and that x becomes his new home.
                                    app.glpy = app.gltmy;
                                    app.gltmx = app.glpx;
                                    app.glang = 1;
                                    app.glmc = 1;
                                    app.glf = 0;
                                    break;
                                // Dive right mirrors the left dive: glang runs from 1 to 3, and
                                // the frames are drawn flipped.
                                case 6:
                                    if (app.glang <= 3) {
                                        app.glpx = app.gltmx - 15 + app.glang * 10;
                                        app.glpy = app.gltmy - 10 + app.glang * 6;
                                        graphics.setColor(255, 0, 0);
                                        directGraphics.drawImage(app.cntry[app.imgl][app.glmc + 1],
                                                app.glpx, app.glpy, 36, 8192);
                                        if (app.gc % 2 == 0) {
                                            app.glmc++;
                                            if (app.glmc >= 3) {
                                                app.glmc = 3;
                                            }
                                            app.glang++;
                                        }
                                        break;
                                    }
                                    app.glpy = app.gltmy;
                                    app.glang = 1;
                                    app.glmc = 1;
                                    app.glf = 0;
                                    app.gltmx = app.glpx;
                                    break;
                                // With no move under way, the standing keeper is drawn at his
                                // current x.
                                default:
                                    graphics.drawImage(app.cntry[app.imgl][1], app.glpx, app.glpy, 36);
                                    break;
                            }
                        } else if (app.defend && !app.wldef) {
                            if (app.ofgp) {
                                graphics.drawImage(app.cntry[app.imgl][1], app.gltmx, app.gltmy, 36);
                                graphics.drawImage(app.bg[app.blc + 2], app.blx, app.bly, 3);
                            } else {
                                graphics.drawImage(app.cntry[app.imgl][6], app.gltmx, app.gltmy, 36);
                            }
                        } else if (!app.wldef) {
                            if (app.bly < app.psty + app.psth) {
                                app.bly += 5;
                            }
                            graphics.drawImage(app.bg[app.blc + 2], app.blx, app.bly, 3);
                            graphics.drawImage(app.cntry[app.imgl][1], app.gltmx, app.gltmy, 36);
                        }
                        // defensive wall
                        graphics.drawImage(app.cntry[app.imgl][Math.abs(app.dc / 2) + 7], app.dfpx,
                                app.dfpy, 20);
                        // dc runs from -2 to 2, so Math.abs(dc / 2) is 0 or 1 and the four wall
                        // players change frames as the wall sways; they stand 14 px apart from
                        // dfpx.
                        graphics.drawImage(app.cntry[app.imgl][Math.abs(app.dc / 2) + 9], app.dfpx + 14,
                                app.dfpy, 20);
                        graphics.drawImage(app.cntry[app.imgl][Math.abs(app.dc / 2) + 9], app.dfpx + 28,
                                app.dfpy, 20);
                        graphics.drawImage(app.cntry[app.imgl][Math.abs(app.dc / 2) + 7], app.dfpx + 42,
                                app.dfpy, 20);
                        // Wall block: the keeper is drawn at home and the ball below the wall.
                        if (app.wldef && app.defend) {
                            graphics.drawImage(app.cntry[app.imgl][1], app.gltmx, app.gltmy, 36);
                            graphics.drawImage(app.bg[4], app.dfpx + 10, app.dfpy + app.dfh + 20, 3);
                        }
                        if (!app.result) {
                            // In flight, the tests run in a fixed order: Menu.chkrect with the
                            // wall's position and size, then with the goal box, then a check for a
                            // ball above the goal box's bottom edge outside it. The first test
                            // that applies decides this paint.
                            if (app.frsts == 3) {
                                if (Menu.chkrect(graphics, app.dfpx + 8, app.dfpy, app.blx - 5, app.bly - 5,
                                        app.dfw * 4 - 20, app.dfh, 10, 10)) {
                                    app.wldef = true;
                                    app.defend = true;
                                    app.result = true;
                                } else if (Menu.chkrect(graphics, app.pstx, app.psty, app.blx - 5,
                                        app.bly - 5, app.pstw, app.psth, 10, 10)) {
                                    // Inside the goal box, the keeper's area for his current pose
                                    // decides: a match sets defend and ends the kick as a save.
                                    // With no pose (glf 0), the kick ends as a goal once the ball
                                    // is at or above the box's bottom edge.
                                    switch (app.glf) {
                                        case 2:
                                            app.defend = Menu.chkrect(graphics, app.glpx + 3, app.glpy - 40,
                                                    app.blx - 5, app.bly - 5, 15, 23, 10, 10);
                                            if (app.defend) {
                                                app.result = true;
                                            }
                                            break;
                                        case 4:
                                            app.defend = Menu.chkrect(graphics, app.glpx, app.glpy - 25,
                                                    app.blx - 5, app.bly - 5, 15, 18, 10, 10);
                                            if (app.defend) {
                                                app.result = true;
                                            }
                                            break;
                                        case 6:
                                            app.defend = Menu.chkrect(graphics, app.glpx + 14, app.glpy - 25,
                                                    app.blx - 5, app.bly - 5, 15, 18, 10, 10);
                                            if (app.defend) {
                                                app.result = true;
                                            }
                                            break;
                                        case 8:
                                            app.defend = Menu.chkrect(graphics, app.glpx + 3, app.glpy - 40,
                                                    app.blx - 5, app.bly - 5, 15, 23, 10, 10);
                                            if (app.defend) {
                                                app.result = true;
                                            }
                                            break;
                                        default:
                                            if (app.defend) {
                                                app.result = true;
                                            }
                                            if (app.bly <= app.psty + app.psth) {
                                                app.result = true;
                                            }
                                            break;
                                    }
                                } else if (app.bly <= app.psty + app.psth) {
                                    app.shani = true;
                                    if (app.bly <= 0 || app.blx <= 0 || app.blx >= app.w
                                            || app.bly >= app.psty + app.psth) {
                                        app.result = true;
                                        app.defend = true;
                                        app.ofgp = true;
                                    }
                                }
                            }
                            // Off-target exit: left of the goal the ball moves 4 px up and left
                            // per paint, right of it 4 px up and right, and above it 5 px straight
                            // up. The kick ends as a miss once the ball is 8 px past the screen
                            // edge.
                            if (app.shani) {
                                if (app.blx <= app.pstx) {
                                    app.blx -= 4;
                                    app.bly -= 4;
                                    if (app.bly <= -8 || app.blx <= -8) {
                                        app.result = true;
                                        app.ofgp = true;
                                        app.defend = true;
                                        app.shani = false;
                                    }
                                } else if (app.blx >= app.pstx + app.pstw) {
                                    app.blx += 4;
                                    app.bly -= 4;
                                    if (app.bly <= -8 || app.blx >= app.w + 8) {
                                        app.result = true;
                                        app.ofgp = true;
                                        app.defend = true;
                                        app.shani = false;
                                    }
                                } else if (app.bly <= app.psty) {
                                    app.bly -= 5;
                                    if (app.bly <= -8) {
                                        app.result = true;
                                        app.ofgp = true;
                                        app.defend = true;
                                        app.shani = false;
                                    }
                                }
                            }
                            // While the user aims (stages 0 and 1), the keeper sways one pixel
                            // every fourth paint, up to three to each side as tracked by glc, and
                            // the wall sways one pixel every second paint with dc between -2 and
                            // 2.
                            if (app.frsts <= 1 && app.gc % 4 == 0) {
                                if (app.gmv == 1) {
                                    app.glpx--;
                                    app.glc++;
                                    if (app.glc >= 3) {
                                        app.gmv = 0;
                                    }
                                } else if (app.gmv == 0) {
                                    app.glpx++;
                                    app.glc--;
                                    if (app.glc <= -3) {
                                        app.gmv = 1;
                                    }
                                }
                            }
                            if (app.frsts <= 1 && app.gc % 2 == 0) {
                                if (app.dmv == 1) {
                                    app.dfpx--;
                                    app.dc++;
                                    if (app.dc >= 2) {
                                        app.dmv = 0;
                                    }
                                } else if (app.dmv == 0) {
                                    app.dfpx++;
                                    app.dc--;
                                    if (app.dc <= -2) {
                                        app.dmv = 1;
                                    }
                                }
                            }
                            // Guide lines along the kick path, drawn only when shwln is set;
                            // initpara clears it.
                            if (app.shwln) {
                                graphics.drawLine(app.bxy[0][0], app.bxy[1][0], app.bxy[0][1],
                                        app.bxy[1][1]);
                                if (app.frsts > 1) {
                                    graphics.drawLine(app.bxy[0][1], app.bxy[1][1], app.bxy[0][2],
                                            app.bxy[1][2]);
                                }
                            }
                            // In stage 0, ang sweeps from 0 down to -8, up to 7 and back, one step
                            // per paint. The pointer ends ang * 4 px across and (10 - |ang|) * 3
                            // px up from the ball, so ang 0 points 30 px straight up and ang 5
                            // points 20 px right and 15 px up.
                            if (app.frsts == 0) {
                                // choosing the direction
                                if (app.ukicking) {
                                    graphics.setClip(0, 0, app.w, app.h - 8);
                                    app.ptrx = app.bxy[0][0] + app.ang * 4;
                                    if (app.ang >= 0) {
                                        app.ptry = app.bxy[1][0] - (10 - app.ang) * 3;
                                    } else {
                                        app.ptry = app.bxy[1][0] - (10 + app.ang) * 3;
                                    }
                                    graphics.setColor(0, 0, 0);
                                    graphics.fillArc(app.bxy[0][0] - 36, app.bxy[1][0] - 28, 72, 56, 0, 180);
                                    graphics.setColor(255, 0, 0);
                                    graphics.drawLine(app.bxy[0][0], app.bxy[1][0], app.ptrx, app.ptry);
                                    graphics.setClip(0, 0, app.w, app.h);
                                    if (app.ang >= -7 && app.adir == 0) {
                                        app.ang--;
                                    } else {
                                        app.ang++;
                                        app.adir = 1;
                                        if (app.ang >= 7) {
                                            app.adir = 0;
                                        }
                                    }
                                }
                                if (app.ukicking && app.frsts < 3) {
                                    if (app.frsts <= 1) {
                                        graphics.drawImage(app.bg[8], app.bxy[0][0], app.bxy[1][0], 33);
                                    } else {
                                        graphics.drawImage(app.bg[8], app.bxy[0][0], app.bxy[1][0], 33);
                                    }
                                }
                                graphics.drawImage(app.bg[2], app.blx, app.bly, 3);
                            } else if (app.frsts == 1) {
                                // choosing the power
                                if (app.ukicking) {
                                    // In stage 1, pw bounces between 0 and 100 in steps of 5 per
                                    // paint. The half disc is filled red, then black over 180 -
                                    // arc degrees from the right, leaving a red wedge of arc = pw
                                    // / 10 * 18 degrees on the left; pw 55 gives 90 degrees.
                                    graphics.setClip(0, 0, app.w, app.h - 8);
                                    graphics.setColor(255, 0, 0);
                                    graphics.fillArc(app.bxy[0][0] - 36, app.bxy[1][0] - 28, 72, 56, 0, 180);
                                    app.arc = app.pw / 10 * 18;
                                    graphics.setColor(0, 0, 0);
                                    graphics.fillArc(app.bxy[0][0] - 36, app.bxy[1][0] - 28, 72, 56, 0,
                                            180 - app.arc);
                                    graphics.setColor(0, 0, 0);
                                    graphics.setClip(0, 0, app.w, app.h);
                                    // Each power paint also seeds the curve stage: the curve will
                                    // swing within ang ± swing, starting from ang, with crvc
                                    // counting the offset.
                                    app.crlvr = app.ang + app.swing;
                                    app.crlvl = app.ang - app.swing;
                                    app.crv = app.ang;
                                    app.crvc = 0;
                                    if (app.pw >= 0 && app.adir == 0) {
                                        app.pw += 5;
                                        if (app.pw >= 100) {
                                            app.adir = 1;
                                        }
                                    } else {
                                        app.pw -= 5;
                                        app.adir = 1;
                                        if (app.pw <= 0) {
                                            app.adir = 0;
                                        }
                                    }
                                }
                                if (app.ukicking && app.frsts < 3) {
                                    if (app.frsts <= 1) {
                                        graphics.drawImage(app.bg[8], app.bxy[0][0], app.bxy[1][0], 33);
                                    } else {
                                        graphics.drawImage(app.bg[8], app.bxy[0][0], app.bxy[1][0], 33);
                                    }
                                }
                                graphics.drawImage(app.bg[2], app.blx, app.bly, 3);
                            } else if (app.frsts == 2) {
                                // choosing the curve
                                graphics.setColor(255, 0, 0);
                                // In stage 2, crv swings between crlvl and crlvr, one step per
                                // paint. The green half ellipse is 7 * |crvc| px wide, and the
                                // sign of crvc picks its side; crvc 3 draws one 21 px wide.
                                if (app.ukicking) {
                                    graphics.setClip(0, 0, app.w, app.h);
                                    graphics.setColor(0, 0, 0);
                                    graphics.fillArc(app.bxy[0][0] - 36, app.bxy[1][0] - 28, 72, 56, 0, 180);
                                    if (app.crv >= app.crlvl && app.adir == 0) {
                                        app.crvc--;
                                        app.crv--;
                                    } else {
                                        app.crvc++;
                                        app.crv++;
                                        app.adir = 1;
                                        if (app.crv >= app.crlvr) {
                                            app.adir = 0;
                                        }
                                    }
                                    graphics.setColor(0, 255, 0);
                                    if (app.crvc >= 0) {
                                        app.ellipse(graphics, app.bxy[0][0], app.bxy[1][0] - 14,
                                                Math.abs(7 * app.crvc), 28, 90, 180);
                                    } else if (app.crvc <= -1 && app.crvc >= -app.swing) {
                                        app.ellipse(graphics, app.bxy[0][0], app.bxy[1][0] - 14,
                                                Math.abs(7 * app.crvc), 28, 270, 180);
                                    }
                                    graphics.setClip(0, 0, app.w, app.h);
                                }
                                if (app.ukicking && app.frsts < 3) {
                                    if (app.frsts <= 1) {
                                        graphics.drawImage(app.bg[8], app.bxy[0][0], app.bxy[1][0], 33);
                                    } else {
                                        graphics.drawImage(app.bg[8], app.bxy[0][0], app.bxy[1][0], 33);
                                    }
                                }
                                graphics.drawImage(app.bg[2], app.blx, app.bly, 3);
                            } else if (app.frsts == 3) {
                                // ball in flight
                                app.crv += app.wnd;
                                // Wind shifts the curve, which is kept within -8 to 8.
                                if (app.crv >= 8) {
                                    app.crv = 8;
                                } else if (app.crv <= -8) {
                                    app.crv = -8;
                                }
                                app.shscr = false;
                                // dup is 1 at launch, so the wall jumps 3 px per paint until dfpy
                                // is 87 or less, then drops back to 95, where dup 2 stops it: 92,
                                // 89, 86, then 89, 92, 95.
                                if (app.dup == 1) {
                                    app.dfpy -= 3;
                                    if (app.dfpy <= 87) {
                                        app.dup = 0;
                                    }
                                } else if (app.dup == 0) {
                                    app.dfpy += 3;
                                    if (app.dfpy >= 95) {
                                        app.dup = 2;
                                        app.dfpy = 95;
                                    }
                                }
                                // Ball frame by height: frame 5 above y 100, then 4, 3, 2 and 1 in
                                // lower bands, and 0 from y 180 down.
                                if (app.bly >= 0 && app.bly <= 100) {
                                    app.blc = 5;
                                } else if (app.bly >= 100 && app.bly < 140) {
                                    app.blc = 4;
                                } else if (app.bly >= 140 && app.bly < 160) {
                                    app.blc = 3;
                                } else if (app.bly >= 160 && app.bly < 170) {
                                    app.blc = 2;
                                } else if (app.bly >= 170 && app.bly < 180) {
                                    app.blc = 1;
                                } else if (app.bly >= 180) {
                                    app.blc = 0;
                                }
                                if (!app.wldef) {
                                    // The ball image is flipped on alternate paints.
                                    if (app.gc % 2 == 0) {
                                        directGraphics.drawImage(app.bg[app.blc + 2], app.blx, app.bly, 3,
                                                0);
                                    } else {
                                        directGraphics.drawImage(app.bg[app.blc + 2], app.blx, app.bly, 3,
                                                8192);
                                    }
                                }
                                // d shrinks by 3 every second paint, to no less than 2, so each
                                // step covers a larger share of the distance left.
                                if (app.gc % 2 == 0) {
                                    app.d -= 3;
                                }
                                if (app.d <= 2) {
                                    app.d = 2;
                                }
                                // The ball moves 1/d of the remaining distance toward the middle
                                // point until it is within 5 px of that point's height, then
                                // toward the end point. With a start y of 200, an end y of 68 and
                                // d 7 at launch, the first step covers a seventh of the way. A
                                // ball that nears the end point while still at or below the goal
                                // box's bottom edge ends the kick as off target.
                                if (!app.shani) {
                                    if (app.bly >= app.bxy[1][1] + 5) {
                                        app.blx = app.blx + (app.bxy[0][1] - app.blx) / app.d;
                                        app.bly = app.bly + (app.bxy[1][1] - app.bly) / app.d;
                                    } else {
                                        app.blx = app.blx + (app.bxy[0][2] - app.blx) / app.d;
                                        app.bly = app.bly + (app.bxy[1][2] - app.bly) / app.d;
                                        if (app.bly >= app.psty + app.psth
                                                && app.bly <= app.bxy[1][2] + 12) {
                                            app.result = true;
                                            app.defend = true;
                                            app.ofgp = true;
                                        }
                                    }
                                }
                                graphics.setColor(0, 0, 0);
                            }
                            // When the user kicks, an idle keeper picks a dive once the ball is at
                            // y 120 or higher: right if he stands at or left of the end point's x,
                            // left otherwise.
                            if (!app.shani) {
                                if (app.ukicking) {
                                    if (app.bly <= 120 && app.glf == 0) {
                                        if (app.glpx <= app.bxy[0][2]) {
                                            app.glf = 6;
                                        } else if (app.glpx >= app.bxy[0][2]) {
                                            app.glf = 4;
                                        } else if (app.glpy >= app.bxy[1][2]) {
                                            app.glf = 2;
                                        } else {
                                            app.glf = 0;
                                        }
                                    }
                                } else if (app.cmpc <= 31) {
                                    // computer takes the kick
                                    app.cmpc++;
                                    // cmpc counts paints to pace the computer's kick. At 10 it
                                    // picks column ctmp = unsran(0, 8) / 3 (0 to 2) and the angle
                                    // from bai; at 20 the power, at 25 the curve, and at 30 it
                                    // builds the path as FIRE would. For ps 0, column 0: angle 6
                                    // and pw 80 give scale 13 and a middle point of (108, 148)
                                    // from (30, 200); curve 2 with scalec 10 gives an end point of
                                    // (128, 68) and d = 132 / 20 + 1 = 7.
                                    if (app.cmpc == 10) {
                                        app.ctmp = app.unsran(0, 8) / 3;
                                        app.frsts = 0;
                                        app.ang = app.bai[app.ps][0][app.ctmp];
                                    } else if (app.cmpc == 20) {
                                        app.frsts = 1;
                                        app.pw = app.bai[app.ps][1][app.ctmp] * 10;
                                    } else if (app.cmpc == 25) {
                                        app.frsts = 2;
                                        app.crv = app.bai[app.ps][2][app.ctmp];
                                    } else if (app.cmpc == 30) {
                                        app.bxy[0][1] = app.bxy[0][0] + app.ang * app.scale;
                                        if (app.ang >= 0) {
                                            app.bxy[1][1] = app.bxy[1][0] - (10 - app.ang) * app.scale;
                                        } else {
                                            app.bxy[1][1] = app.bxy[1][0] - (10 + app.ang) * app.scale;
                                        }
                                        app.scale = 3 * (1 + app.pw / 10) / 2;
                                        app.bxy[0][1] = app.bxy[0][0] + app.ang * app.scale;
                                        if (app.ang >= 0) {
                                            app.bxy[1][1] = app.bxy[1][0] - (10 - app.ang) * app.scale;
                                        } else {
                                            app.bxy[1][1] = app.bxy[1][0] - (10 + app.ang) * app.scale;
                                        }
                                        app.scalec = 3 * (1 + 4 * (app.pw / 10) / 5) / 2;
                                        app.bxy[0][2] = app.bxy[0][1] + app.crv * app.scalec;
                                        if (app.crv >= 0) {
                                            app.bxy[1][2] = app.bxy[1][1] - (10 - app.crv) * app.scalec;
                                        } else {
                                            app.bxy[1][2] = app.bxy[1][1] - (10 + app.crv) * app.scalec;
                                        }
                                        app.dup = 1;
                                        app.d = (app.bxy[1][0] - app.bxy[1][2]) / 20 + 1;
                                    } else if (app.cmpc >= 31) {
                                        app.frsts = 3;
                                        app.cmpc++;
                                    }
                                }
                            }
                            // Score panel at the start of each kick, showing both flags, whose
                            // turn it is and urscr : opscr. It stays until a key press or the gc
                            // test hides it.
                            if (app.shscr) {
                                graphics.setColor(100, 125, 100);
                                graphics.fillRect(35, app.h / 2 - 40, 105, 100);
                                graphics.setColor(0, 0, 0);
                                graphics.drawRect(34, app.h / 2 - 41, 106, 101);
                                graphics.drawImage(app.cntry[app.ut][0], app.w / 2 - 30, app.h / 2 - 30, 17);
                                graphics.drawImage(app.cntry[app.otp][0], app.w / 2 + 30, app.h / 2 - 30,
                                        17);
                                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                                graphics.setColor(255, 255, 0);
                                if (app.ukicking) {
                                    graphics.drawString("It's you\u2019re turn  ", app.w / 2, app.h / 2 + 10, 17);
                                    graphics.drawString("to Kick now.", app.w / 2, app.h / 2 + 22, 17);
                                } else {
                                    graphics.drawString("It's you\u2019re turn  ", app.w / 2, app.h / 2 + 10, 17);
                                    graphics.drawString("to defend now.", app.w / 2, app.h / 2 + 22, 17);
                                    graphics.drawString("Get ready.", app.w / 2, app.h / 2 + 34, 17);
                                }
                                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                                graphics.drawString("  " + app.urscr, app.w / 2 - 35, app.h / 2 - 10, 17);
                                graphics.drawString(" : ", app.w / 2, app.h / 2 - 30, 17);
                                graphics.drawString("  " + app.opscr, app.w / 2 + 30, app.h / 2 - 10, 17);
                            }
                        }
                        // The result phase is timed by rx, which starts at -30 and gains 6 per
                        // paint. At -24 the message is chosen and the goal or miss sound plays; at
                        // 102, the first value of 100 or more, the score is updated and the next
                        // kick is set up. The message blinks, drawn only when rx % 4 is not 0,
                        // which is every other paint.
                        if (app.result) {
                            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                            app.shscr = false;
                            if (app.rx == -24) {
                                if (app.defend) {
                                    app.playsnd(2, 50);
                                } else {
                                    app.playsnd(1, 50);
                                }
                                // The message depends on the outcome (goal, save, off target or
                                // wall block), is worded for the user's or the computer's kick by
                                // ukicking, and is picked at random where two texts exist.
                                if (!app.ofgp && !app.wldef) {
                                    if (!app.defend) {
                                        app.rslt = "Gooaal!";
                                        app.rslt1 = "";
                                    } else if (app.ukicking) {
                                        if (app.unsran(0, 50) % 3 == 0) {
                                            app.rslt = "Close call, but the ";
                                            app.rslt1 = "goalkeeper saved that!";
                                        } else {
                                            app.rslt = "Nice curve on that ball,";
                                            app.rslt1 = "but you\u2019ll have to try harder!";
                                        }
                                    } else if (app.unsran(0, 50) % 3 == 0) {
                                        app.rslt = "Nice save!";
                                        app.rslt1 = " ";
                                    } else {
                                        app.rslt = "Brilliant save!!";
                                        app.rslt1 = " ";
                                    }
                                } else if (!app.wldef) {
                                    if (app.ukicking) {
                                        if (app.unsran(0, 50) % 3 == 0) {
                                            app.rslt = "So close, yet so far";
                                            app.rslt1 = "Try harder!";
                                        } else {
                                            app.rslt = "You'll have to try ";
                                            app.rslt1 = "harder to score!";
                                        }
                                    } else if (app.unsran(0, 50) % 3 == 0) {
                                        app.rslt = "So close, yet so far";
                                        app.rslt1 = "";
                                    } else {
                                        app.rslt = "So close, yet so far";
                                        app.rslt1 = "";
                                    }
                                } else if (app.wldef) {
                                    if (app.unsran(0, 50) % 3 == 0) {
                                        app.rslt = "Stopped by an ";
                                        app.rslt1 = "unbeatable wall ";
                                    } else {
                                        app.rslt = "Tough Luck! That went";
                                        app.rslt1 = "straight into the wall.";
                                    }
                                }
                            } else if (app.rx >= 100) {
                                app.rx = -30;
                                // A goal scores for the kicker: an even cnt is the computer's
                                // kick, an odd cnt the user's.
                                if (!app.ofgp && !app.defend) {
                                    if (app.cnt % 2 == 0) {
                                        app.opscr++;
                                    } else {
                                        app.urscr++;
                                    }
                                }
                                // From kick chkno (10) on, unequal scores end the match through
                                // End before initcond runs. A tie lowers chkno by 2, which keeps
                                // cnt past it, so every later kick is checked and the first one
                                // that breaks the tie ends the match.
                                if (app.cnt >= app.chkno) {
                                    if (app.opscr != app.urscr) {
                                        app.tie = false;
                                        app.rslt = "Game over";
                                        if (app.urscr > app.opscr) {
                                            app.gwin = true;
                                        } else {
                                            app.gwin = false;
                                        }
                                        app.gameend = 1;
                                        app.End();
                                        return;
                                    }
                                    if (app.opscr == app.urscr) {
                                        app.tie = true;
                                        app.chkno = app.chkno - 2;
                                    }
                                }
                                app.initcond();
                            }
                            app.rx += 6;
                            graphics.setColor(255, 0, 0);
                            graphics.setColor(255, 255, 255);
                            if (app.rx % 4 != 0) {
                                graphics.drawString("" + app.rslt, app.w / 2, app.ry, 17);
                                graphics.drawString("" + app.rslt1, app.w / 2, app.ry + 14, 17);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure anywhere in the frame, such as a missing image, resets the teams
                    // to rows 0 and 1 and is printed; the next paint draws again.
                    app.ut = 0;
                    app.otp = 1;
                    app.imgl = app.otp;
                    e.printStackTrace();
                }
                // Once gamePaint reaches 2, scroll may pause the match when the canvas is hidden.
                app.gamePaint++;
                if (app.gamePaint >= 2) {
                    app.gamePaint = 2;
                }
            }
        }

        /**
         * Most keys only set fields that the next paint acts on; the left soft key also switches
         * the display.
         */
        public void keyPressed(int keyCode) {
            switch (getGameAction(keyCode)) {
                case UP:
                    if (!app.checkPause) {
                        // When defending, UP starts a jump only if the keeper is idle and gmv is
                        // 0, the sway direction that the aiming stages set; LEFT and RIGHT start
                        // dives with only the idle test.
                        if (!app.ukicking && app.glf == 0 && app.gmv == 0) {
                            app.glf = 2;
                            app.gmv = 2;
                        }
                        app.shscr = false;
                    }
                    break;
                case LEFT:
                    if (!app.checkPause) {
                        if (!app.ukicking && app.glf == 0) {
                            app.glf = 4;
                        }
                        app.shscr = false;
                    }
                    break;
                case RIGHT:
                    if (!app.checkPause) {
                        if (!app.ukicking && app.glf == 0) {
                            app.glf = 6;
                        }
                        app.shscr = false;
                    }
                    break;
                case DOWN:
                    if (!app.checkPause) {
                        app.shscr = false;
                    }
                    break;
                case FIRE:
                    if (!app.checkPause) {
                        // FIRE locks the current stage's choice into the path. Stage 0 sets the
                        // middle point with the current scale. Stage 1 recomputes it with scale =
                        // 3 * (1 + pw / 10) / 2, so pw 50 gives 9 and, with ang -4, a middle point
                        // 36 px left and 54 px up. Stage 2 sets the end point and the launch
                        // divisor d. The stage advances only when the user kicks.
                        if (app.frsts == 0) {
                            app.bxy[0][1] = app.bxy[0][0] + app.ang * app.scale;
                            if (app.ang >= 0) {
                                app.bxy[1][1] = app.bxy[1][0] - (10 - app.ang) * app.scale;
                            } else {
                                app.bxy[1][1] = app.bxy[1][0] - (10 + app.ang) * app.scale;
                            }
                        } else if (app.frsts == 1) {
                            app.scale = 3 * (1 + app.pw / 10) / 2;
                            app.bxy[0][1] = app.bxy[0][0] + app.ang * app.scale;
                            if (app.ang >= 0) {
                                app.bxy[1][1] = app.bxy[1][0] - (10 - app.ang) * app.scale;
                            } else {
                                app.bxy[1][1] = app.bxy[1][0] - (10 + app.ang) * app.scale;
                            }
                        } else if (app.frsts == 2) {
                            app.scalec = 3 * (1 + 4 * (app.pw / 10) / 5) / 2;
                            app.bxy[0][2] = app.bxy[0][1] + app.crv * app.scalec;
                            if (app.crv >= 0) {
                                app.bxy[1][2] = app.bxy[1][1] - (10 - app.crv) * app.scalec;
                            } else {
                                app.bxy[1][2] = app.bxy[1][1] - (10 + app.crv) * app.scalec;
                            }
                            app.dup = 1;
                            app.d = (app.bxy[1][0] - app.bxy[1][2]) / 20 + 1;
                        }
                        if (app.ukicking && app.frsts < 3) {
                            app.frsts++;
                        }
                        app.adir = 0;
                        app.shscr = false;
                    }
                    break;
                default:
                    // left soft key: back to the menu
                    if (keyCode == -6 && !app.checkPause) {
                        // Leaving resets gamePaint, so a later return restarts the pause count.
                        // Screen 9 is the in-match menu (continue, new game, main menu) and is
                        // used while a match is under way.
                        app.gamePaint = 0;
                        if (app.game == 1) {
                            app.screen = 9;
                        } else {
                            app.screen = 2;
                        }
                        app.no = 1;
                        app.display.setCurrent(app.intro);
                    }
                    // right soft key: toggle pause
                    if (keyCode == -7) {
                        app.checkPause = !app.checkPause;
                        repaint();
                    }
                    if (keyCode == KEY_NUM0 && !app.checkPause) {}
                    if (keyCode == KEY_NUM1 && !app.checkPause) {}
                    break;
            }
        }

        public void keyReleased(int keyCode) {
            switch (getGameAction(keyCode)) {
                case UP:
                    if (!app.checkPause) {}
                    break;
                case LEFT:
                    if (!app.checkPause) {}
                    break;
                case RIGHT:
                    if (!app.checkPause) {}
                    break;
                case DOWN:
                    if (!app.checkPause) {}
                    break;
                case FIRE:
                    if (!app.checkPause) {}
                    break;
                default:
                    break;
            }
        }

        /**
         * Match tick. If the canvas is not shown after painting twice, because the host covered it
         * or another screen took over, the match is paused instead of repainted; otherwise the
         * repaint moves the match one step.
         */
        public void scroll() {
            if (!app.gameCanvas.isShown() && app.gamePaint == 2) {
                app.checkPause = true;
            } else {
                repaint();
            }
        }
    }

    /**
     * Routes each timer tick: screen 10 goes to the match canvas, and every other screen goes to
     * Intro.scroll1.
     */
    static class FieldMover extends TimerTask {
        private final EuroFreeKick app;

        FieldMover(EuroFreeKick kick) {
            app = kick;
        }

        public void run() {
            if (app.screen == 10) {
                app.gameCanvas.scroll();
            } else {
                app.intro.scroll1();
            }
        }
    }

    /**
     * Canvas for everything outside the match. paint draws according to screen; scroll1, run on
     * each timer tick, acts on a pending fire press, moves the carousel and help text, refreshes
     * menu labels and repaints; keyPressed moves the selection and records fire for scroll1.
     */
    public static class Intro extends FullCanvas {
        private final EuroFreeKick app;

        public Intro(EuroFreeKick kick) {
            app = kick;
        }

        public void paint(Graphics graphics) {
            DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
            // cont counts paints; on the loading screen it drives both the progress bar, 5 px per
            // paint, and the loading stages.
            app.cont++;
            switch (app.screen) {
                case 0:
                    // loading screen: images are created in steps
                    graphics.drawImage(app.imgg[3], 0, 0, 20);
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(39, 192, app.cont * 5, 8);
                    // Loading stages by paint count, each guarded by a null test so it runs once:
                    // backgrounds from paint 5, team images from paint 13, the other pictures and
                    // setup at paint 20. Each crtimg call rebuilds bg2 from bg[1], so the
                    // backgrounds must come first.
                    if (app.cont >= 5 && app.bg[0] == null) {
                        app.crtimg(0, 9, graphics, app.bg, app.bgnm);
                    }
                    if (app.cont >= 13 && app.cntry[0][0] == null) {
                        for (int n = 0; n <= 3; n++) {
                            app.crtimg(0, 10, graphics, app.cntry[n], app.cntrynm[n]);
                        }
                    }
                    if (app.cont >= 20) {
                        // flw, the flag width, spaces the selection carousel.
                        app.flw = app.cntry[0][0].getWidth();
                        if (app.imgg[2] == null) {
                            app.crtimg(0, 7, graphics, app.imgg, app.imggname);
                        }
                        // Order matters: initpara needs w, inittext fills the text arrays the help
                        // screens draw, dtcphn then sets this screen's layout over inittext's, and
                        // the sounds must be loaded before the title tune is played.
                        app.initpara();
                        app.inittext();
                        app.dtcphn();
                        app.intsnd(2);
                        app.screen = 1;
                        app.count = 0;
                        app.fireReady = 0;
                        app.playsnd(0, 100);
                        app.screen = 1;
                        app.count = 0;
                        // fireReady 5 unlocks fire handling in scroll1, so presses during loading
                        // are ignored.
                        app.fireReady = 5;
                    }
                    break;
                case 1:
                    app.intcnt++;
                    // intcnt runs from 0 to 10 and imgg[4] is skipped whenever intcnt is a
                    // multiple of 5, so it blinks; the loading picture is released.
                    graphics.drawImage(app.imgg[0], 0, 0, 20);
                    app.imgg[3] = null;
                    if (app.intcnt % 5 != 0) {
                        graphics.drawImage(app.imgg[4], 40, 190, 20);
                    }
                    if (app.intcnt > 10) {
                        app.intcnt = 0;
                    }
                    app.fireReady = 5;
                    break;
                case 2:
                    // The title pictures are released here, since no later screen draws them.
                    app.xy = 0;
                    app.imgg[0] = null;
                    app.imgg[4] = null;
                    graphics.drawImage(app.imgg[1], 0, 0, 20);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    graphics.setClip(0, 0, app.w, app.h);
                    Menu.drawMenu(graphics, app.menu, app.x, app.y, app.no, app.imgg[2]);
                    break;
                case 3:
                    graphics.drawImage(app.imgg[1], 0, 0, 20);
                    app.anim(graphics, 2);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    graphics.setColor(16763904);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    // Layout by mode. Page mode (scrl false, pgw true) hands the lines and y1 to
                    // Menu.drawscrltext and adds the Up/Down markers; typewriter mode (both false)
                    // reveals 3 characters per paint; scroll mode uses drawscrltext while scroll1
                    // moves y1.
                    if (!app.scrl && app.pgw) {
                        Menu.drawscrltext(graphics, app.game2play, app.w, app.h, app.start, app.endp,
                                app.fs, app.x1, app.y1);
                        app.drtrng(graphics, 0);
                        break;
                    }
                    if (!app.scrl && !app.pgw) {
                        app.drawchrtext(graphics, app.game2play, 3, 0);
                        break;
                    }
                    if (app.scrl) {
                        Menu.drawscrltext(graphics, app.game2play, app.w, app.h, app.start, app.endp,
                                app.fs, app.x1, app.y1);
                    }
                    break;
                case 4:
                    graphics.drawImage(app.imgg[1], 0, 0, 20);
                    app.anim(graphics, 2);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    graphics.setColor(16763904);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    if (!app.scrl && app.pgw) {
                        Menu.drawscrltext(graphics, app.how2play, app.w, app.h, app.start, app.endp,
                                app.fs, app.x1, app.y1);
                        app.drtrng(graphics, 1);
                        break;
                    }
                    if (!app.scrl && !app.pgw) {
                        app.drawchrtext(graphics, app.how2play, 3, 1);
                        break;
                    }
                    if (app.scrl) {
                        Menu.drawscrltext(graphics, app.how2play, app.w, app.h, app.start, app.endp,
                                app.fs, app.x1, app.y1);
                    }
                    break;
                case 5:
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, app.w, app.h);
                    graphics.drawImage(app.imgg[1], 0, 0, 20);
                    app.anim(graphics, 2);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    graphics.setColor(16763904);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    if (!app.scrl && app.pgw) {
                        Menu.drawscrltext(graphics, app.about, app.w, app.h, app.start, app.endp,
                                app.fs, app.x1, app.y1);
                        app.drtrng(graphics, 2);
                        break;
                    }
                    if (!app.scrl && !app.pgw) {
                        app.drawchrtext(graphics, app.about, 3, 2);
                        break;
                    }
                    if (app.scrl) {
                        Menu.drawscrltext(graphics, app.about, app.w, app.h, app.start, app.endp,
                                app.fs, app.x1, app.y1);
                    }
                    break;
                case 6:
                    // Ends the MIDlet.
                    app.destroyApp(false);
                    app.notifyDestroyed();
                    break;
                case 8:
                    {
                        // team selection
                        graphics.drawImage(app.imgg[1], 0, 0, 20);
                        app.anim(graphics, 3);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        graphics.setColor(255, 0, 0);
                        graphics.setClip(0, 0, app.w, app.h);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        // Each flag is drawn twice, the second copy one strip width to the left (4
                        // flags × 2 flw), so the strip wraps as fx moves; the opponent strip uses
                        // 3 flags and a 3-flag shift. The name shown above is that of the team
                        // under the fixed frame drawn below.
                        int arrowY = 72;
                        graphics.drawImage(app.bg[9], 138, arrowY, 20);
                        directGraphics.drawImage(app.bg[9], 30, arrowY, 20, 8192);
                        if (app.slct == 0) {
                            graphics.setColor(255, 255, 0);
                            graphics.drawString("Select your Team.", app.w / 2, app.h - 80, 17);
                            graphics.setColor(255, 255, 0);
                            graphics.drawString(app.flnm[app.ut], app.w / 2, 70, 17);
                            for (int n = 0; n <= 3; n++) {
                                graphics.drawImage(app.cntry[app.seq[n]][0], app.fx + n * app.flw * 2,
                                        app.h / 2, 17);
                                graphics.drawImage(app.cntry[app.seq[n]][0],
                                        app.fx + n * app.flw * 2 - app.flw * 2 * 4, app.h / 2, 17);
                            }
                        }
                        if (app.slct == 1) {
                            graphics.setColor(255, 255, 0);
                            graphics.drawString("Select Opponent.", app.w / 2, app.h - 80, 17);
                            graphics.setColor(255, 255, 0);
                            graphics.drawString(app.flnm[app.otp], app.w / 2, 70, 17);
                            for (int n = 0; n <= 2; n++) {
                                graphics.drawImage(app.cntry[app.seq[n]][0], app.fx + n * app.flw * 2,
                                        app.h / 2, 17);
                                graphics.drawImage(app.cntry[app.seq[n]][0],
                                        app.fx + n * app.flw * 2 - app.flw * 2 * 3, app.h / 2, 17);
                            }
                        }
                        graphics.setColor(255, 255, 0);
                        graphics.drawRect(65, app.h / 2 - 5, 43, 25);
                        break;
                    }
                case 9:
                    graphics.drawImage(app.imgg[1], 0, 0, 20);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    graphics.setClip(0, 0, app.w, app.h);
                    Menu.drawMenu(graphics, app.Exmenu, app.x, app.y, app.no, app.imgg[2]);
                    break;
                case 10:
                    // Hands over to the match canvas. gamePaint 0 restarts the pause count, and
                    // since screen is now 10, FieldMover sends the following ticks to
                    // GameCanvas.scroll.
                    app.gamePaint = 0;
                    if (app.gameend == 1) {
                        app.gameend = 0;
                    }
                    app.display.setCurrent(app.gameCanvas);
                    break;
                case 11:
                    // game over
                    graphics.setColor(33, 144, 11);
                    graphics.setColor(84, 136, 0);
                    graphics.fillRect(0, 0, app.w, app.h);
                    graphics.setColor(255, 255, 255);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    // A win shows imgg[5] and the winning line; a loss shows imgg[6]. Both show
                    // the final urscr : opscr and imgg[7].
                    if (app.gwin) {
                        graphics.drawImage(app.imgg[5], app.w / 2 - 20, 0, 17);
                        graphics.drawString("You WON the EURO 2004 Cup!", app.w / 2, app.h - 30, 17);
                        graphics.drawString("  " + app.urscr, app.w / 2 - 12, app.h - 15, 17);
                        graphics.drawString(" : ", app.w / 2, app.h - 15, 17);
                        graphics.drawString("  " + app.opscr, app.w / 2 + 6, app.h - 15, 17);
                        graphics.drawImage(app.imgg[7], app.w / 2, app.h - 90, 17);
                        break;
                    }
                    graphics.drawImage(app.imgg[6], -10, app.h + 20, 36);
                    graphics.drawString("A tough fight, but your", app.w / 2, 10, 17);
                    graphics.drawString("opponents get the glory.", app.w / 2, 24, 17);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    graphics.drawString("  " + app.urscr, app.w / 2 - 16, 42, 17);
                    graphics.drawString(" : ", app.w / 2, 42, 17);
                    graphics.drawString("  " + app.opscr, app.w / 2 + 7, 42, 17);
                    graphics.drawImage(app.imgg[7], app.w / 2, 60, 17);
                    break;
                case 12:
                    // match loading screen
                    graphics.setColor(0, 102, 25);
                    graphics.fillRect(0, 0, app.w, app.h);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    graphics.setColor(255, 255, 0);
                    graphics.drawString("\u00a9 Brightkick Games", app.w / 2, app.h - 15, 17);
                    graphics.setColor(255, 255, 0);
                    graphics.drawString("Vs", app.w / 2, 20, 17);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    graphics.drawImage(app.cntry[app.ut][0], app.w / 2 - 40, 20, 17);
                    graphics.drawString(app.flnm[app.ut], app.w / 2 - 40, 40, 17);
                    graphics.drawString(app.flnm[app.otp], app.w / 2 + 40, 40, 17);
                    graphics.drawImage(app.cntry[app.otp][0], app.w / 2 + 40, 20, 17);
                    graphics.drawString("LOADING...", app.w / 2, app.h - 50, 17);
                    // ld grows by 2 per paint and fills the bar; during the first 8 paints (ld up
                    // to 15), the wall size dfw and dfh and the team imgl are set. scroll1 moves
                    // on to the match once ld exceeds w - 63; with w 176 that is ld 114, on about
                    // the 57th paint.
                    if (app.ld <= 15) {
                        app.dfw = app.cntry[app.ut][7].getWidth();
                        app.dfh = app.cntry[app.otp][7].getHeight() - 20;
                        app.ld += 2;
                        if (app.cnt % 2 == 0) {
                            app.imgl = app.ut;
                        } else {
                            app.imgl = app.otp;
                        }
                    } else {
                        app.ld += 2;
                    }
                    graphics.setColor(255, 0, 0);
                    graphics.drawRect(30, app.h - 30, app.w - 60, 7);
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(31, app.h - 29, app.ld, 6);
                    break;
                default:
                    break;
            }
        }

        /**
         * Per-tick step for the non-match screens. A fire press (fire 1) is acted on only once
         * fireReady is 5, and each action clears fire unless it must carry over to the next tick.
         */
        public void scroll1() {
            if (app.fire == 1 && app.fireReady == 5) {
                switch (app.screen) {
                    case 1:
                        app.screen = 2;
                        app.fire = 0;
                        break;
                    case 2:
                        app.kpr = false;
                        switch (app.no) {
                            // Main menu item by no: 1 resumes a match under way, or otherwise runs
                            // initpara and opens team selection; 2, 3 and 5 open the help screens
                            // with their text back at its start; 4 toggles sound; 6 exits.
                            case 1:
                                if (app.gameend != 1 && app.game == 1) {
                                    app.screen = 10;
                                    app.fire = 0;
                                    app.no = 1;
                                } else {
                                    app.screen = 8;
                                    app.fire = 0;
                                    app.no = 1;
                                    app.initpara();
                                }
                                app.fire = 0;
                                app.no = 1;
                                app.y1 = app.init;
                                app.inc = 1;
                                app.cntri = 1;
                                app.cntrj = 1;
                                break;
                            case 2:
                                app.screen = 3;
                                app.fire = 0;
                                app.y1 = app.init;
                                app.inc = 1;
                                app.cntri = 1;
                                app.cntrj = 1;
                                break;
                            case 3:
                                app.screen = 4;
                                app.fire = 0;
                                app.y1 = app.init;
                                app.inc = 1;
                                app.cntri = 1;
                                app.cntrj = 1;
                                break;
                            case 4:
                                if (app.sound == 0) {
                                    app.sound = 1;
                                    app.fire = 0;
                                    break;
                                }
                                if (app.sound == 1) {
                                    app.sound = 0;
                                    app.fire = 0;
                                }
                                break;
                            case 5:
                                app.screen = 5;
                                app.fire = 0;
                                app.y1 = app.init;
                                app.inc = 1;
                                app.cntri = 1;
                                app.cntrj = 1;
                                break;
                            case 6:
                                app.screen = 6;
                                app.destroyApp(false);
                                app.notifyDestroyed();
                                break;
                            default:
                                break;
                        }
                        break;
                    case 8:
                        // The first fire fixes the user's team and builds the opponent strip: for
                        // ut 2, seq starts 0, 1, 3, and ot 1 begins on team 1. The loop fills seq
                        // from tmi, which initintro set to 0 through initpara.
                        if (app.slct == 0) {
                            app.slct = 1;
                            app.fire = 0;
                            // opponents are the teams other than the chosen one
                            for (int team = 0; team <= 3; team++) {
                                if (team != app.ut) {
                                    app.seq[app.tmi] = (byte) team;
                                    app.tmi++;
                                }
                            }
                            app.ot = 1;
                            app.otp = app.seq[app.ot];
                            app.fx = 28;
                            app.fc = 0;
                            break;
                        }
                        // The second fire opens the match loading screen and leaves fire at 1, so
                        // the case 12 check runs on every tick until loading is done.
                        if (app.slct == 1) {
                            app.screen = 12;
                            app.fire = 1;
                        }
                        break;
                    case 9:
                        // In-match menu: 1 continues, 2 starts a new match through team selection,
                        // and 3 returns to the main menu with the match still resumable.
                        switch (app.no) {
                            case 1:
                                app.screen = 10;
                                app.fire = 0;
                                app.no = 1;
                                app.game = 1;
                                app.gameend = 0;
                                break;
                            case 2:
                                app.screen = 8;
                                app.fire = 0;
                                app.game = 0;
                                app.gameend = 1;
                                app.initpara();
                                break;
                            case 3:
                                app.screen = 2;
                                app.fire = 0;
                                app.no = 1;
                                app.game = 1;
                                app.gameend = 0;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 11:
                        app.screen = 2;
                        app.fire = 0;
                        app.y1 = app.init;
                        app.inc = 1;
                        app.cntri = 1;
                        app.cntrj = 1;
                        break;
                    case 12:
                        if (app.ld > app.w - 63) {
                            app.screen = 10;
                            app.ld = 0;
                            app.fire = 0;
                        }
                        break;
                    default:
                        app.screen = 2;
                        app.fire = 0;
                        app.y1 = app.init;
                        app.inc = 1;
                        app.cntri = 1;
                        app.cntrj = 1;
                        break;
                }
            }
            // A key sets fr, and the strip then moves 20 px per tick until fc reaches two flag
            // widths. The selection then steps by one (ut, or ot and then otp, wrapping), and fr
            // returns to 0, which re-enables the arrow keys and fire. fx wraps by a whole strip so
            // the drawn copies stay on screen.
            if (app.screen == 8) {
                // flag carousel scrolling
                if (app.fr == 6) {
                    if (app.slct == 0) {
                        app.fx += 20;
                        app.fc += 20;
                        if (app.fx >= app.flw * 7) {
                            app.fx = app.fx - 2 * app.flw * 4;
                        }
                        if (app.fc >= app.flw * 2) {
                            app.fr = 0;
                            app.fc = 0;
                            app.ut--;
                            if (app.ut < 0) {
                                app.ut = 3;
                            }
                        }
                    } else if (app.slct == 1) {
                        app.fx += 20;
                        app.fc += 20;
                        if (app.fx >= app.flw * 5) {
                            app.fx = app.fx - app.flw * 2 * 3;
                        }
                        if (app.fc >= app.flw * 2) {
                            app.fr = 0;
                            app.fc = 0;
                            app.ot--;
                            if (app.ot < 0) {
                                app.ot = 2;
                            }
                            app.otp = app.seq[app.ot];
                        }
                    }
                } else if (app.fr == 4) {
                    if (app.slct == 0) {
                        app.fx -= 20;
                        app.fc += 20;
                        if (app.fx <= -app.flw) {
                            app.fx = app.fx + app.flw * 2 * 4;
                        }
                        if (app.fc >= app.flw * 2) {
                            app.fr = 0;
                            app.fc = 0;
                            app.ut++;
                            if (app.ut > 3) {
                                app.ut = 0;
                            }
                        }
                    } else if (app.slct == 1) {
                        app.fx -= 20;
                        app.fc += 20;
                        if (app.fx <= -app.flw) {
                            app.fx = app.fx + app.flw * 2 * 3;
                        }
                        if (app.fc >= app.flw * 2) {
                            app.fr = 0;
                            app.fc = 0;
                            app.ot++;
                            if (app.ot > 2) {
                                app.ot = 0;
                            }
                            app.otp = app.seq[app.ot];
                        }
                    }
                }
            }
            // Menu labels follow the state on every tick.
            if (app.sound == 0) {
                app.menu[3] = "Sound (on)";
            } else {
                app.menu[3] = "Sound (off)";
            }
            if (app.gameend == 0 && app.game == 1) {
                app.menu[0] = "Continue2play";
            } else if (app.gameend == 1 && app.game == 1) {
                app.menu[0] = "Play again";
            } else {
                app.menu[0] = "Start2play";
            }
            // Scroll mode moves the help text up 1 px per tick.
            if (app.scrl && app.screen > 2 && app.screen < 6) {
                app.movetext(1, -1);
            }
            repaint();
        }

        /**
         * Moves the menu selection no, pages help text, starts carousel steps and records fire
         * presses for scroll1.
         */
        public void keyPressed(int keyCode) {
            switch (getGameAction(keyCode)) {
                case UP:
                    // On the menus, no wraps: 1 to 6 on the main menu and 1 to 3 on screens 8 and
                    // 9; selno and sely follow as a pointer position.
                    if (app.screen == 2 || app.screen == 8 || app.screen == 9) {
                        if (app.selno > 1) {
                            app.selno--;
                            app.sely -= 15;
                        }
                        if (app.selno <= 1) {
                            app.selno = 1;
                        }
                        app.no--;
                        if (app.screen == 2 && app.no < 1) {
                            app.fire = 0;
                            app.sely = 160;
                            app.selno = 6;
                            app.no = 6;
                        } else if (app.screen == 8 && app.no < 1) {
                            app.fire = 0;
                            app.sely = 160;
                            app.selno = 7;
                            app.no = 3;
                        } else if (app.screen == 9 && app.no < 1) {
                            app.fire = 0;
                            app.sely = 160;
                            app.selno = 7;
                            app.no = 3;
                        }
                    }
                    // Page mode moves back one page by lnshft * fs px (7 × 14 = 98 at 176 × 208).
                    // Typewriter mode, once the current page has finished typing, restarts from
                    // page 1.
                    if (app.screen > 2 && app.screen < 6 && !app.scrl && app.inc > 1) {
                        if (!app.scrl && app.pgw) {
                            app.movetext(2, app.lnshft * app.fs);
                            app.inc--;
                            break;
                        }
                        if (!app.dpt) {
                            app.inc = 1;
                            app.cntri = 1;
                            app.cntrj = 1;
                        }
                    }
                    break;
                case LEFT:
                    if (app.fr == 0 && app.screen == 8) {
                        app.fr = 4;
                    }
                    break;
                case RIGHT:
                    if (app.fr == 0 && app.screen == 8) {
                        app.fr = 6;
                    }
                    break;
                case DOWN:
                    if (app.screen == 2 || app.screen == 8 || app.screen == 9) {
                        if (app.selno <= 6) {
                            app.selno++;
                            app.sely += 15;
                        }
                        app.no++;
                        if (app.screen == 2 && app.no > 6) {
                            app.fire = 0;
                            app.sely = 70;
                            app.selno = 1;
                            app.no = 1;
                        } else if (app.screen == 8 && app.no > 3) {
                            app.fire = 0;
                            app.sely = 70;
                            app.selno = 1;
                            app.no = 1;
                        } else if (app.screen == 9 && app.no > 3) {
                            app.fire = 0;
                            app.sely = 70;
                            app.selno = 1;
                            app.no = 1;
                        }
                    }
                    // Paging forward: page mode shifts the text up by one page, and typewriter
                    // mode moves to the next page with cntri on its first line and y1 at 70.
                    if (app.screen > 2 && app.screen < 6 && !app.scrl && app.inc < app.pg[app.screen - 3]) {
                        if (!app.scrl && app.pgw) {
                            app.movetext(2, -app.lnshft * app.fs);
                            app.inc++;
                            break;
                        }
                        if (!app.dpt) {
                            app.inc++;
                            app.cntri = (app.inc - 1) * app.lpp;
                            app.cntrj = 1;
                            app.y1 = 70;
                            app.cntri++;
                        }
                    }
                    break;
                case FIRE:
                    // A press is recorded only after the previous one was handled and while the
                    // carousel is idle.
                    if (app.fire == 0 && app.fr == 0) {
                        app.fire = 1;
                    }
                    break;
                default:
                    // left soft key acts as fire
                    if (keyCode == -6 && app.fire == 0 && app.fr == 0) {
                        app.fire = 1;
                    }
                    // key 0 toggles text scrolling
                    if (keyCode == KEY_NUM0) {
                        // kpr pauses and resumes the automatic scrolling in movetext mode 1.
                        if (app.kpr) {
                            app.kpr = false;
                            break;
                        }
                        app.kpr = true;
                    }
                    break;
            }
        }
    }
}
