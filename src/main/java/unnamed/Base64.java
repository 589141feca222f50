package unnamed;

public final class Base64 {
  /**
   * URL-safe alphabet: index 62 is '-' and 63 is '_'. Encoding always emits these.
   */
  public static final char[] BASE64_CHARS = {'A', 'B', 'C', 'D', 'E', 'F', 'G',
      'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
      'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k',
      'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
      '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-', '_'};

  /**
   * Only ASCII codes 0..127 have entries. Characters absent from the alphabet, including '=', read
   * as 0.
   */
  public static final byte[] DECODE_TABLE = new byte[128];

  static {
    for (byte i = 0; i < 64; i++) {
      // Indexes the table with the char's code.
      DECODE_TABLE[BASE64_CHARS[i]] = i;
    }
    // +
    DECODE_TABLE[43] = 62;
    // /
    DECODE_TABLE[47] = 63;
  }

  public static byte[] decode(String encodedString) {
    byte[] decodedBytes = new byte[decodedLength(encodedString)];
    decodeInto(encodedString, decodedBytes, 0);
    return decodedBytes;
  }

  public static int decodedLength(String input) {
    /*
     * Four Base64 characters encode three bytes, so the decoded length is
     * length * 3 / 4, not counting '=' padding.
     */
    int len = input.length();
    if (len == 0) {
      return 0;
    }
    // Example: 8 chars ending "==" gives (8-2)*3/4 = 4 bytes. A single '=' gives (8-1)*3/4 = 5
    // bytes.
    if (input.charAt(len - 2) == '=') { //last two chars are =
      return (len - 2) * 3 / 4;
    }
    if (input.charAt(len - 1) == '=') { //last char is =
      return (len - 1) * 3 / 4;
    }
    return len * 3 / 4;
  }

  /**
   * Takes the encoded string, decodes it and writes it into a byte array without allocating a new
   * one. It's up to the caller of this method to ensure that the provided byte array is large
   * enough.
   * <p/>
   * To know the size required for the byte array given the encoded string, which is also the
   * minimum safe size, or the upper bound for the byte array size, this formula can be used:
   * <p/>
   * <code>encodedString.length() * 3/4;</code>
   * <p/>
   * A more precise decoded length can be found using <code>Base64#decodedLength</code>. Passing a
   * string with characters that are not part of the Base64 encoding tables is undefined behavior.
   *
   * @param encodedString The base64 encoded set of bytes.
   * @param output the Byte array that will be written to.
   * @param offset the offset to start writing from.
   * @return the decoded length of the encoded string.
   */
  public static int decodeInto(String encodedString, byte[] output, int offset) {
    // getBytes uses the platform default charset. For ASCII input that is one byte per char, which
    // the index math below relies on.
    byte[] encodedBytes = encodedString.getBytes();
    // index counts finished 4-char groups. Each group yields 3 bytes, so the write position is
    // offset + encodedIndex - index. Example: char 5 (encodedIndex 4, index 1) writes at offset +
    // 3.
    int index = 0;
    int encodedIndex = 0;
    for (int sixDigitSequenceGroup = 1; sixDigitSequenceGroup <= encodedBytes.length; sixDigitSequenceGroup++) {
      switch (sixDigitSequenceGroup % 4) {
        case 1:
          //The first six digit will align itself with a byte
          byte sixDigits = encodedBytes[encodedIndex];
          // The 6 bits fill the top of a new byte. The low 2 bits are completed by the next char.
          byte lastByte = (byte) (DECODE_TABLE[sixDigits] << 2);
          output[offset + encodedIndex - index] = lastByte;
          break;

        case 2:
          //The second six digit will be appended to the first
          if (offset + encodedIndex - index - 1 < output.length) {
            sixDigits = encodedBytes[encodedIndex];
            // The top 2 of the 6 bits finish the previous byte. The low 4 start the next one.
            output[offset + encodedIndex - index - 1] |= DECODE_TABLE[sixDigits] >> 4;
            if (offset + encodedIndex - index < output.length) {
              output[offset + encodedIndex - index] = (byte) (DECODE_TABLE[sixDigits] << 4);
            }
          }
          break;

        case 3:
          //The third group will write to the second byte
          if (offset + encodedIndex - index - 1 < output.length) {
            sixDigits = encodedBytes[encodedIndex];
            // The top 4 bits finish the previous byte. The low 2 become the top of the next.
            output[offset + encodedIndex - index - 1] |= DECODE_TABLE[sixDigits] >>> 2;
            if (offset + encodedIndex - index < output.length) {
              output[offset + encodedIndex - index] = (byte) (DECODE_TABLE[sixDigits] << 6);
            }
          }
          break;

        case 0:
          // the fourth will finish by appending to the last byte
          if (offset + encodedIndex - index - 1 < output.length) {
            // The full 6 bits complete the third byte of the group.
            output[offset + encodedIndex - index - 1] |= DECODE_TABLE[encodedBytes[encodedIndex]];
            index++;
          }
          break;
      }
      ++encodedIndex;
    }

    // Returns decodedLength of the input, not a count of bytes actually written.
    return decodedLength(encodedString);
  }

  public static String encode(byte[] src) {
    return encodeRange(src, 0, src.length);
  }

  public static String encodeRange(byte[] src, int start, int rangeLength) {
    StringBuilder sb = new StringBuilder(rangeLength * 3);
    int toProcess = start + rangeLength;
    for (int i = start; i < toProcess; i += 3) {
      char first, second, third, fourth;
      byte a = src[i];
      // The mask keeps only the byte's own 8 bits, so a negative byte still gives an index of
      // 0..63.
      first = BASE64_CHARS[(a & 0xfc) >> 2];
      // A missing second byte counts as 0, so its bits add nothing to the second char.
      byte d = (i + 1 < toProcess) ? src[i + 1] : 0;
      second = BASE64_CHARS[
          (a & 0x03) << 4 | // the remainder after offsetting off the first 6 digits needs to be set here
              ((i + 1 < toProcess) ? // the most sig 4 digits of the second byte will set the last part of the second six digits
                  (d & 0xf0) >> 4 // if it's the last iteration and there isn't a second byte, we just set to 00
                  : 0)];
      // Example: one input byte gives 2 chars plus "=="; two bytes give 3 chars plus "=".
      third = ((i + 1) < toProcess)
          ? BASE64_CHARS[((d & 0x0f) << 2) // the lower 4 digits of the second byte
                | // together with the upper 2 digits of the third byte
                (((i + 2) < toProcess)
                    ? (src[i + 2] & 0xc0) >> 6 // if there is no third, we set to 00
                    : 0)]
          : '=';
      fourth = ((i + 2) < toProcess) ? BASE64_CHARS[src[i + 2] & 0x3f] : '=';

      sb.append(first);
      sb.append(second);
      sb.append(third);
      sb.append(fourth);
    }
    return sb.toString();
  }
}
