/*
 * Builds key pairs, paired encryption, receipts, fingerprints and a checksum-tagged envelope by
 * chaining Crypt.encode and Crypt.decode under different key strings, usually with strings[4] as
 * the token. makeKeyPair encodes the seed with mixKey, then re-encodes that value with signKey for
 * the public key and with sessionKey for the private key. The other routines decode a key back to
 * the encoded seed so that the encrypt and decrypt sides derive the same cipher key. Receipts and
 * fingerprints join their fields, encrypt them with a private key made from the seed, and add a
 * prefix. Crypt.counter and receiptCount are shared state that these methods read and advance.
 */
package com.vs.ils.crypt;

public class PkCrypt {
    private static String verifyKey = unscrambleString(unscrambleChars(""));
    private static String verifyToken = unscrambleString(unscrambleChars(""));
    private static String signKey = unscrambleString(unscrambleChars(""));
    private static String sessionKey = unscrambleString(unscrambleChars(""));
    private static String mixKey = unscrambleString(unscrambleChars(""));
    /**
     * Joined as secondaryTag then primaryTag, these form the prefix "98765432" that encryptIls
     * prepends and decryptIls checks.
     */
    private static final String primaryTag = String.valueOf(5432);
    private static final String secondaryTag = String.valueOf(9876);
    private static final String[] strings = {unscrambleString(unscrambleChars("")), unscrambleString(unscrambleChars("")), unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")), unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars("")),
            unscrambleString(unscrambleChars(""))};

    public static String[] makeKeyPair(String key, String seed) {
        // key must decode under verifyKey to verifyToken. Callers here build it as
        // Crypt.encode(strings[4], verifyToken, verifyKey). When counter is 0, a match gives a
        // two-element result: public key, then private key.
        int size = Crypt.decode(strings[4], key, verifyKey).equals(verifyToken) ? 1 : 0;
        if (Crypt.counter == 0) {
            if (size == 0) {
                return null;
            }
            size = 2;
        }
        String[] keySet = new String[size];
        String encodedSeed = Crypt.encode(strings[4], seed, mixKey);
        keySet[0] = Crypt.encode(strings[4], encodedSeed, signKey);
        keySet[1] = Crypt.encode(strings[4], encodedSeed, sessionKey);
        return keySet;
    }

    public static String makePublicKey(String seed) {
        return makeKeyPair(Crypt.encode(strings[4], verifyToken, verifyKey), seed)[0];
    }

    /**
     * Decoding publicKey with signKey recovers the encoded seed. Encoding that with mixKey gives
     * the same cipher key that decryptWithPrivateKey derives from the private key.
     */
    public static String encryptWithPublicKey(String plaintext, String publicKey) {
        String sharedKey = Crypt.decode(strings[4], publicKey, signKey);
        String mixedKey = Crypt.encode(strings[4], sharedKey, mixKey);
        return Crypt.encode(strings[4], plaintext, mixedKey);
    }

    public static String decryptWithPublicKey(String ciphertext, String publicKey) {
        // Recovers the same encoded seed that encryptWithPrivateKey obtains from the private key,
        // so text from that method decodes here.
        String sharedKey = Crypt.decode(strings[4], publicKey, signKey);
        return Crypt.decode(strings[4], ciphertext, sharedKey);
    }

    public static String encryptWithPrivateKey(String key, String plaintext, String privateKey) {
        // Same gate as makeKeyPair. On a match, privateKey is decoded with sessionKey back to the
        // encoded seed, which then serves as the cipher key.
        String phrase = Crypt.decode(strings[4], key, verifyKey);
        String signed = verifyToken;
        if (Crypt.counter == 0) {
            if (!phrase.equals(signed)) {
                return null;
            }
            phrase = strings[4];
            signed = privateKey;
        }
        String sharedKey = Crypt.decode(phrase, signed, sessionKey);
        return Crypt.encode(strings[4], plaintext, sharedKey);
    }

    public static String decryptWithPrivateKey(String key, String ciphertext, String privateKey) {
        String phrase = Crypt.decode(strings[4], key, verifyKey);
        String result = verifyToken;
        if (Crypt.counter == 0) {
            if (!phrase.equals(result)) {
                return null;
            }
            phrase = strings[4];
            result = privateKey;
        }
        String sharedKey = Crypt.decode(phrase, result, sessionKey);
        // Re-encodes with mixKey to match the key that encryptWithPublicKey derives from the
        // public key.
        String mixedKey = Crypt.encode(strings[4], sharedKey, mixKey);
        return Crypt.decode(strings[4], ciphertext, mixedKey);
    }

    public static String decryptWithPrivateKeyFromPublicKey(String key, String ciphertext, String publicKey) {
        String phrase = Crypt.decode(strings[4], key, verifyKey);
        String combined = verifyToken;
        if (Crypt.counter == 0) {
            if (!phrase.equals(combined)) {
                return null;
            }
            phrase = strings[4];
            combined = publicKey;
        }
        // Decoding with signKey and then mixKey yields the original seed. From it, makeKeyPair
        // regenerates the private key, so the public key alone is enough to decrypt.
        String sharedKey = Crypt.decode(phrase, combined, signKey);
        String decoded = Crypt.decode(strings[4], sharedKey, mixKey);
        return decryptWithPrivateKey(key, ciphertext, makeKeyPair(Crypt.encode(strings[4], verifyToken, verifyKey), decoded)[1]);
    }

    /**
     * Incremented by makeSystemFingerprint only while Crypt.counter is nonzero. When nonzero, each
     * makeReturnReceipt call raises Crypt.counter by one.
     */
    public static int receiptCount = 0;

    public static String makeReturnReceipt(String subject, String seed, String receiptId, String details) {
        int flag = Crypt.counter;
        // When counter is 0, a null or empty receiptId falls back to seed, and a null details
        // value becomes an empty suffix.
        if (flag == 0 && (receiptId == null || receiptId.equals(""))) {
            receiptId = seed;
        }
        StringBuffer buffer = new StringBuffer(String.valueOf(receiptId)).append("").append(subject).append("");
        String suffix = details;
        if (flag == 0) {
            suffix = details == null ? "" : details;
        }
        String receiptData = buffer.append(suffix).toString();
        // Index 1 is the private key derived from seed. The receipt is the strings[5] prefix
        // followed by the data encrypted under that key.
        String[] sessionResult = makeKeyPair(Crypt.encode(strings[4], verifyToken, verifyKey), seed);
        String receipt = new StringBuffer(strings[5]).append(encryptWithPrivateKey(Crypt.encode(strings[4], verifyToken, verifyKey), receiptData, sessionResult[1])).toString();
        if (receiptCount != 0) {
            Crypt.counter = flag + 1;
        }
        return receipt;
    }

    public static String makeSystemFingerprint(String subject, String seed, String receiptId, long timestamp, String details) {
        int flag = Crypt.counter;
        if (flag == 0 && (receiptId == null || receiptId.equals(""))) {
            receiptId = seed;
        }
        StringBuffer buffer = new StringBuffer(String.valueOf(receiptId)).append("").append(subject).append("");
        String suffix = details;
        if (flag == 0) {
            suffix = details == null ? "" : details;
        }
        // Built like a receipt but with the timestamp appended last, and prefixed with strings[6].
        String fingerprintData = buffer.append(suffix).append("").append(String.valueOf(timestamp)).toString();
        String[] sessionResult = makeKeyPair(Crypt.encode(strings[4], verifyToken, verifyKey), seed);
        String fingerprint = new StringBuffer(strings[6]).append(encryptWithPrivateKey(Crypt.encode(strings[4], verifyToken, verifyKey), fingerprintData, sessionResult[1])).toString();
        if (flag != 0) {
            receiptCount++;
        }
        return fingerprint;
    }

    public static String encryptIls(String text, String key) {
        // The text must start with strings[1] and also contain strings[0] at an index above 0, or
        // null is returned.
        int marker = text.startsWith(strings[1]) ? 1 : 0;
        if (Crypt.counter == 0) {
            if (marker == 0) {
                return null;
            }
            marker = text.indexOf(strings[0]);
        }
        if (marker <= 0) {
            return null;
        }
        text = new StringBuffer(String.valueOf(secondaryTag)).append(primaryTag).append("").append(text).toString();
        long checksum = checksum(text);
        // The appended sum covers the tag prefix plus the text. The result is encoded under key,
        // then again under key encoded with strings[3].
        String checksumString = new StringBuffer(String.valueOf(text)).append(strings[2]).append(checksum).toString();
        String keyKey = Crypt.encode(strings[4], checksumString, key);
        String signatureKey = Crypt.encode(strings[4], key, strings[3]);
        return Crypt.encode(strings[4], keyKey, signatureKey);
    }

    public static String decryptIls(String encrypted, String key) {
        // Undoes encryptIls in reverse order: first the outer signature key, then key.
        String signatureKey = Crypt.encode(strings[4], key, strings[3]);
        String decoded = Crypt.decode(strings[4], encrypted, signatureKey);
        String verification = Crypt.decode(strings[4], decoded, key);
        int marker = verification.startsWith(new StringBuffer(String.valueOf(secondaryTag)).append(primaryTag).append("").toString()) ? 1 : 0;
        if (Crypt.counter == 0) {
            if (marker != 0) {
                int separatorIndex = verification.lastIndexOf(strings[2]);
                // A separator at index 5 or earlier, or none at all, gets null.
                if (separatorIndex <= 5) {
                    return null;
                }
                String part = verification.substring(separatorIndex + 1);
                String data = verification.substring(0, separatorIndex);
                String checksumStr = part.substring(part.indexOf("") + 1);
                // If the number does not parse, the value stays at -1. No character sum is
                // negative, so the check below then rejects it.
                long checksumValue = -1;
                try {
                    checksumValue = Long.parseLong(checksumStr);
                } catch (Throwable e) {
                }
                if (checksum(data) != checksumValue) {
                    return null;
                }
                verification = data.substring(data.indexOf("") + 1);
            }
            // After unwrapping, the text must pass the same strings[1] and strings[0] checks that
            // encryptIls applied.
            marker = verification.startsWith(strings[1]) ? 1 : 0;
        }
        if (Crypt.counter == 0) {
            if (marker == 0) {
                return null;
            }
            marker = verification.indexOf(strings[0]);
        }
        if (marker > 0) {
            return verification;
        }
        return null;
    }

    // Sum of all character codes
    private static long checksum(String data) {
        long sum = 0;
        for (int i = 0; i < data.length(); i++) {
            sum = sum + data.charAt(i);
        }
        return sum;
    }

    private static char[] unscrambleChars(String str) {
        char[] charMap = str.toCharArray();
        // Only a one-character input gets the extra XOR.
        if (charMap.length == 1) {
            charMap[0] ^= 0xc;
        }
        return charMap;
    }

    // Restores a string constant that was scrambled at build time
    private static String unscrambleString(char[] unscrambled) {
        int i = 0;
        while (i < unscrambled.length) {
            // Uses the same position-modulo-5 XOR scheme as Crypt, with its own five values.
            unscrambled[i] = (char) (unscrambled[i] ^ (i % 5 == 0 ? 31 : i % 5 == 1 ? 54 : i % 5 == 2 ? 79 : i % 5 == 3 ? 68 : 12));
            i++;
        }
        return new String(unscrambled).intern();
    }
}
