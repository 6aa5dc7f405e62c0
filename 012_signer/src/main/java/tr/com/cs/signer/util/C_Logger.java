/*
 * Static logging and dialog helper for the signer. Each message goes to standard output or
 * standard error, prefixed with getTabSpace(), and is also appended to a registered C_LogPanel
 * when one has been set. The static mode sets verbosity: DEBUG passes debug and info, INFO passes
 * info only, and ERROR passes neither, while warn and error always print. Swing dialogs appear
 * only when a display exists and setShowDialog(true) was called, so headless or batch runs never
 * block on a popup.
 */
package tr.com.cs.signer.util;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import tr.com.cs.signer.C_TabPrintible;
import tr.com.cs.signer.swing.C_LogPanel;

public class C_Logger extends C_TabPrintible {
  /**
   * Global verbosity level, read on every info and debug call, so changing it affects all callers
   * at once.
   */
  public static type mode = type.INFO;
  private static C_LogPanel logPanel = null;
  public static int downloadCertNo = 0;
  private static boolean showDialog = false;

  public static boolean isShowDialog() {
    return showDialog;
  }

  public static void setShowDialog(boolean showDialog) {
    C_Logger.showDialog = showDialog;
  }

  public enum type {
    ERROR, INFO, DEBUG
  }

  public static C_LogPanel getLogPanel() {
    return logPanel;
  }

  public static void setLogPanel(C_LogPanel pLogPanel) {
    logPanel = pLogPanel;
  }

  public static void info(Object s) {
    if ((mode == type.INFO) || (mode == type.DEBUG)) {
      System.out.println(getTabSpace() + s);
      if (logPanel != null) logPanel.addLog(getTabSpace() + s + "\n", type.INFO);
    }
  }

  public static void warn(Object s) {
    System.err.println(getTabSpace() + s);
    if (logPanel != null) logPanel.addLog(getTabSpace() + s + "\n", type.ERROR);
  }

  public static void error(Object s) {
    System.err.println(getTabSpace() + s);
    // Shows the warning dialog before writing to the panel; with dialogs enabled, this call blocks
    // until the user dismisses it.
    showWarning(s.toString());
    if (logPanel != null) logPanel.addLog(getTabSpace() + s + "\n", type.ERROR);
  }

  /**
   * Joins the exception message with its cause's message, or with the exception's own toString
   * when there is no cause. For example, new Exception("x") gives "x - java.lang.Exception: x". A
   * cause without a message leaves the text unchanged.
   */
  public static String getMessage(Exception e) {
    String message = e.getMessage();
    Throwable cause = e.getCause();
    if (cause != null) {
      if (cause.getMessage() != null) message += " - " + cause.getMessage();
    } else message += " - " + e.toString();

    return message;

  }
  public static void error(Exception e) {
    String message = getMessage(e);
    System.err.println(getTabSpace() + "GENEL HATA : " + message);
    showWarning(message);
    if (logPanel != null) logPanel.addLog(getTabSpace() + "GENEL HATA : " + message, type.ERROR);
    e.printStackTrace();
  }

  public static void debug(Object s) {
    if (mode == type.DEBUG) {
      System.out.println(getTabSpace() + s);
      if (logPanel != null) logPanel.addLog(getTabSpace() + s + "\n", type.INFO);
    }
  }

  public static void doAssert(boolean expr) throws Exception {
    if (!expr) throw new Exception("HATA!... Logu Kontrol Ediniz!...");
  }

  public static void doAssert(boolean expr, String message) throws Exception {
    if (!expr) throw new Exception(message);
  }

  public static void showWarning(String msg) {
    if (!GraphicsEnvironment.isHeadless() && isShowDialog()) {
      JOptionPane.showConfirmDialog(null, msg, "Uyar\u0131", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
    }
  }

  public static void showInfo(String msg) {
    if (!GraphicsEnvironment.isHeadless() && isShowDialog()) {
      JOptionPane.showConfirmDialog(null, msg, "Onay", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
    }
  }

  /**
   * Returns the option the user picked. It returns 0 when no dialog can or may be shown, and
   * JOptionPane reads 0 as YES_OPTION or OK_OPTION.
   */
  public static int showConfirm(String msg, int options) {
    if (!GraphicsEnvironment.isHeadless() && isShowDialog())
      return JOptionPane.showConfirmDialog(null, msg, "Onay", options, JOptionPane.PLAIN_MESSAGE);
    else
    return 0;
  }

  /**
   * Shows the shared log panel in a modal dialog sized to half the screen, for example 960x540 on
   * a 1920x1080 display; the call returns only after the dialog is closed.
   */
  public static void showLogPanel(JDialog owner, String title) {
    JDialog dialog = new JDialog(owner, title, true);
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dialog.setContentPane(logPanel);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    dialog.setSize(screenSize.width / 2, screenSize.height / 2);
    C_Util.placeToCenter(dialog);
    dialog.setVisible(true);
  }

}
