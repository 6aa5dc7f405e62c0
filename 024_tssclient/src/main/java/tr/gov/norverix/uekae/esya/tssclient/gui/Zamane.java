/*
 * Main window of a time-stamp client: a folder tree, a file table, and a TimeStampViewer for the
 * chosen file. Tree and table report choices back through setSelected, which fills the table for
 * folders and shows the stamp for files. takeTimeStamp builds a client from the server settings
 * and the typed customer number and password, requests a stamp on a SwingWorker with the button
 * disabled, and then refreshes the table and viewer. main reads server, port and the optional
 * algorithm and folder from the arguments.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import tr.gov.norverix.uekae.esya.tssclient.client.ZDAyar;
import tr.gov.norverix.uekae.esya.tssclient.client.ZDIstemci;

/**
 * Zaman damgası istemcisinin ana penceresi: solda klasörler, sağda klasörün dosyaları
 * ve seçilen dosyanın zaman damgası; altta müşteri numarası ve şifre ile seçilen dosyaya
 * zaman damgası alma.
 * Başlatma: {@code Zamane <sunucu> <port> [özet algoritması] [klasör]}
 */
public class Zamane extends JFrame implements FileSelector {

	static int flowFlag;

	/**
	 * Connection settings fixed at start; each request copies them into a new client
	 * configuration.
	 */
	final String server;
	final int port;
	final String algorithm;

	final JXFileTree tree;
	final JXFileTable table;
	final TimeStampViewer viewer = new TimeStampViewer();
	final JTextField tfCustomerNo = new JTextField(10);
	final JPasswordField pfPassword = new JPasswordField(10);
	final JButton btTimeStamp = new JButton("Zaman Damgası Al");

	public Zamane(String aServer, int aPort, String aAlgorithm, File aFolder) {
		super("Zaman Damgası");
		server = aServer;
		port = aPort;
		algorithm = aAlgorithm;
		// Walks up to the filesystem root of the start folder, e.g. /home/u/docs gives "/", so the
		// tree can reach every folder.
		File root = aFolder.getAbsoluteFile();
		while (root.getParentFile() != null)
			root = root.getParentFile();
		tree = new JXFileTree(root, this);
		table = new JXFileTable(this);
		JMenuItem miTimeStamp = new JMenuItem("Zaman Damgası Al");
		miTimeStamp.addActionListener(e -> takeTimeStamp());
		// The table's context menu gets the same action as the button.
		table.popupMenu.add(miTimeStamp);

		tfCustomerNo.addKeyListener(new ZamaneKeyTypedListener(this));
		tfCustomerNo.addKeyListener(new ZamaneKeyPressedListener(this));
		pfPassword.addKeyListener(new ZamaneSecondKeyTypedListener(this));
		btTimeStamp.addMouseListener(new ZamaneMouseListener(this));

		JPanel pnInput = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnInput.add(new JLabel("Müşteri No:"));
		pnInput.add(tfCustomerNo);
		pnInput.add(new JLabel("Şifre:"));
		pnInput.add(pfPassword);
		pnInput.add(btTimeStamp);

		JSplitPane spRight = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table), viewer);
		spRight.setResizeWeight(0.6);
		JSplitPane spMain = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), spRight);
		spMain.setDividerLocation(250);
		getContentPane().add(spMain, BorderLayout.CENTER);
		getContentPane().add(pnInput, BorderLayout.SOUTH);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(900, 600);
		// Opens the tree at the start folder once all components exist.
		tree.selectFolder(aFolder);
	}

	/**
	 * Ağaçta ya da tabloda seçilen klasörü açar, dosyanın zaman damgasını gösterir.
	 */
	public void setSelected(File aFile) {
		if (aFile == null)
			return;
		if (aFile.isDirectory()) {
			// A folder that is not the tree's current selection is only selected in the tree; the
			// table is filled when the folder is already the tree's selection.
			if (!aFile.equals(tree.getSelectedFolder())) {
				tree.selectFolder(aFile);
				return;
			}
			table.populate(aFile);
			viewer.clear();
		} else {
			// The table keeps the chosen file, and takeTimeStamp reads its target from there.
			table.selectedFile = aFile;
			viewer.showFile(aFile);
		}
	}

	/**
	 * Müşteri numarasına yalnız rakam yazılır.
	 */
	void handleZamaneKeyTyped(KeyEvent aKe) {
		// Typed digits and backspace pass; any other character is consumed, so the customer number
		// holds only digits.
		if (!Character.isDigit(aKe.getKeyChar()) && aKe.getKeyChar() != KeyEvent.VK_BACK_SPACE)
			aKe.consume();
	}

	/**
	 * Müşteri numarasında Enter şifreye geçer.
	 */
	void handleKeyPressed(KeyEvent aKe) {
		if (aKe.getKeyCode() == KeyEvent.VK_ENTER)
			pfPassword.requestFocusInWindow();
	}

	/**
	 * Şifrede Enter zaman damgası alır.
	 */
	void handleSecondZamaneKeyTyped(KeyEvent aKe) {
		if (aKe.getKeyChar() == '\n')
			takeTimeStamp();
	}

	void handleMouseClicked(MouseEvent aMe) {
		// The button is disabled while a request runs, so a click in that time starts nothing.
		if (btTimeStamp.isEnabled())
			takeTimeStamp();
	}

	/**
	 * Seçili dosyaya zaman damgası alır; damga dosyanın yanına .zd olarak yazılır.
	 */
	void takeTimeStamp() {
		final File file = table.selectedFile;
		// A stamp file itself is never stamped.
		if (file == null || !file.isFile() || file.getName().endsWith(ZDIstemci.ZD_UZANTISI)) {
			JOptionPane.showMessageDialog(this, "Zaman damgası alınacak dosyayı seçin.");
			return;
		}
		String customerNo = tfCustomerNo.getText().trim();
		String password = new String(pfPassword.getPassword());
		if (customerNo.isEmpty() || password.isEmpty()) {
			JOptionPane.showMessageDialog(this, "Müşteri numarası ve şifreyi girin.");
			return;
		}
		// A new client per request picks up the current customer number and password.
		final ZDIstemci client = new ZDIstemci(new ZDAyar(server, port, customerNo, password, algorithm));
		btTimeStamp.setEnabled(false);
		new SwingWorker<Void, Void>() {
			protected Void doInBackground() throws Exception {
				client.damgala(file);
				return null;
			}

			protected void done() {
				// Re-enabled on both success and failure.
				btTimeStamp.setEnabled(true);
				try {
					get();
				} catch (Exception ex) {
					JXFileTable.logger.error(ex.getMessage(), ex);
					// get wraps the background failure in an ExecutionException; its cause carries
					// the readable message.
					Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
					JOptionPane.showMessageDialog(Zamane.this, cause.getMessage(), "Hata", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Refilling the table lists the new stamp file; the data file is then shown and
				// set again as the selection.
				table.populate(table.getFolder());
				viewer.showFile(file);
				table.selectedFile = file;
			}
		}.execute();
	}

	public static void main(final String[] aArgs) {
		// Exit code 2 when the server or port is missing; a non-numeric port makes parseInt throw.
		if (aArgs.length < 2) {
			System.err.println("Kullanım: Zamane <sunucu> <port> [özet algoritması] [klasör]");
			System.exit(2);
		}
		// The window is built on the event thread; "Zamane host 318" uses "sha-256" and the user's
		// home folder.
		SwingUtilities.invokeLater(() -> new Zamane(aArgs[0], Integer.parseInt(aArgs[1]),
				aArgs.length > 2 ? aArgs[2] : "sha-256",
				new File(aArgs.length > 3 ? aArgs[3] : System.getProperty("user.home"))).setVisible(true));
	}

}
