/*
 * Builds Glide disk caches in a directory chosen at build time. Each constructor reduces to a
 * DirectoryProvider plus a byte-size limit. build asks the provider for the directory, creates it
 * if needed and wraps it in a DiskLruCacheWrapper.
 */
package unnamed;

import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.DiskCache;
import java.io.File;

public class FileDiskCacheFactory implements DiskCache.Factory {
    public final long maxSize;
    public final DirectoryProvider directoryProvider;

    public FileDiskCacheFactory(final String path, long maxSize) {
        // The File is made inside getDirectory, so the path is only resolved when build runs.
        this(new DirectoryProvider() {
            @Override
            public File getDirectory() {
                return new File(path);
            }
        }, maxSize);
    }

    public FileDiskCacheFactory(final String path, final String name, long maxSize) {
        this(new DirectoryProvider() {
            @Override
            public File getDirectory() {
                return new File(path, name);
            }
        }, maxSize);
    }

    public FileDiskCacheFactory(DirectoryProvider provider, long maxSize) {
        this.maxSize = maxSize;
        this.directoryProvider = provider;
    }

    @Override
    public DiskCache build() {
        File cacheDirectory = directoryProvider.getDirectory();
        if (cacheDirectory == null) return null;
        // If the directory is missing and mkdirs cannot create it, build returns null instead of a
        // cache.
        if (!cacheDirectory.isDirectory() && !cacheDirectory.mkdirs()) return null;
        return DiskLruCacheWrapper.create(cacheDirectory, maxSize);
    }

    /**
     * Supplies the directory used for the disk cache.
     */
    public interface DirectoryProvider {
        File getDirectory();
    }
}
