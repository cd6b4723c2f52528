import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * Reads the server's lines until the stream ends. When readLine returns null, the server has
 * closed the connection, and the loop exits.
 */
public class EmpfangenThread extends Thread {
	// brauche Referenz auf den Hauptthread
	private ChatClient chatclient;
	// Socket der bestehenden Verbindung
	private Socket socket;
	
	public EmpfangenThread(ChatClient chatclient, Socket socket) {
		this.chatclient = chatclient;
		this.socket = socket;
	}
	
	@Override
	public void run() {
		// Eingabestream lesen (wird am Ende mitsamt Socket geschlossen)
		try (BufferedReader lesen = new BufferedReader(
				new InputStreamReader(socket.getInputStream()))) {
			
			// eine Zeile vom Server lesen...
			System.out.println("Ich lese");
			// readLine blocks until a full line arrives, which is why this loop runs on its own
			// thread.
			String zeile = lesen.readLine();
			System.out.println("Ich habe gelesen");
			// Schleife bis es nichts mehr gibt...
			while (zeile!=null) {
				// Empfangenes an den Hauptthread übergeben
				System.out.println(zeile);
				chatclient.textAusgeben(zeile);
				// nächste Zeile lesen
				zeile = lesen.readLine();
			}
			System.out.println("Ende");
		} catch (IOException e) {
			// Fehler - auf dem Bildschirm anzeigen
			chatclient.textAusgeben("FEHLER: "+e.getLocalizedMessage());
		}
		// Verbindung ist beendet - Eingabefelder wieder freigeben
		chatclient.keineVerbindung();
	}
}
