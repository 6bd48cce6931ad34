/*
 * Turns a Serializable object into a string of lowercase letters and back, using Java object
 * streams for the bytes. Each byte is encoded as two letters, one per nibble, so the result is
 * plain text.
 */
package com.torbeto.torbeto.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

final class ObjectSerializer {

    private final static int BYTE_LENGTH = 4;
    private final static int BYTE_HEX = 0x0f;

    String serialize(Serializable obj) throws Exception {
        // A null object yields an empty string, which deserialize turns back into null, so null
        // survives a round trip.
        if (obj == null) return "";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(obj);
        objectOutputStream.close();
        return encodeBytes(byteArrayOutputStream.toByteArray());
    }

    Object deserialize(String serializedCart) throws Exception {
        if (serializedCart == null || serializedCart.length() == 0) {
            return null;
        }
        byte[] bytes = decodeBytes(serializedCart);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        return objectInputStream.readObject();
    }

    private String encodeBytes(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; ++i) {
            // Each byte becomes two letters from 'a' to 'p', high nibble first. For example, 0x3C
            // gives 'd' (3) then 'm' (12). The mask drops a negative byte's sign bits, so -1 gives
            // "pp".
            stringBuffer.append((char) (((bytes[i] >> BYTE_LENGTH) & BYTE_HEX) + 'a'));
            stringBuffer.append((char) (((bytes[i]) & BYTE_HEX) + 'a'));
        }
        return stringBuffer.toString();
    }

    private byte[] decodeBytes(String input) {
        byte[] bytes = new byte[input.length() / 2];
        for (int i = 0; i < input.length(); i += 2) {
            char c = input.charAt(i);
            // Shifts the first letter's value up four bits, then adds the second. For "pp", 15
            // shifted left 4 is 240, which casts to -16, and adding 15 gives -1. Input is expected
            // to have even length, as encodeBytes produces.
            bytes[i / 2] = (byte) ((c - 'a') << BYTE_LENGTH);
            c = input.charAt(i + 1);
            bytes[i / 2] += (c - 'a');
        }
        return bytes;
    }
}
