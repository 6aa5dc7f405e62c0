package com.lormelix.blo;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKF_TOKEN_INITIALIZED;

import com.lormelix.exception.EtugramCardException;

import controller.CPkcs11;

import java.awt.BorderLayout;
import java.security.ProviderException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * Checks that a card is there and shows the wait screen while it is read.
 */
public class CardStatusBLO {

	private JWindow waitScreen;

	/** Passes when the PKCS#11 library loads and a slot holds an initialised token; else code 74. */
	public void checkCardStatus() throws EtugramCardException {
		try {
			synchronized (CPkcs11.class) {
				for (long slot : CPkcs11.getWrapper().C_GetSlotList(true)) {
					if ((CPkcs11.getTokenInfo(slot).flags & CKF_TOKEN_INITIALIZED) != 0) {
						return;
					}
				}
			}
		} catch (ProviderException | PKCS11Exception e) {
			throw new EtugramCardException(EtugramCardException.CARD_NOT_READ, e.getMessage(), e);
		}
		throw new EtugramCardException(EtugramCardException.CARD_NOT_READ, "Kart bulunamad\u0131");
	}

	/** Shows the message in a small window and keeps it up for at least the given milliseconds. */
	public void loadWaitScreen(String message, int millis) {
		closeWaitScreen();
		waitScreen = new JWindow();
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		panel.add(new JLabel(message, SwingConstants.CENTER), BorderLayout.CENTER);
		waitScreen.getContentPane().add(panel);
		waitScreen.pack();
		waitScreen.setLocationRelativeTo(null);
		waitScreen.setVisible(true);
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public void closeWaitScreen() {
		if (waitScreen != null) {
			waitScreen.dispose();
			waitScreen = null;
		}
	}
}
