/*
 * Implements a keyed Base64 in which each 6-bit group is XOR-ed with a key of 0 to 31 taken from a
 * key string's hash code. Encode and decode calls must pass an auth token that decodes to a stored
 * marker. A static initializer builds the reverse lookup table and the 65-character alphabet
 * before any call. encode and decode both decode the token with authKey and compare it with
 * expectedMarker, then swap in the caller's text and key and run the keyed codec. The public
 * counter field, shared with PkCrypt, decides whether the check and the swap happen.
 */
package com.vs.ils.crypt;

public class Crypt {
    private static String authKey = unscrambleString(unscrambleChars(""));
    private static String expectedMarker = unscrambleString(unscrambleChars(""));
    private static char[] alphabet = unscrambleString(unscrambleChars("")).toCharArray();
    /**
     * Maps each byte value to its 6-bit index, or to -1 for characters outside the alphabet.
     */
    private static byte[] decodeTable = new byte[256];
    private static final String[] strings = new String[]{unscrambleString(unscrambleChars("")), unscrambleString(unscrambleChars(""))};

    static {
        // Every entry starts at -1 so that base64Decode can recognise and skip any non-alphabet
        // character.
        for (int i = 0; i < 256; i++) {
            decodeTable[i] = -1;
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            decodeTable[i] = (byte) (i - 'A');
        }
        for (int i = 'a'; i <= 'z'; i++) {
            decodeTable[i] = (byte) ((i - 'a') + 26);
        }
        for (int i = '0'; i <= '9'; i++) {
            decodeTable[i] = (byte) ((i - '0') + 52);
        }
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
        // The alphabet is rebuilt by inverting decodeTable, which replaces the value set by the
        // field initializer. For example, decodeTable['a'] is 26, so alphabet[26] becomes 'a'.
        alphabet = new char[65];
        for (int i = 0; i < 256; i++) {
            if (decodeTable[i] >= 0) {
                alphabet[decodeTable[i]] = (char) i;
            }
        }
        alphabet[64] = '=';
    }

    /**
     * PkCrypt reads this field and can increment it. While it is 0, encode and decode apply the
     * token check and then process the caller's text.
     */
    public static int counter = 0;

    // Base64 encoding where every 6-bit value is XOR-ed with the key; alphabet index 64 is the padding character
    private static char[] base64Encode(char[] str, int key) {
        // Output is rounded up to whole groups of four characters: 5 input chars give ((5+2)/3)*4
        // = 8.
        char[] buffer = new char[((str.length + 2) / 3) * 4];
        int bufferIndex = 0;
        for (int index = 0; index < str.length; index += 3) {
            boolean hasThird = false;
            boolean hasSecond = false;
            // Packs up to three bytes into 24 bits. Only the low 8 bits of each char are kept.
            int bits = (255 & str[index]) << 8;
            if (index + 1 < str.length) {
                bits |= 255 & str[index + 1];
                hasSecond = true;
            }
            bits <<= 8;
            if (index + 2 < str.length) {
                bits |= 255 & str[index + 2];
                hasThird = true;
            }
            // Characters are filled from last to first. A missing byte yields pad index 64, which
            // is not XOR-ed. With key at most 31, (bits & 63) ^ key stays within 0..63, so it
            // never hits the pad slot.
            buffer[bufferIndex + 3] = alphabet[hasThird ? (bits & 63) ^ key : 64];
            bits >>= 6;
            buffer[bufferIndex + 2] = alphabet[hasSecond ? (bits & 63) ^ key : 64];
            bits >>= 6;
            buffer[bufferIndex + 1] = alphabet[(bits & 63) ^ key];
            bits >>= 6;
            buffer[bufferIndex] = alphabet[(bits & 63) ^ key];
            bufferIndex += 4;
        }
        return buffer;
    }

    private static String encodeWithKey(String str, String strKey) {
        // Uses the low five bits of the key string's hash. A key of 0 gives plain Base64.
        int key = counter == 0 && strKey == null ? 0 : strKey.hashCode() & 31;
        return new String(base64Encode(str.toCharArray(), key));
    }

    // Works only when the caller's token decodes to the expected marker
    public static String encode(String authToken, String text, String key) {
        // The token must decode, under authKey, to expectedMarker. On a match, the token and
        // marker are replaced by the caller's text and key.
        String encodedKey = decodeWithKey(authToken, authKey);
        String saltKey = expectedMarker;
        if (counter == 0) {
            if (!encodedKey.equals(saltKey)) {
                return null;
            }
            encodedKey = text;
            saltKey = key;
        }
        return encodeWithKey(encodedKey, saltKey);
    }

    // Inverse of base64Encode; characters outside the alphabet are skipped
    private static char[] base64Decode(char[] data, int key) {
        int dataLen = data.length;
        // Only characters with a table entry count, so '=' and chars above 255 are excluded from
        // dataLen.
        for (int index = 0; index < data.length; index++) {
            if (data[index] > 255 || decodeTable[data[index]] < 0) {
                dataLen--;
            }
        }
        // Every 4 valid chars give 3 bytes. A remainder of 3 adds 2 bytes, a remainder of 2 adds
        // 1, and a remainder of 1 adds nothing. For example, 6 valid chars give 3 + 1 = 4.
        int outputLength = (dataLen / 4) * 3;
        if (dataLen % 4 == 3) {
            outputLength += 2;
        }
        if (dataLen % 4 == 2) {
            outputLength++;
        }
        char[] decodedData = new char[outputLength];
        int shift = 0;
        int accumulator = 0;
        int outBuffPosn = 0;
        for (int index = 0; index < data.length; index++) {
            int value = data[index] > 255 ? -1 : decodeTable[data[index]];
            // The XOR is applied only to valid values, so -1 still marks a skipped character.
            if (key > 0 && value >= 0) {
                value ^= key;
            }
            if (value >= 0) {
                // Each valid char adds 6 bits. Once 8 or more are buffered, the top 8 are emitted
                // and the rest stay pending. Bits above those are never read.
                accumulator = (accumulator << 6) | value;
                shift += 6;
                if (shift >= 8) {
                    shift -= 8;
                    decodedData[outBuffPosn++] = (char) ((accumulator >> shift) & 255);
                }
            }
        }
        // Throws an Error when the number of bytes emitted differs from the predicted length.
        if (outBuffPosn != decodedData.length) {
            throw new Error(new StringBuffer(strings[0]).append(outBuffPosn).append(strings[1]).append(decodedData.length).append("").toString());
        }
        return decodedData;
    }

    private static String decodeWithKey(String str, String strKey) {
        // Derives the key exactly as encodeWithKey does, so text encoded under one key string
        // decodes under the same string.
        int key = counter == 0 && strKey == null ? 0 : strKey.hashCode() & 31;
        return new String(base64Decode(str.toCharArray(), key));
    }

    // Works only when the caller's token decodes to the expected marker
    public static String decode(String authToken, String encodedText, String key) {
        String decodedKey = decodeWithKey(authToken, authKey);
        String saltKey = expectedMarker;
        if (counter == 0) {
            if (!decodedKey.equals(saltKey)) {
                return null;
            }
            decodedKey = encodedText;
            saltKey = key;
        }
        return decodeWithKey(decodedKey, saltKey);
    }

    private static char[] unscrambleChars(String str) {
        char[] charMap = str.toCharArray();
        // Input of exactly one character gets an extra XOR. Longer or empty input passes through
        // unchanged.
        if (charMap.length == 1) {
            charMap[0] ^= 0x5e;
        }
        return charMap;
    }

    // Restores a string constant that was scrambled at build time
    private static String unscrambleString(char[] unscrambled) {
        int i = 0;
        while (i < unscrambled.length) {
            // XORs each char with one of five values chosen by its position modulo 5. Because XOR
            // is its own inverse, a second pass restores the input. Interning makes equal results
            // share one instance.
            unscrambled[i] = (char) (unscrambled[i] ^ (i % 5 == 0 ? 'j' : i % 5 == 1 ? 21 : i % 5 == 2 ? 23 : i % 5 == 3 ? 44 : '^'));
            i++;
        }
        return new String(unscrambled).intern();
    }
}
