/*
 * Plain mutable holder pairing an integer size with a float ratio.
 */
package unnamed;

public class SizeRatio {

    public int size;
    public float ratio;

    public SizeRatio(int size, float ratio) {
        this.size = size;
        this.ratio = ratio;
    }
}
