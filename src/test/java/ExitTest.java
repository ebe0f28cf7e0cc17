import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit, in a JVM of its own: it ends the MIDlet. */
public class ExitTest {
    @Test
    public void exitEndsTheMidlet() {
        EuroFreeKick app = Host.start();
        Host.fire();
        Host.press(Canvas.UP);
        Host.press(Canvas.FIRE);
        Host.waitFor(() -> MIDletBridge.getCurrentMIDlet() != app);
        assertNotSame(app, MIDletBridge.getCurrentMIDlet());
    }
}
