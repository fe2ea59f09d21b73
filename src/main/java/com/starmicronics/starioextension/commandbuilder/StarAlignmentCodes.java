/*
 * Maps each alignment position to the byte that appendStarAlignment places last in its command.
 */
package com.starmicronics.starioextension.commandbuilder;

import java.util.HashMap;

final class StarAlignmentCodes extends HashMap {
    StarAlignmentCodes() {
        put(SCBAlignment.Position.Left, (byte)0x30);
        put(SCBAlignment.Position.Center, (byte)0x31);
        put(SCBAlignment.Position.Right, (byte)0x32);
    }
}
