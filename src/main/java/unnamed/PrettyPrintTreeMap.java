/*
 * Prints the sorted entries as "( {a:1}, {b:2} )", and an empty map as "(  )".
 */
package unnamed;

import java.util.Map;
import java.util.TreeMap;

/** A TreeMap printed as "( key[value] key[value] )". */
public class PrettyPrintTreeMap<K, V> extends TreeMap<K, V> {
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("( ");
        for (Map.Entry<K, V> entry : entrySet()) {
            sb.append('{').append(entry.getKey()).append(':').append(entry.getValue()).append("}, ");
        }
        if (!isEmpty()) {
            // Drops the ", " after the last entry; on an empty map nothing follows "( ", so this
            // is skipped.
            sb.replace(sb.length() - 2, sb.length(), "");
        }
        return sb.append(" )").toString();
    }
}
