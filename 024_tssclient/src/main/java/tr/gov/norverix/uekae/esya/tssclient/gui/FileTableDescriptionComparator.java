package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.util.Comparator;

/**
 * Dosya tablosundaki bir satırı describe'a göre karşılaştırmak için kullanılacak
 * comparator.
 * <li> Önce klasörler gelir.
 * <li> Daha sonra açıklama alfabetik olarak karşılaştırılır.
 */
class FileTableDescriptionComparator implements Comparator {

	final JXFileTable table;

	private FileTableDescriptionComparator(
		JXFileTable aTable
	
	) {
		table = aTable;
	}

	FileTableDescriptionComparator(
		JXFileTable aTable,
		ConstructorAccessToken aToken
	) {
		this(aTable);
	}

	public int compare(Object aOne, Object aAnother) {
		
		FileTableNode ftnOne = (FileTableNode) aOne;
		FileTableNode ftnAnother = (FileTableNode) aAnother;
		
		if (ftnOne.isDir() == ftnAnother.isDir()) {
			return ftnOne.getFileDesc().compareToIgnoreCase(ftnAnother.getFileDesc());
		} else if (ftnOne.isDir()) {
			return -1;
		} else if (ftnAnother.isDir()) {
			return 1;
		} else {
			return ftnOne.getFileName().compareToIgnoreCase(ftnAnother.getFileName());
		}

	}
	
}
