// Stand-in für den Chat-Server, für den der ChatClient geschrieben ist (nicht Teil des Programms).
// Start: java stubs/ChatServer.java [port]  (ohne Angabe Port 4711)
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

public class ChatServer {
	// alle verbundenen Clients zum Weiterschicken
	private static ArrayList<PrintWriter> clients = new ArrayList<PrintWriter>();
	
	public static void main(String[] args) throws IOException {
		int port = (args.length>0) ? Integer.parseInt(args[0]) : 4711;
		ServerSocket serversocket = new ServerSocket(port);
		System.out.println("ChatServer wartet auf Port "+port);
		// jeder Client bekommt seinen eigenen Thread
		while (true) {
			Socket socket = serversocket.accept();
			new Thread(() -> bedienen(socket)).start();
		}
	}
	
	private static void bedienen(Socket socket) {
		PrintWriter schreiben = null;
		try {
			BufferedReader lesen = new BufferedReader(
					new InputStreamReader(socket.getInputStream()));
			schreiben = new PrintWriter(socket.getOutputStream(),true);
			synchronized (clients) {
				clients.add(schreiben);
			}
			// jede Zeile an alle Clients schicken, den Absender eingeschlossen
			String zeile = lesen.readLine();
			while (zeile!=null) {
				synchronized (clients) {
					for (PrintWriter client : clients) {
						client.println(zeile);
					}
				}
				zeile = lesen.readLine();
			}
		} catch (IOException e) {
			System.out.println("FEHLER: "+e.getLocalizedMessage());
		}
		// Client ist weg - aus der Liste nehmen, die anderen laufen weiter
		synchronized (clients) {
			clients.remove(schreiben);
		}
		try {
			socket.close();
		} catch (IOException e) {
			// nichts mehr zu tun
		}
	}
}
