package tr.gov.norverix.bilgem.uekae.ekds.wia;

/**
 * `getAvailableBluetoothDevices` için Kullanılan İç Sınıf
 */
class NBluetoothDevices extends OperationInfo {
    /**
     * name and address are ';'-separated lists whose lengths must equal numberOfDevices.
     */
    public String name;
    public String address;
    public int numberOfDevices;
}
