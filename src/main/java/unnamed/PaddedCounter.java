package unnamed;

/*Preventing any two counters from sharing a cache line*/
public class PaddedCounter extends PaddedCounterBase {

    /**
     * Fifteen longs, 120 bytes, used only as padding after PaddedCounterBase's fields. Nothing here reads or
     * writes them.
     */
    public volatile long A0;
    public volatile long B0;
    public volatile long C0;
    public volatile long D0;
    public volatile long E0;
    public volatile long F0;
    public volatile long G0;
    public volatile long H0;
    public volatile long I0;
    public volatile long J0;
    public volatile long K0;

    public volatile long w0;
    public volatile long x0;
    public volatile long y0;
    public volatile long z0;
}
