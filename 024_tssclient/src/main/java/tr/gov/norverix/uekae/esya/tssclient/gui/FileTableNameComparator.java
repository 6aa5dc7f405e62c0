package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.util.Comparator;

/**
 * Dosya tablosundaki bir satırı isme göre karşılaştırmak için kullanılacak
 * comparator.
 * <li> Önce klasörler gelir.
 * <li> Daha sonra isim alfabetik olarak karşılaştırılır.
 */
class FileTableNameComparator implements Comparator {

	final JXFileTable table;

	private FileTableNameComparator(
		JXFileTable aTable
	
	) {
		table = aTable;
	}

	FileTableNameComparator(
		JXFileTable aTable,
		ConstructorAccessToken aToken
	) {
		this(aTable);
	}

	public int compare(Object aOne, Object aAnother) {
		
		FileTableNode ftnOne = (FileTableNode) aOne;
		FileTableNode ftnAnother = (FileTableNode) aAnother;
		
		if (ftnOne.isDir() == ftnAnother.isDir()) {
			return ftnOne.getFileName().compareToIgnoreCase(ftnAnother.getFileName());
		} else if (ftnOne.isDir()) {
			return -1;
		} else if (ftnAnother.isDir()) {
			return 1;
		} else {
			return 0;
		}

	}

}
