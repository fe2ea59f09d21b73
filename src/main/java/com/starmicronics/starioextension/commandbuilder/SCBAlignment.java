/*
 * Defines the three alignment positions and appends one alignment command array per call, in Star
 * or EscPos form, taking the final byte from a freshly built code map.
 */
package com.starmicronics.starioextension.commandbuilder;

import java.util.List;

public class SCBAlignment {
    public enum Position
    {
        Left,
        Center,
        Right,
    }

    static void appendStarAlignment(List commands, Position alignment)
    {
        // A null position makes get return null, and unboxing it throws NullPointerException
        // before anything is added.
        commands.add(
                new byte[]{(byte)0x1b, (byte)0x1d, (byte)0x61, (Byte) new StarAlignmentCodes().get(alignment)});
    }

    static void appendEscPosAlignment(List commands, Position alignment)
    {
        commands.add(
                new byte[]{(byte)0x1b, (byte)0x61, (Byte) new EscPosAlignmentCodes().get(alignment)});
    }
}
