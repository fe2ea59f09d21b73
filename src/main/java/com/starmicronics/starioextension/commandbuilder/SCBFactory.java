/*
 * Creates a builder by emulation: EscPos yields EscPosBuilder, and Star or any other value reaches
 * the default branch and yields StarBuilder.
 */
package com.starmicronics.starioextension.commandbuilder;

public class SCBFactory {
    public enum Emulation {
        Star, EscPos
    }

    /**
     * @param emulation Printer emulation to use
     * @return created ISCBBuilder (EscPosBuilder/StarBuilder)
     */
    public static ISCBBuilder createBuilder(Emulation emulation) {
        ISCBBuilder builder = null;

        // A null emulation throws NullPointerException at this switch, as Java does for enum
        // switches.
        switch(emulation) {
            case EscPos:
                builder = new EscPosBuilder();
                break;
            default:
                builder = new StarBuilder();
                break;
        }

        return builder;
    }
}
