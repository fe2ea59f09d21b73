/*
 * Static helpers that each add whole byte arrays to a list; appendBytes adds the caller's array
 * itself, and appendBytesWithNewline adds two arrays, the data and a one-byte newline.
 */
package com.starmicronics.starioextension.commandbuilder;

import java.util.List;

public class CommandWriter {
    static void appendNewline(List list) {
        byte[] newline = {'\n'};

        list.add(newline);
    }

    static void appendByte(List list, byte data) {
        byte[] l = {data};

        list.add(l);
    }

    static void appendBytes(List list, byte[] data) {
        list.add(data);
    }

    static void appendBytesWithNewline(List list, byte[] data) {
        list.add(data);

        byte[] newline = {'\n'};

        list.add(newline);
    }
}
