/*
 * Builds the Fresco pipeline configuration from two parts: a bitmap memory cache sized to one
 * eighth of the maximum heap, and a main disk cache in the app's cache directory whose limit
 * shrinks as free disk space falls.
 */
package com.mia.commons.image;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

class FrescoConfigFactory {
    private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
    /**
     * For example, a 256 MB maximum heap gives a 32 MB cache; the value is fixed once, when the
     * class loads.
     */
    private static final int memoryCacheSize = maxMemory / 8;

    static ImagePipelineConfig createConfig(Context context) {
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context);
        // The pipeline calls get to read cache limits, and each call builds a fresh params object
        // from the same fixed sizes.
        builder.setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return createMemoryCacheParams();
            }
        });
        builder.setMainDiskCacheConfig(createDiskCacheConfig(context));

        return builder.build();
    }

    private static DiskCacheConfig createDiskCacheConfig(Context context) {
        return DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getCacheDir())
                .setBaseDirectoryName("mia_fresco_imagepipeline_cache")
                .setMaxCacheSize(300 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(10 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(2 * ByteConstants.MB)
                .build();

    }

    private static MemoryCacheParams createMemoryCacheParams() {
        // In order: total cache bytes, at most 128 entries, eviction queue bytes, and no cap on
        // eviction queue entries or on the size of a single entry.
        return new MemoryCacheParams(
                memoryCacheSize,
                128,
                memoryCacheSize,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);
    }
}
