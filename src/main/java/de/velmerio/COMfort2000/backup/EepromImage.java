package de.velmerio.COMfort2000.backup;

/**
 * A data structure to store a block of data with a specific start address.
 *
 */
public class EepromImage {

    private int     address = 0;
    private int        len  = 0;
    private byte[]    data  = null;

    /**
     * end is inclusive: (0x6000, 0xffff) gives len 0xA000 = 40960.
     */
    public EepromImage(int start, int end) {
        address    = start;
        len        = end - start + 1;

        setData(new byte[len]);
    }

    /**
     * Constructor
     *
     * @param start start address
     * @param len number of bytes
     * @param source the EEPROM image as hex array
     * @param offs of address in the image
     */
    public EepromImage(int start, int len, byte[] source, int offs) {
        // offs is the address of source[0]. A block outside source keeps its zero-filled data and
        // raises no error.
        this.address    = start;
        this.len        = len;

        data = new byte[len];

        // check if start address and len is inside of EEPROM image
        if(    address >= offs
            && address + len <= offs + source.length) {
            System.arraycopy(source, address - offs, data, 0, len);
        }
    }

    public int getAddress() {
        return this.address;
    }

    public int getLen() {
        return this.len;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte b[]) {
        this.data = b;
    }

    @Override
    public String toString() {
        return "address=0x" + Integer.toHexString(address) + " len=" + len;
    }

    /**
     * Combines all data images of an array to one image covering the lowest to the highest address.
     *
     * <br>All areas between the images are filled with 0
     *
     * @param imageArr list to be joined
     * @return the combined EEPROM-Image
     */
    public static EepromImage joinImages(final EepromImage[] imageArr) {
        // lowest and highest start from the first element, and highest is one past the last byte.
        // An empty array gives a zero-length image at address 0.
        int lowest  = 0;
        int highest = 0;
        for(int i = 0; i < imageArr.length; i++) {
            final EepromImage img = imageArr[i];
            if(   i==0 || img.getAddress() < lowest) {
                lowest = img.getAddress();
            }
            if(   i==0 || img.getAddress() + img.getLen() > highest) {
                highest = img.getAddress() + img.getLen();
            }
        }

        // highest - 1 is passed because the constructor takes an inclusive end. Gaps stay zero,
        // e.g. 0x10000..0x15fff between banks; where blocks overlap, later ones win.
        final EepromImage combinedImage = new EepromImage(lowest, highest - 1);
        combinedImage.setData(new byte[highest - lowest]);

        for(int i = 0; i < imageArr.length; i++) {
            final EepromImage img = imageArr[i];
            System.arraycopy(img.getData(), 0, combinedImage.getData(), img.getAddress() - lowest, img.getLen());
        }

        return combinedImage;
    }
}
