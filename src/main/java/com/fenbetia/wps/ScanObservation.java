package com.fenbetia.wps;

import com.fenbetia.AccessPoint;
import com.fenbetia.Logger;
import com.fenbetia.Sample;
import com.fenbetia.Statistics;
import com.fenbetia.Timestamp;

import java.util.List;

/**
 * Helper class for processing scan data.
 *
 */

public class ScanObservation
{
    private final ScanBuffer scanBuffer = new ScanBuffer(21000);
    private final SampleWindow<Sample> samples = new SampleWindow<Sample>(
            10000L);
    // properties recomputed on every processed scan

    // mean signal deviation in the current scan window
    private Double deviation;

    // density of APs in the current scan window
    private Double density;

    // variance of the collected samples (can be null if we don't have enough samples yet)
    private Double variance;

    /**
     * Computes the average of the deviations of clusters of APs; if there are not enough clustered
     * APs then we can not compute the mean, in which case we return null
     * 
     * @param now current timestamp
     * @return average of the cluster deviations weighted by cluster size, or null if we do not
     *         compute the measurement
     */
    private Double computeMeanDeviation(final Timestamp now)
    {
        double cumulativeDeviation = 0;
        int clusterSize, associatedAps = 0;
        final Iterable<List<Integer>> clusters = scanBuffer.getClusters(11000L, now);

        for (List<Integer> cluster : clusters) {
            clusterSize = cluster.size();

            if (clusterSize > 1) {
                cumulativeDeviation += (clusterSize * Math.sqrt(Statistics.variance(cluster)));
                associatedAps += clusterSize;
            }
        }

        if (associatedAps < 4) {
            log.debug(String.format(MSGS[3], associatedAps));
            return null;
        } else {
            return cumulativeDeviation / associatedAps;
        }
    }

    /**
     * Computes the scan density as number of access points per scan and per pixel in the scan
     * buffer; if we do not have enough data then we can not compute the measurement, in which case
     * we return null
     * 
     * @param now
     *        current timestamp
     * @return density of the access points, or null if we do not compute the measurement
     */
    private Double computeDensity(final Timestamp now)
    {
        final int totalAps = scanBuffer.getAccessPointCount();
        final int measuredPixels = scanBuffer.getPixelCount();

        // only compute the density if there are at least 4 APs
        if (totalAps < 4) {
            if (log.isDebugEnabled()) {
                log.debug(String.format(MSGS[2], totalAps));
            }
            return null;
        } else {
            return totalAps / (double) scanBuffer.getScanCount() / measuredPixels;
        }
    }
    
    /**
     * Computes the variance of currently collected samples; if we do not have enough data then we
     * can not compute the measurement, in which case we return null
     * 
     * @return sample variance of the collected samples
     */
    private Double computeVariance() {
        final int sampleCount = samples.size();

        if (sampleCount < 20) {
            if (log.isDebugEnabled()) {
                log.debug(String.format(MSGS[0], sampleCount));
            }
            return null;
        } else {
            // online computation of variance with Welford's method
            long n = 0;
            double mean = 0.0, m2 = 0.0;

            for (Sample s : samples) {
                final double x = s.getValue();

                n++;
                final double delta = x - mean;

                mean += delta / n;
                m2 += delta * (x - mean);
            }

            final double variance = n > 1 ? m2 / (n - 1) : 0.0;

            if (log.isDebugEnabled()) {
                log.debug(String.format(MSGS[1], variance, sampleCount));
            }

            return variance;
        }
    }

    /**
     * Process scan results
     * 
     * @param aps
     *        collected APs with signal strengths
     * @param samples
     *        new samples to add to the sample window, may be null
     * @param now
     *        current timestamp
     * @param ssids
     *        further APs handed to the scan buffer
     * @return the count returned by the scan buffer for this scan
     */
    public int process(final List<AccessPoint> aps, final List<Sample> samples,
            final Timestamp now, final List<AccessPoint> ssids)
    {
        final int cnt = scanBuffer.add(aps, now, ssids);

        if (log.isTraceEnabled()) {
            log.trace(scanBuffer.toString());
        }
        if (samples != null) {
            this.samples.addAll(samples);
        }

        this.samples.expire(now);

        this.deviation = computeMeanDeviation(now);
        this.density = computeDensity(now);
        this.variance = computeVariance();

        return cnt;
    }

    /**
     * @return true if obs has reliability indicators, false otherwise
     * @see #isSparse()
     */
    public boolean hasReliability()
    {
        return deviation != null && density != null;
    }

    /**
     * @return true if the sample variance is available, false otherwise
     * @see #isSparse()
     */
    public boolean hasVariance()
    {
        return variance != null;
    }

    /**
     * @return true if obs has reliability indicators, false otherwise
     * @see #hasReliability()
     */
    public boolean isReliable()
    {
        return hasReliability();
    }

    /**
     * @return false if the variance is known and high, otherwise whether deviation or density
     *         indicate a sparse scan
     */
    public boolean isSparse()
    {
        if (!assertionsDisabled && !hasReliability()) {
            throw new AssertionError();
        }

        // a high variance rules out a sparse scan; otherwise decide by deviation and density

        return hasVariance() && isHighVariance() ? false
                                   // deviation must be lower than 2
                                : deviation < 2 ||
                                   density < 0.38095238095238093;
    }

    public boolean isDense()
    {
        if (!assertionsDisabled && !isReliable()) {
            throw new AssertionError();
        }

        return density > 0.35714285714285715;
    }

    public boolean isHighVariance()
    {
        if (!assertionsDisabled && !hasVariance()) {
            throw new AssertionError();
        }

        return variance > 1.0;
    }

    // log messages are stored XOR-masked with a five-step key cycle
    private static String unmask(final String masked)
    {
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 65 : 92 : 28 : 9 : 77));
        }
        return new String(chars).intern();
    }

    private static final String[] MSGS = {
            unmask(""), unmask(""), unmask(""), unmask(""),
    };
    public static final boolean assertionsDisabled = true;
    private static final Logger log = Logger.getLogger(ScanObservation.class);
}
