/*
 * Drives the sign-in form against Host's local TLS server, which answers 0x01 only to ACCOUNT.
 * Refused inputs must leave AuthForm current with a message, and the right ones must reach
 * MainCanvas. Both tests share one MIDlet, so they run in name order: refusals first, before
 * sign-in replaces the form.
 */
import static org.junit.Assert.*;

import java.net.ServerSocket;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Signs in through AuthForm as BlackJack shows it at start, against a server socket on 127.0.0.1. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AuthTest {
	static BlackJack jack;
	static AuthForm form;

	@BeforeClass
	public static void start() throws Exception {
		jack = Host.start();
		form = (AuthForm) jack.getDisplay().getCurrent();
	}

	@Test
	public void refusalsKeepTheForm() throws Exception {
		ServerSocket server = Host.serve();
		Host.submit(jack, "12345678", "2468", "2469");
		assertTrue(Host.text(form).contains("Pasword incorrect."));
		// 1357 matches in both fields but not ACCOUNT's password, so the server answers 0x02.
		Host.submit(jack, "12345678", "1357", "1357");
		assertTrue(Host.text(form).contains("Login failed."));
		// With the server closed, the same valid input cannot connect.
		server.close();
		Host.submit(jack, "12345678", "2468", "2468");
		assertTrue(Host.text(form).contains("Connection failed."));
		assertSame(form, jack.getDisplay().getCurrent());
	}

	@Test
	public void signInShowsTheTableAndRemembersIt() throws Exception {
		Host.serve();
		Host.submit(jack, "12345678", "2468", "2468");
		assertTrue(Host.text(form).contains("Please Wait..."));
		assertTrue(Host.text(form).contains("Login Success, enjoy!"));
		assertTrue(jack.getDisplay().getCurrent() instanceof MainCanvas);
		assertEquals(1, RecordStore.openRecordStore(BlackJack.STORE, false).getNumRecords());
	}
}
