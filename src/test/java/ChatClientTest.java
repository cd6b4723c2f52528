/*
 * Tests drive a real ChatClient window while acting as the chat server themselves, through a
 * ServerSocket on a free local port. Each test reaches the client's private widgets by reflection
 * (feld), fires ActionEvents on them (druecken) and polls the widgets with a deadline (warten),
 * because results show up only after a delay. Every test gets a fresh client and server, and both
 * are closed afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Die Tests spielen den Chat-Server selbst und bedienen ein echtes ChatClient-Fenster
public class ChatClientTest {
	private ChatClient chatclient;
	private ServerSocket server;
	
	@Before
	public void setUp() throws Exception {
		chatclient = new ChatClient();
		// Port 0 lets the system choose a free port, so the tests type getLocalPort() into txtPort
		// instead of a fixed number.
		server = new ServerSocket(0);
		// With this timeout, accept() throws SocketTimeoutException after 5 s instead of hanging
		// when the client never connects.
		server.setSoTimeout(5000);
	}
	
	@After
	public void tearDown() throws Exception {
		// nicht über den WindowListener schließen, der ruft System.exit
		chatclient.dispose();
		server.close();
	}
	
	@Test
	public void verbinden() throws Exception {
		verbindenMitServer();
		assertTrue(feld("butSenden").isEnabled());
		assertFalse(feld("butVerbinden").isEnabled());
		assertFalse(feld("txtServer").isEnabled());
		assertFalse(feld("txtPort").isEnabled());
	}
	
	@Test
	public void senden() throws Exception {
		Socket socket = verbindenMitServer();
		// A missing message makes readLine throw after 5 s instead of blocking the test.
		socket.setSoTimeout(5000);
		BufferedReader lesen = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		((TextField) feld("txtName")).setText("Hugo");
		((TextField) feld("txtText")).setText("Hallo");
		druecken("butSenden");
		// Each message arrives as one line of name, colon, space and text.
		assertEquals("Hugo: Hallo", lesen.readLine());
		// Eingabetaste im Textfeld sendet ebenso
		((TextField) feld("txtText")).setText("Tschüss");
		druecken("txtText");
		assertEquals("Hugo: Tschüss", lesen.readLine());
	}
	
	@Test
	public void empfangen() throws Exception {
		Socket socket = verbindenMitServer();
		// Two newline-terminated lines are sent, and each one should become a list item.
		socket.getOutputStream().write("eins\nzwei\n".getBytes());
		List liste = (List) feld("lstAusgabe");
		// die letzte Zeile wird nach dem Anhängen ausgewählt
		warten(() -> liste.getSelectedIndex()==1);
		assertEquals(2, liste.getItemCount());
		assertEquals("eins", liste.getItem(0));
		assertEquals("zwei", liste.getItem(1));
		// schließt der Server, ist die Verbindung wieder frei
		socket.close();
		Label lblVerbindung = (Label) feld("lblVerbindung");
		warten(() -> lblVerbindung.getText().equals("keine Verbindung"));
		assertTrue(feld("butVerbinden").isEnabled());
		assertFalse(feld("butSenden").isEnabled());
	}
	
	@Test
	public void ungueltigerPort() throws Exception {
		List liste = (List) feld("lstAusgabe");
		for (String port : new String[] {"abc","70000"}) {
			((TextField) feld("txtPort")).setText(port);
			druecken("butVerbinden");
			// Only the newest item is checked, so each rejected port must add exactly one message;
			// "70000" is above 65535.
			assertEquals("Bitte gültige Portnummer (0-65535) angeben.", liste.getItem(liste.getItemCount()-1));
			assertTrue(feld("butVerbinden").isEnabled());
			assertTrue(feld("txtPort").isEnabled());
			assertFalse(feld("butSenden").isEnabled());
		}
		// ohne Verbindung sendet die Eingabetaste im Namensfeld nichts
		druecken("txtName");
		// Still two items, one from each rejected port, so Enter in txtName added nothing.
		assertEquals(2, liste.getItemCount());
	}
	
	@Test
	public void verbindungFehlgeschlagen() throws Exception {
		// hier lauscht niemand mehr
		server.close();
		((TextField) feld("txtPort")).setText(""+server.getLocalPort());
		// Enter in the port field starts a connection just like the button, and the now free port
		// refuses it.
		druecken("txtPort");
		List liste = (List) feld("lstAusgabe");
		warten(() -> liste.getItemCount()==1);
		assertTrue(liste.getItem(0).startsWith("FEHLER: "));
		assertTrue(feld("butVerbinden").isEnabled());
		assertTrue(feld("txtServer").isEnabled());
		assertTrue(feld("txtPort").isEnabled());
	}
	
	// Verbinden mit dem Testserver, bis "Verbindung steht"
	private Socket verbindenMitServer() throws Exception {
		((TextField) feld("txtPort")).setText(""+server.getLocalPort());
		druecken("butVerbinden");
		// This blocks until the client connects or the 5 s timeout fails the test.
		Socket socket = server.accept();
		Label lblVerbindung = (Label) feld("lblVerbindung");
		// The label changes only after the connection is set up, so it is polled.
		warten(() -> lblVerbindung.getText().equals("Verbindung steht"));
		return socket;
	}
	
	// Button drücken bzw. Eingabetaste im Feld
	private void druecken(String name) throws Exception {
		Component komponente = feld(name);
		// A direct ACTION_PERFORMED event reaches the component's listeners just as a click or
		// Enter would.
		komponente.dispatchEvent(new ActionEvent(komponente,ActionEvent.ACTION_PERFORMED,""));
	}
	
	private Component feld(String name) throws Exception {
		// A wrong name throws NoSuchFieldException, and only fields declared in ChatClient itself
		// are found.
		java.lang.reflect.Field feld = ChatClient.class.getDeclaredField(name);
		feld.setAccessible(true);
		return (Component) feld.get(chatclient);
	}
	
	private void warten(BooleanSupplier bedingung) throws InterruptedException {
		// The condition is checked every 20 ms for up to 5000 ms, so about 250 checks at most.
		long ende = System.currentTimeMillis()+5000;
		while (!bedingung.getAsBoolean() && System.currentTimeMillis()<ende) {
			Thread.sleep(20);
		}
		// Checking again after the loop turns a timeout into a failed assertion.
		assertTrue(bedingung.getAsBoolean());
	}
}
