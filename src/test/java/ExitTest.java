/*
 * Checks three ways out of BlackJack: Back on the sign-in form, a tap on EXIT and the key code
 * -14, each on a fresh MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	/**
	 * Starts a new MIDlet and server, because the previous one has exited, and signs in with
	 * ACCOUNT's credentials.
	 */
	static MainCanvas signedIn() throws Exception {
		BlackJack jack = Host.start();
		Host.serve();
		Host.submit(jack, "12345678", "2468", "2468");
		return (MainCanvas) jack.getDisplay().getCurrent();
	}

	@Test
	public void quitExitAndKeyMinus14EndTheMidlet() throws Exception {
		BlackJack jack = Host.start();
		AuthForm form = (AuthForm) jack.getDisplay().getCurrent();
		jack.commandAction(form.Backcom, form);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof BlackJack);

		MainCanvas canvas = signedIn();
		canvas.pointerPressed(GameTest.EXIT[0], GameTest.EXIT[1]);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof BlackJack);

		canvas = signedIn();
		canvas.keyPressed(-14);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof BlackJack);
	}
}
