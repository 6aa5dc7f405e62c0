package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.io.File;

/**
 * Dosya ağacı ile dosya tablosunun ortak kullandığı seçici: bir klasör ya da dosya
 * seçildiğinde pencereye bildirir.
 */
interface FileSelector {

	void setSelected(File aFile);

}
