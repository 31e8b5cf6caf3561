/*
 * Encodes bytes to standard padded Base64 text and decodes it back. A static block fills
 * ENCODE_TABLE with the 64-character alphabet and DECODE_TABLE with its inverse over ASCII. encode
 * packs each 3-byte group into four characters and pads the last group with '='; decode strips
 * whitespace, then checks and unpacks groups of four, giving null on bad length, characters or
 * padding. Null input gives null both ways.
 */
package com.miriro.fauten.pay;

public final class Base642 {

    private static final int BASE64_ALPHABET_SIZE = 64;
    private static final int SIGN_BIT_MASK = -128; // "&" with data, if the sign bit is 1, the result will not be 0
    private static final int BYTE_BITS = 8;
    private static final int SHIFT_16 = 16;
    private static final int BITS_PER_TRIPLET = 24;
    private static final int ASCII_SIZE = 128;
    private static final int SHIFT_4 = 4;

    private static char PAD_CHAR = '='; //padding char
    private static byte[] DECODE_TABLE = new byte[ASCII_SIZE]; // reverse table based on ENCODE_TABLE, unknown char is -1
    private static char[] ENCODE_TABLE = new char[BASE64_ALPHABET_SIZE]; // Base64 table

    static {
        // Every ASCII code starts at -1 so characters outside the alphabet are rejected; the loops
        // then place A-Z at 0-25, a-z at 26-51, 0-9 at 52-61, '+' at 62 and '/' at 63.
        int i = 0;
        int j;
        for (; i < ASCII_SIZE; ++i) {
            DECODE_TABLE[i] = -1;
        }
        //从A到Z
        for (i = 'Z'; i >= 'A'; --i) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        //从到a到z
        for (i = 'z'; i >= 'a'; --i) {
            DECODE_TABLE[i] = (byte) (i - 'a' + ('Z' - 'A') + 1);
        }
        //从到0到9
        for (i = '9'; i >= '0'; --i) {
            DECODE_TABLE[i] = (byte) (i - '0' + ('z' - 'a') + ('Z' - 'A') + 2);
        }
        // +
        DECODE_TABLE['+'] = ('9' - '0') + ('z' - 'a') + ('Z' - 'A') + 3;
        // /
        DECODE_TABLE['/'] = ('9' - '0') + ('z' - 'a') + ('Z' - 'A') + 4;
        //A~Z
        for (i = 0; i <= 'Z' - 'A'; ++i) {
            ENCODE_TABLE[i] = (char) (i + 'A');
        }
        //a~z
        for (i = 0, j = ('Z' - 'A') + 1; i <= 'z' - 'a'; ++i) {
            ENCODE_TABLE[j + i] = (char) (i + 'a');
        }
        //0~9
        for (i = 0, j = ('Z' - 'A') + ('z' - 'a') + 2; i <= '9' - '0'; ++i) {
            ENCODE_TABLE[j + i] = (char) (i + '0');
        }
        // The index reduces to 0 + 25 + 25 + 9 + 3 = 62, and the next line's to 63, matching
        // DECODE_TABLE.
        ENCODE_TABLE['+' - '+' + ('Z' - 'A') + ('z' - 'a') + ('9' - '0') + 3] = '+';
        ENCODE_TABLE['/' - '/' + ('Z' - 'A') + ('z' - 'a') + ('9' - '0') + 4] = '/';
    }

    private static boolean isValidChar(char c) {
        // The range check keeps non-ASCII chars from indexing past DECODE_TABLE.
        return c < ASCII_SIZE && DECODE_TABLE[c] != -1;
    }

    private static boolean isPadChar(char c) {
        return c == PAD_CHAR;
    }

    /**
     * Base64 encode.
     *
     * @param data bytes to encode
     * @return encoded string base64
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }

        int len = data.length * BYTE_BITS; // 因为一个字符等于一个字节等于八个比特
        if (len == 0) {
            return "";
        }
        // Bits left over after whole 3-byte groups: 0, 8 or 16. For 4 bytes, len is 32, giving one
        // group and 8 bits left.
        int lefts = len % BITS_PER_TRIPLET;
        int tripletCount = len / BITS_PER_TRIPLET; // 3个字节 24bit 为1组

        // One extra group of four holds the remainder, so 4 bytes give 8 characters.
        char[] outbuf = new char[((lefts != 0) ? (tripletCount + 1) : tripletCount) * 4]; // 转成Base64后的大小,4/3倍
        int out = 0;
        int input = 0;
        for (int i = 0; i < tripletCount; i++) {
            int test1 = data[input++];
            int test2 = data[input++];
            int test3 = data[input++];

            int b0 = test1 & 0x3; // &00000011
            int b1 = test2 & 0x0F; // &00001111
            int b2 = test3; // 8bit

            // negative bytes: drop the bits filled in by the sign extension of the shift
            test1 = (byte) ((test1 & SIGN_BIT_MASK) == 0 ? test1 >> 2 : (test1 >> 2) ^ 0xc0);
            test2 = (byte) ((test2 & SIGN_BIT_MASK) == 0 ? test2 >> 4 : (test2 >> 4) ^ 0xf0);
            test3 = (byte) ((test3 & SIGN_BIT_MASK) == 0 ? test3 >> 6 : (test3 >> 6) ^ 0xfc);

            // Index example: a first byte 0xFF is -1 as an int, stays -1 after >> 2, and the XOR
            // with 0xc0 and byte cast leave 63, as an unsigned shift would.
            outbuf[out++] = ENCODE_TABLE[test1];
            // Second character: top 4 bits of byte two under the 2 saved low bits of byte one; the
            // third pairs byte three's top 2 bits with byte two's low 4.
            outbuf[out++] = ENCODE_TABLE[test2 | (b0 << SHIFT_4)];
            outbuf[out++] = ENCODE_TABLE[test3 | (b1 << 2)];
            outbuf[out++] = ENCODE_TABLE[b2 & 0x3F];
        }

        // One byte left gives two characters and two pads: 0x4D gives index 19 ('T'), then its low
        // bits 01 shifted to 16 ('Q'), so "TQ==".
        if (lefts == BYTE_BITS) {
            int test0 = data[input++];

            int b0 = test0 & 3;
            test0 = (byte) ((test0 & SIGN_BIT_MASK) == 0 ? test0 >> 2 : (test0 >> 2) ^ 0xc0);
            outbuf[out++] = ENCODE_TABLE[test0];
            outbuf[out++] = ENCODE_TABLE[b0 << SHIFT_4];
            outbuf[out++] = outbuf[out++] = PAD_CHAR;
        } else if (lefts == SHIFT_16) {
            int test0 = data[input++];
            int test1 = data[input++];

            int b0 = test0 & 3;
            int b1 = test1 & 0xf;

            test0 = (byte) ((test0 & SIGN_BIT_MASK) == 0 ? test0 >> 2 : (test0 >> 2) ^ 0xc0);
            test1 = (byte) ((test1 & SIGN_BIT_MASK) == 0 ? test1 >> 4 : (test1 >> 4) ^ 0xf0);

            outbuf[out++] = ENCODE_TABLE[test0];
            outbuf[out++] = ENCODE_TABLE[test1 | (b0 << SHIFT_4)];
            outbuf[out++] = ENCODE_TABLE[b1 << 2];
            outbuf[out] = PAD_CHAR;
        }
        return new String(outbuf);
    }

    /**
     * Decode base64 to bytes.
     *
     * @param s Base64 String
     * @return genreated bytes
     */
    public static byte[] decode(String s) {
        if (s == null) {
            return null;
        }

        char[] base64 = s.toCharArray();
        int len = removeWhiteSpace(base64);

        // Length after whitespace removal must be a multiple of 4; for example "TQ=" is rejected.
        if (len % SHIFT_4 != 0) {
            return null;
        }

        int quadruplet_count = len / SHIFT_4;

        // An empty or all-whitespace string decodes to an empty array.
        if (quadruplet_count == 0) {
            return new byte[0];
        }

        byte[] bytes = new byte[quadruplet_count * 3];
        int a, bb, c, d;
        int input_index = 0;
        int output_index = 0;

        // All groups but the last must hold four alphabet characters; padding is only accepted in
        // the final group.
        for (int i = 0; i < quadruplet_count - 1; i++) {
            if (!isValidChar(base64[input_index++]) || !isValidChar(base64[input_index++])
                    || !isValidChar(base64[input_index++]) || !isValidChar(base64[input_index++])) {
                return null;
            }
            a = DECODE_TABLE[base64[input_index - 4]];
            bb = DECODE_TABLE[base64[input_index - 3]];
            c = DECODE_TABLE[base64[input_index - 2]];
            d = DECODE_TABLE[base64[input_index - 1]];
            bytes[output_index++] = (byte) (a << 2 | bb >> 4);
            bytes[output_index++] = (byte) (bb << SHIFT_4 | c >> 2);
            bytes[output_index++] = (byte) (c << 6 | d);
        }

        if (!isValidChar(base64[input_index]) || !isValidChar(base64[input_index + 1])) {
            return null;
        }

        a = DECODE_TABLE[base64[input_index++]];
        bb = DECODE_TABLE[base64[input_index++]];
        byte[] result = null;
        // Final group: four alphabet characters give three bytes, two pads give one byte, a
        // character then one pad give two; any other mix leaves result null.
        if (isValidChar(base64[input_index]) && isValidChar(base64[input_index + 1])) {
            c = DECODE_TABLE[base64[input_index++]];
            d = DECODE_TABLE[base64[input_index]];
            bytes[output_index++] = (byte) (a << 2 | bb >> 4);
            bytes[output_index++] = (byte) (bb << SHIFT_4 | c >> 2);
            bytes[output_index] = (byte) (c << 6 | d);
            result = bytes;
        } else if (isPadChar(base64[input_index]) && isPadChar(base64[input_index + 1])) {
            // With "TQ==", a is 19 and bb 16, whose low 4 bits are 0; the byte is 19 << 2 | 16 >>
            // 4 = 77, i.e. 0x4D.
            if ((bb & 0xf) != 0) {
                // last 4 bits should be 0
                return null;
            }
            byte[] tmp = new byte[output_index * 1 + 1];
            System.arraycopy(bytes, 0, tmp, 0, output_index);
            tmp[output_index] = (byte) (a << 2 | bb >> 4);
            result = tmp;
        } else if (!isPadChar(base64[input_index]) && isPadChar(base64[input_index + 1])) {
            c = DECODE_TABLE[base64[input_index]];
            // An invalid ASCII third character has table value -1, which fails this check and
            // returns null.
            if ((c & 0x3) != 0) {
                // last 2 bits should be 0
                return null;
            }
            byte[] tmp = new byte[output_index * 1 + 2];
            System.arraycopy(bytes, 0, tmp, 0, output_index);
            tmp[output_index++] = (byte) (a << 2 | bb >> SHIFT_4);
            tmp[output_index] = (byte) ((bb & 0xf) << SHIFT_4 | c >> 2 & 0x0f);
            result = tmp;
        }
        return result;
    }

    /**
     * Check and delete whitespace characters.
     *
     * @return the count of the valid characters
     */
    private static int removeWhiteSpace(char[] data) {
        if (data == null) {
            return 0;
        }

        // count characters that's not whitespace
        int newSize = 0;
        int len = data.length;
        // Compacts the array in place, moving non-whitespace characters to the front; entries from
        // newSize on are ignored by decode.
        for (int i = 0; i < len; i++) {
            if (!isWhiteSpace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }

    /**
     * Check for white space.
     */
    private static boolean isWhiteSpace(char octect) {
        // Whitespace here means space, carriage return, line feed and tab.
        return (octect == 0x20 || octect == 0xd || octect == 0xa || octect == 0x9);
    }
}
