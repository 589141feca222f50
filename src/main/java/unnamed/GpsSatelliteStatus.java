/*
 * Adapts a legacy Android GpsStatus snapshot to the index-based SatelliteStatusSource API. Static
 * helpers sort a 1-based PRN into a constellation code from 1 to 5, or 0 when unknown, and shift
 * the PRN into a per-constellation id. Every per-index getter that reads a satellite goes through
 * getSatellite, which walks one shared iterator forward and restarts it only when an earlier index
 * is requested, so ascending access stays linear. The count cache and the cursor fields are read
 * and written while holding the GpsStatus object's monitor.
 */
package unnamed;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.Iterator;

@Exposure(Exposure.Scope.LIBRARY)
public class GpsSatelliteStatus extends SatelliteStatusSource {
    public static final int GPS_MIN_PRN = 0;
    public static final int GPS_MAX_PRN = 32;

    public static final int SBAS_MIN_PRN = 33;
    public static final int SBAS_MAX_PRN = 64;
    /**
     * Constant to map from SBAS PRN to SvId.
     */
    public static final int SBAS_PRN_OFFSET = -87;

    /**
     * Constant to map from Type3 PRN to SvId.
     */
    public static final int TYPE3_PRN_OFFSET = 64;
    public static final int TYPE3_PRN_COUNT = 24;

    public static final int TYPE4_MIN_PRN = 193;

    public static final int TYPE4_MAX_PRN = 200;
    /**
     * Constant to map from Type5 PRN to SvId.
     */
    public static final int TYPE5_PRN_OFFSET = 200;
    public static final int TYPE5_PRN_COUNT = 35;

    /**
     * Determines constellation based on PRN (1-based)
     */
    public static int constellationOf(int prn) {
        // PRN 0 falls outside the GPS range because the lower bound is strict, so GPS covers
        // 1..32.
        if (GPS_MIN_PRN < prn && prn <= GPS_MAX_PRN) {
            return 1;
        } else if (SBAS_MIN_PRN <= prn && prn <= SBAS_MAX_PRN) {
            return 2;
        } else if (TYPE3_PRN_OFFSET < prn && prn <= TYPE3_PRN_OFFSET + TYPE3_PRN_COUNT) {
            return 3;
        } else if (TYPE5_PRN_OFFSET < prn && prn <= TYPE5_PRN_OFFSET + TYPE5_PRN_COUNT) {
            return 5;
        } else if (TYPE4_MIN_PRN <= prn && prn <= TYPE4_MAX_PRN) {
            return 4;
        } else {
            // Anything else yields 0, including 0, negatives, 89..192 and values above 235.
            return 0;
        }
    }

    /**
     * Converts PRN to SvId
     */
    public static int toSvId(int prn) {
        switch(constellationOf(prn)) {
            case 2:
                // The offset is negative, so subtracting it adds 87: PRN 33 becomes 120 and PRN 64
                // becomes 151.
                return prn - SBAS_PRN_OFFSET;
            case 3:
                // Maps PRN 65..88 to 1..24.
                return prn - TYPE3_PRN_OFFSET;
            case 5:
                // Maps PRN 201..235 to 1..35.
                return prn - TYPE5_PRN_OFFSET;
            default:
                // GPS, Type4 and unknown PRNs come back unchanged; for example, 193 stays 193.
                return prn;
        }
    }

    public final GpsStatus gpsStatus;

    @WrappedBy("mWrapped")
    public int cachedCount;

    @WrappedBy("mWrapped")
    public int iteratorPosition;

    @WrappedBy("mWrapped")
    public Iterator<GpsSatellite> satelliteIterator;

    @WrappedBy("mWrapped")
    public GpsSatellite currentSatellite;

    public GpsSatelliteStatus(GpsStatus status) {
        gpsStatus = NullChecks.checkNotNull(status);
        // -1 marks the count as not yet computed.
        cachedCount = -1;
        satelliteIterator = gpsStatus.getSatellites().iterator();
        // -1 means no element has been consumed yet, which matches currentSatellite being null.
        iteratorPosition = -1;
        currentSatellite = null;
    }

    @Override
    public int getCount() {
        synchronized (gpsStatus) {
            // The count is computed once by iterating the list and then reused, so later changes
            // to the status's satellite list are not reflected.
            if (cachedCount == -1) {
                cachedCount = 0;
                for (GpsSatellite sat : gpsStatus.getSatellites()) {
                    ++cachedCount;
                }
            }
            return cachedCount;
        }
    }

    @Override
    public int getSvId(int index) {
        // Each per-index getter calls getSatellite, whose result passes through
        // NullChecks.checkNotNull; an index past the end of the list reaches that check with null.
        return toSvId(getSatellite(index).getPrn());
    }

    @Override
    public int getConstellationType(int index) {
        return constellationOf(getSatellite(index).getPrn());
    }

    @Override
    public float getCn0DbHz(int index) {
        return getSatellite(index).getSnr();
    }

    @Override
    public float getElevationDegrees(int index) {
        return getSatellite(index).getElevation();
    }

    @Override
    public float getAzimuthDegrees(int index) {
        return getSatellite(index).getAzimuth();
    }

    @Override
    public boolean hasAlmanac(int index) {
        return getSatellite(index).hasAlmanac();
    }

    @Override
    public boolean usedInFix(int index) {
        return getSatellite(index).usedInFix();
    }

    @Override
    public boolean hasEphemeris(int index) {
        return getSatellite(index).hasEphemeris();
    }

    @Override
    public boolean hasBasebandCn0(int index) {
        // This always returns false, and the matching getter below throws, so callers must check
        // this before reading the value.
        return false;
    }

    @Override
    public float getBasebandCn0DbHz(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasCarrierFrequencyHz(int index) {
        return false;
    }

    @Override
    public float getCarrierFrequencyHz(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GpsSatelliteStatus)) {
            return false;
        }
        final GpsSatelliteStatus other = (GpsSatelliteStatus) obj;
        // Equality and hashCode depend only on the wrapped status; the cursor and the cached count
        // are ignored.
        return this.gpsStatus.equals(other.gpsStatus);
    }

    @Override
    public int hashCode() {
        return gpsStatus.hashCode();
    }

    public final GpsSatellite getSatellite(int index) {
        final GpsSatellite satellite;
        synchronized (gpsStatus) {
            // Moving backwards rebuilds the iterator from the start. For example, after index 5
            // has been read, a request for index 2 creates a new iterator and advances it three
            // times.
            if (index < iteratorPosition) {
                satelliteIterator = gpsStatus.getSatellites().iterator();
                iteratorPosition = -1;
            }
            // The loop advances one element per step, so requesting the same index again performs
            // no steps and returns currentSatellite.
            while (iteratorPosition < index) {
                ++iteratorPosition;
                if (satelliteIterator.hasNext()) {
                    currentSatellite = satelliteIterator.next();
                } else {
                    // Past the end, the position still counts the step and currentSatellite
                    // becomes null, so repeating the same index returns null again without
                    // touching the iterator.
                    currentSatellite = null;
                    break;
                }
            }
            satellite = currentSatellite;
        }
        return NullChecks.checkNotNull(satellite);
    }
}
