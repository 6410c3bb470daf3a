import java.io.FileWriter;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.net.ssl.SSLServerSocketFactory;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts BlackJack in MicroEmulator without a display, answers its sign-in, and runs steps on its event thread. */
class Host {
	static final String ACCOUNT = "12345678|2468|660";
	static int port;

	/** Starts the MIDlet with a JAD whose Auth-URL points AuthForm.URL at a sign-in server on 127.0.0.1 (not yet listening). */
	static BlackJack start() throws Exception {
		// Port 0 gives a free port. The probe is closed so serve can bind it later.
		ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		port = probe.getLocalPort();
		probe.close();
		FileWriter jad = new FileWriter("target/test.jad");
		// Replaces everything from the first // on, so only the part of AuthForm.URL before // is
		// kept.
		jad.write("MIDlet-1: BlackJack, , BlackJack\nMIDlet-Name: BlackJack\nMIDlet-Vendor: test\nMIDlet-Version: 1.0\n"
				+ "MicroEdition-Profile: MIDP-2.0\nMicroEdition-Configuration: CLDC-1.1\n"
				+ "Auth-URL: " + AuthForm.URL.replaceFirst("//.*", "//127.0.0.1:" + port) + "\n");
		jad.close();
		Headless.main(new String[] {"--usesystemclassloader", "--device", "touch/device.xml",
				"--propertiesjad", "target/test.jad", "BlackJack"});
		// The MIDlet sets its first screen on its own thread, so wait for it.
		BlackJack jack = (BlackJack) MIDletBridge.getCurrentMIDlet();
		while (jack.getDisplay().getCurrent() == null) Thread.yield();
		return jack;
	}

	/** A TLS sign-in server on the JAD's port, with a key keytool makes: answers 0x01 to ACCOUNT and 0x02 to anything else. */
	static ServerSocket serve() throws Exception {
		// The key is made once per JVM, and later calls reuse it through these properties. They
		// must be set before the default SSL factory is first used, which reads them once.
		if (System.getProperty("javax.net.ssl.keyStore") == null) {
			String keys = Files.createTempDirectory("host").resolve("key.p12").toString();
			new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
					"-keyalg", "RSA", "-alias", "auth", "-dname", "CN=127.0.0.1", "-storepass", "changeit", "-keystore", keys)
					.inheritIO().start().waitFor();
			System.setProperty("javax.net.ssl.keyStore", keys);
			System.setProperty("javax.net.ssl.keyStorePassword", "changeit");
		}
		final ServerSocket server = SSLServerSocketFactory.getDefault().createServerSocket();
		// Set before bind, so the port can be bound again soon after an earlier server on it
		// closed.
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress("127.0.0.1", port));
		new Thread(() -> {
			try {
				// Closing the server makes accept throw, which ends this thread.
				while (true) {
					Socket client = server.accept();
					InputStream in = client.getInputStream();
					byte[] buf = new byte[64];
					// One read of at most 64 bytes, so the whole message must arrive in it.
					int n = in.read(buf);
					client.getOutputStream().write(new String(buf, 0, n).equals(ACCOUNT) ? 1 : 2);
					client.close();
				}
			} catch (Exception closed) {
			}
		}).start();
		return server;
	}

	/** Types into the AuthForm's fields and presses Submit; returns what the canvas draws first, if it is shown. */
	static Screen submit(BlackJack jack, String phone, String password, String retyped) {
		AuthForm form = (AuthForm) jack.getDisplay().getCurrent();
		// Stays empty when the canvas is not shown, as after a refused sign-in.
		Screen first = new Screen();
		run(jack, () -> {
			((TextField) form.get(0)).setString(phone);
			((TextField) form.get(1)).setString(password);
			((TextField) form.get(2)).setString(retyped);
			jack.commandAction(form.OKcom, form);
			// setCurrent takes effect after this step; paint before the emulator does
			jack.getDisplay().callSerially(() -> {
				if (jack.getDisplay().getCurrent() instanceof MainCanvas)
					((MainCanvas) jack.getDisplay().getCurrent()).paint(first);
			});
		});
		return first;
	}

	/** The texts of a Form's StringItems, one a line. */
	static String text(Form form) {
		StringBuffer all = new StringBuffer();
		for (int i = 0; i < form.size(); i++)
			if (form.get(i) instanceof StringItem) all.append(((StringItem) form.get(i)).getText()).append('\n');
		return all.toString();
	}

	/** Runs r on the event thread, then waits until the paints it caused are done. */
	static void run(BlackJack jack, Runnable r) {
		final Throwable[] failed = new Throwable[1];
		// The first round runs r. The next two are empty and finish only after what r queued, such
		// as a callSerially or paint, and then what that queued.
		for (int i = 0; i < 3; i++) {
			final Runnable step = i == 0 ? r : null;
			final boolean[] ran = new boolean[1];
			jack.getDisplay().callSerially(() -> {
				try {
					if (step != null) step.run();
				} catch (Throwable t) {
					// Kept and rethrown after the waits, so the event thread goes on.
					failed[0] = t;
				}
				synchronized (ran) { ran[0] = true; ran.notify(); }
			});
			synchronized (ran) {
				while (!ran[0]) try { ran.wait(); } catch (InterruptedException e) { throw new RuntimeException(e); }
			}
		}
		if (failed[0] != null) throw new RuntimeException(failed[0]);
	}

	/** Graphics that keeps the strings drawn on it. */
	static class Screen extends Graphics {
		/**
		 * Only strings are kept. shows needs a whole drawn string, so "5" does not match "$500".
		 */
		final Vector text = new Vector();
		public void setFont(Font f) {}
		public void setColor(int c) {}
		public void fillRect(int x, int y, int w, int h) {}
		public void drawRect(int x, int y, int w, int h) {}
		public void drawImage(Image i, int x, int y, int a) {}
		public void drawString(String s, int x, int y, int a) { text.addElement(s); }
		boolean shows(String s) { return text.contains(s); }
		public String toString() { return text.toString(); }
	}
}
