package com.welridor.dailyWallpaper.imageHandler;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Glide model loader that never fetches: a load through it is served from Glide's cache or fails.
 */
public class NetworkDisablingLoader implements StreamModelLoader<String> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final String model, int width, int height) {
        return new DataFetcher<InputStream>() {
            @Override
            public InputStream loadData(Priority priority) throws Exception {
                throw new IOException("Forced Glide network failure for " + model);
            }

            @Override
            public void cleanup() {
            }

            @Override
            public String getId() {
                // The same id as a network load of this URL, so the cache entry is found.
                return model;
            }

            @Override
            public void cancel() {
            }
        };
    }
}
