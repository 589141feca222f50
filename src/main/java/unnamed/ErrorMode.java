package unnamed;

/** When a concatMap-style operator reports an error of the upstream or of an inner source. */
public enum ErrorMode {
    /** At once, dropping what is queued and stopping the running inner source. */
    IMMEDIATE,
    /** Once the running inner source has finished. */
    BOUNDARY,
    /** After the upstream and every inner source have finished. */
    END
}
