import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ChatClient extends Frame {
	// Komponenten zum Anzeigen
	private TextField txtServer = new TextField("localhost",20);
	private TextField txtPort = new TextField("4711",8);
	private Button butVerbinden = new Button("Verbinden");
	private Label lblVerbindung = new Label("keine Verbindung");
	private List lstAusgabe = new List();
	private TextField txtName = new TextField("Hugo",10);
	private TextField txtText = new TextField(40);
	private Button butSenden = new Button("Senden");
	
	// Systemdaten zum Verbindungsaufbau
	private String server;
	private int port;
	
	// Referenz auf den Verbindenthread (für das Senden von Text)
	private VerbindenThread verbindenthread;
	
	public static void main(String[] args) {
		new ChatClient();
	}
	
	public ChatClient() {
		setTitle("ChatClient");
		setSize(600,400);
		setLayout(new BorderLayout());
		
		// Panel für Server und Buttons oben
		Panel panOben = new Panel(new FlowLayout(FlowLayout.LEFT));
		panOben.add(new Label("Server:"));
		panOben.add(txtServer);
		panOben.add(new Label("Port:"));
		panOben.add(txtPort);
		panOben.add(butVerbinden);
		panOben.add(lblVerbindung);
		// und das kommt oben hin
		add(panOben,BorderLayout.NORTH);
		// Empfangene Texte
		add(lstAusgabe,BorderLayout.CENTER);
		// Unten für das Senden
		Panel panUnten = new Panel(new FlowLayout(FlowLayout.LEFT));
		panUnten.add(new Label("Name:"));
		panUnten.add(txtName);
		panUnten.add(new Label("Text:"));
		panUnten.add(txtText);
		panUnten.add(butSenden);
		// und das kommt unten hin
		add(panUnten,BorderLayout.SOUTH);
		
		// am Anfang ist noch keine Verbindung
		keineVerbindung();
		
		/***************************************************************
		 * EVENTLISTENER                                               *
		 ***************************************************************/
		
		// Button "Verbinden"
		butVerbinden.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				verbinden(); // Methode zum Verbindungsaufbau aufrufen
			}
			
		});
		
		// Eingabefeld Server
		txtServer.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Eingabetaste im Feld für den Servernamen
				verbinden(); // Methode zum Verbindungsaufbau aufrufen
			}
			
		});
		
		// Eingabefeld Port
		txtPort.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Eingabetaste im Feld für den Port
				verbinden(); // Methode zum Verbindungsaufbau aufrufen
			}
			
		});
		
		// Button "Senden"
		butSenden.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Text an den Verbindungsthread schicken zum Senden
				verbindenthread.senden(txtName.getText()+": "+txtText.getText());
			}
			
		});
		
		// Eingabefeld Name
		txtName.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// wie beim Button "Senden", nur mit bestehender Verbindung
				if (butSenden.isEnabled()) {
					// Enter fires here even when no connection exists, so the button's enabled
					// state guards the send the same way it does for the button itself.
					verbindenthread.senden(txtName.getText()+": "+txtText.getText());
				}
			}
			
		});
		
		// Eingabefeld Text
		txtText.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Eingabetaste im Feld für den zu sendenden Text
				if (butSenden.isEnabled()) {
					// This uses the same guard as the name field: sending only happens once
					// verbindungOK has enabled the button.
					verbindenthread.senden(txtName.getText()+": "+txtText.getText());
				}
			}
			
		});
		
		// Fenster zum Beenden bitte schließen
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent arg0) {
				// Programm beenden
				System.exit(0);
			}
		});
		
		// bitte anzeigen
		setVisible(true);
	}
	
	private void verbinden() {
		// Eingabefelder sperren etc.
		butVerbinden.setEnabled(false);
		txtServer.setEnabled(false);
		txtPort.setEnabled(false);
		// Servername abholen
		server = txtServer.getText();
		try {
			// Portnummer aus Eingabefeld lesen
			port = Integer.parseInt(txtPort.getText());
			// Only 0 to 65535 is accepted; anything outside it resets the fields exactly like
			// unparsable input does in the catch block below.
			if ((port<0)||(port>65535)) {
				// Portnummer ungültig - gleiches Prozedere wie bei Eingabefehler
				keineVerbindung();
				textAusgeben("Bitte gültige Portnummer (0-65535) angeben.");
			} else {
				// Den Thread zum Verbindungsaufbau erzeugen...
				// ihm Objekt für die Bearbeitung und Server+Port übergeben
				verbindenthread = new VerbindenThread(this,server,port);
				// und starten
				verbindenthread.start();
			}
		} catch (NumberFormatException e) {
			// Portnummer ungültig - gleiches Prozedere wie bei Fehlereingabe
			keineVerbindung();
			textAusgeben("Bitte gültige Portnummer (0-65535) angeben.");
		}
	}
	
	/**
	 * This is called from VerbindenThread after the socket connects, not from the AWT event
	 * thread.
	 */
	public void verbindungOK() {
		// Eingabefelder sperren etc. - wir haben Verbindung
		butVerbinden.setEnabled(false);
		txtServer.setEnabled(false);
		txtPort.setEnabled(false);
		butSenden.setEnabled(true);
		lblVerbindung.setText("Verbindung steht");
	}
	
	/**
	 * This restores the editable state and is used at startup, on invalid port input, on failed
	 * connection attempts and when the connection ends.
	 */
	public void keineVerbindung() {
		// Eingabefelder zur Änderung freigeben etc.
		butSenden.setEnabled(false);
		butVerbinden.setEnabled(true);
		txtServer.setEnabled(true);
		txtPort.setEnabled(true);
		lblVerbindung.setText("keine Verbindung");
	}
	
	/**
	 * This is called by the receive thread for every incoming line and by the other threads for
	 * error messages.
	 */
	public void textAusgeben (String zeile) {
		// Zeile anhängen
		lstAusgabe.add(zeile);
		// immer nach unten auf die letzte Zeile positionieren
		lstAusgabe.select(lstAusgabe.getItemCount()-1);
	}
}
