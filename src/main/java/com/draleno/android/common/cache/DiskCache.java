/*
 * Writes each Serializable value, wrapped in a Record with its creation time and ttl, to one file
 * per key in a versioned cache subdirectory, and mirrors it in an optional memory cache. get tries
 * memory first, then reads the file, deletes it if it is unreadable or expired, and refills memory
 * with the remaining lifetime. After each write, trimToSize deletes the files with the oldest
 * modification time until the directory fits maxBytes. Every public method except close takes the
 * instance lock.
 */
package com.draleno.android.common.cache;

import android.content.Context;

import com.draleno.android.cache.disk.writer.SerializableEncoder;
import com.draleno.android.common.cache.disk.naming.FileNameGenerator;
import com.draleno.android.core.cache.Cache;
import com.draleno.android.core.cache.ExpiryEntry;
import com.draleno.android.utils.ObjectFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 磁盘缓存: 数据序列化写入缓存目录下的文件(文件名由FileNameGenerator生成), 总大小超过上限时删除最旧的文件.
 * 读写都先经过内存缓存. 版本号变化时使用新的目录, 旧数据不再读取.
 */
public class DiskCache implements Cache {

    private final File directory;
    private final FileNameGenerator fileNameGenerator;
    private final Cache memoryCache;
    /**
     * One encoder is reused across writes; every call to it happens inside the synchronized put.
     */
    private final SerializableEncoder<Record> encoder = new SerializableEncoder<>();
    /**
     * Enforced only after a write or a limit change, so the directory may exceed it in between.
     */
    private long maxBytes;

    /**
     * @param maxBytes    磁盘占用上限
     * @param version     缓存版本
     * @param memoryCache 内存缓存, 可为null
     */
    public DiskCache(Context context, FileNameGenerator fileNameGenerator, long maxBytes, int version, Cache memoryCache) {
        // The version is part of the directory name: version 3 gives http_cache_3 under the app's
        // cache directory. Directories of other versions are never read or removed here.
        this.directory = new File(context.getCacheDir(), "http_cache_" + version);
        this.fileNameGenerator = fileNameGenerator;
        this.maxBytes = maxBytes;
        this.memoryCache = memoryCache;
    }

    private File fileOf(String key) {
        return new File(directory, fileNameGenerator.generate(key));
    }

    @Override
    public <V> boolean put(String key, V value) {
        return put(key, value, 0);
    }

    /**
     * @param ttl 有效时长(毫秒), 不大于0时不过期
     */
    @Override
    public synchronized <V> boolean put(String key, V value, long ttl) {
        // Non-Serializable values are refused before memory or disk is touched, so they are not
        // cached anywhere.
        if (key == null || !(value instanceof Serializable)) {
            return false;
        }
        if (memoryCache != null) {
            // The memory copy is stored even if the disk write below then fails.
            memoryCache.put(key, value, ttl);
        }
        if (!directory.exists() && !directory.mkdirs()) {
            return false;
        }
        boolean written;
        try {
            // The file name depends only on the key, so writing an existing key overwrites its
            // file.
            written = encoder.write(new FileOutputStream(fileOf(key)),
                    new Record(System.currentTimeMillis(), ttl, (Serializable) value));
        } catch (IOException e) {
            written = false;
        }
        // Trimming runs even after a failed write. A just-written file that alone exceeds maxBytes
        // is deleted too, while put still reports success.
        trimToSize();
        return written;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <V> V get(String key) {
        if (key == null) {
            return null;
        }
        if (memoryCache != null) {
            // A memory hit skips the disk entirely, so expiry on that path is up to the memory
            // cache.
            V value = memoryCache.get(key);
            if (value != null) {
                return value;
            }
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        Serializable stored = ObjectFiles.readObjectFromFile(file, null);
        // A null or non-Record result, or an expired record, is treated the same way: the file is
        // deleted and null is returned.
        if (!(stored instanceof Record) || new ExpiryEntry(((Record) stored).createdAt, ((Record) stored).ttl).isExpired()) {
            file.delete();
            return null;
        }
        Record record = (Record) stored;
        if (memoryCache != null) {
            // Remaining lifetime for the memory copy. For example, created at 1000 with ttl 500
            // and read at 1300 gives 200. The minimum of 1 keeps a nearly expired entry from being
            // stored with 0, which would mean never expiring; ttl 0 stays 0.
            long remaining = record.ttl > 0 ? Math.max(1, record.createdAt + record.ttl - System.currentTimeMillis()) : 0;
            memoryCache.put(key, record.value, remaining);
        }
        return (V) record.value;
    }

    @Override
    public synchronized boolean remove(String key) {
        if (key == null) {
            return false;
        }
        boolean removed = memoryCache != null && memoryCache.remove(key);
        // delete runs first, so it always runs; the result is true if either the file or the
        // memory entry existed.
        return fileOf(key).delete() || removed;
    }

    /**
     * 设置磁盘占用上限(字节)
     */
    @Override
    public synchronized void setMaxSize(int maxSize) {
        // The limit is in bytes but arrives as an int, so limits above Integer.MAX_VALUE can only
        // be set through the constructor.
        this.maxBytes = maxSize;
        trimToSize();
    }

    @Override
    public synchronized void clear() {
        if (memoryCache != null) {
            memoryCache.clear();
        }
        // Only files directly inside this version's directory are deleted; the directory itself
        // stays.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    @Override
    public void close() {
        // Only the memory cache is released; the files stay on disk for a later instance.
        if (memoryCache != null) {
            memoryCache.close();
        }
    }

    private void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        if (total <= maxBytes) {
            return;
        }
        // Oldest modification time first. Reads never touch the files, so eviction goes by write
        // age, not by use.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (total <= maxBytes) {
                break;
            }
            total -= file.length();
            file.delete();
        }
    }

    /**
     * 写入文件的数据和有效期
     */
    private static class Record implements Serializable {
        /**
         * A fixed serialVersionUID lets files written earlier still deserialize as long as the
         * fields stay compatible.
         */
        private static final long serialVersionUID = 1L;
        final long createdAt;
        final long ttl;
        final Serializable value;

        Record(long createdAt, long ttl, Serializable value) {
            this.createdAt = createdAt;
            this.ttl = ttl;
            this.value = value;
        }
    }
}
