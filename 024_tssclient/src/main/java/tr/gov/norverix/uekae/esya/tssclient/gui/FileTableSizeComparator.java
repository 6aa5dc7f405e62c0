package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.util.Comparator;

/**
 * Dosya tablosundaki bir satırı boyuta göre karşılaştırmak için kullanılacak
 * comparator.
 * <li> Önce klasörler gelir.
 * <li> Daha sonra boyut, boyutlar eşitse isim alfabetik olarak karşılaştırılır.
 */
class FileTableSizeComparator implements Comparator {

	final JXFileTable table;

	private FileTableSizeComparator(
		JXFileTable aTable
	) {
		table = aTable;
	}

	FileTableSizeComparator(
		JXFileTable aTable,
		ConstructorAccessToken aToken
	) {
		this(aTable);
	}

	public int compare(Object aOne, Object aAnother) {
		int flag = Zamane.flowFlag;
		FileTableNode ftnOne = (FileTableNode) aOne;
		FileTableNode ftnAnother = (FileTableNode) aAnother;

		long lDiff = 0;
		boolean sequential = true;
		
		if (ftnOne.isDir() == ftnAnother.isDir()) {
			lDiff = ftnOne.getRealFileSize() - ftnAnother.getRealFileSize();
			sequential = flag != 0;
		}
		if (sequential) {
			if (ftnOne.isDir()) {
				return -1;
			} else if (ftnAnother.isDir()) {
				return 1;
			}
		}

		if (lDiff > 0) {
			return 1;
		} else if (lDiff < 0) {
			return -1;
		} else {
			return ftnOne.getFileName().compareToIgnoreCase(ftnAnother.getFileName());
		}
	}

}
