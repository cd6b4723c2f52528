import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

// Klasse, die den Verbindungsaufbau macht
public class VerbindenThread extends Thread {
	// brauche Referenz auf den Hauptthread
	private ChatClient chatclient;
	// Servername und Port
	private String server;
	private int port;
	// Socket der Verbindung
	private Socket socket;
	
	public VerbindenThread(ChatClient chatclient, String server,int port) {
		this.chatclient = chatclient;
		this.server = server;
		this.port = port;
	}
	
	@Override
	public void run() {
		try {
			// Verbindungsaufbau
			socket = new Socket(server,port);
			// Hauptthread über Erfolg informieren
			chatclient.verbindungOK();
			// Empfangsklasse starten
			(new EmpfangenThread(chatclient,socket)).start();
		} catch (UnknownHostException e) {
			// Verbindungsfehler - im TextFeld anzeigen
			chatclient.keineVerbindung();
			chatclient.textAusgeben("FEHLER: "+e.getLocalizedMessage());
		} catch (IOException e) {
			// Ein-/Ausgabefehler - im TextFeld anzeigen
			chatclient.keineVerbindung();
			chatclient.textAusgeben("FEHLER: "+e.getLocalizedMessage());
		}
	}
	// das wird von aussen aufgerufen, läuft also nicht in diesem Thread
	public void senden (String text) {
		// Den Text einfach senden
		try {
			// A new writer is created on each call over the same output stream; with autoflush,
			// println already flushes the text.
			PrintWriter schreiben = new PrintWriter(socket.getOutputStream(),true);
			// ausgeben und flushen
			schreiben.println(text);
			schreiben.flush();
			// PrintWriter wirft keine Ausnahme, Schreibfehler nur über checkError
			if (schreiben.checkError()) {
				chatclient.textAusgeben("FEHLER: Text konnte nicht gesendet werden");
			}
		} catch (IOException e) {
			// Fehler (sonst machen wir nichts)
			chatclient.textAusgeben("FEHLER: "+e.getLocalizedMessage());
		}
	}
	
}
