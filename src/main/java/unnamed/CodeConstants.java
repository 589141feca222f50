/*
 * Holds a fixed set of public string constants whose values are short decimal digit strings;
 * several names share the same value, so code that maps a value back to a name cannot tell those
 * names apart.
 */
package unnamed;

public class CodeConstants {
    public static final String CODE_A="0";
    public static final String CODE_B="1";
    public static final String CODE_C="0";
    public static final String CODE_D="0";
    public static final String CODE_E="0";
    public static final String CODE_F="0";
    /**
     * Each value is a String, so it has to be compared with equals or parsed before any numeric
     * use.
     */
    public static final String CODE_G="10";
    public static final String CODE_H="0";
    public static final String CODE_I="28";
    public static final String CODE_J="51";
    public static final String CODE_K="53";
    public static final String CODE_L="55";
    public static final String CODE_M="56";
    public static final String CODE_N="57";
    public static final String CODE_O="58";
    public static final String CODE_P="59";
    public static final String CODE_Q="15";


    public static final String CODE_R="60";
    public static final String CODE_S="61";
    public static final String CODE_T="62";
    public static final String CODE_U="63";
    public static final String CODE_V="64";




}
