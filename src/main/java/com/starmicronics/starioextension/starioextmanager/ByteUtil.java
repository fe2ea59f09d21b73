/*
 * Holds one static helper that widens a signed byte to its unsigned int value.
 */
package com.starmicronics.starioextension.starioextmanager;

class ByteUtil {
    
    /** Prohibit creating instance */
    private ByteUtil() {
        
    }
    
    static int toUnsigned(byte bt) {
        return bt & 0x000000FF;
    }

}
