/*
 * Names each cache file by the MD5 digest of its key, so equal keys always map to the same file.
 */
package com.draleno.android.common.cache.disk.naming;

import com.draleno.android.lazy.util.crypto.Md5Hash;

/**
 * 缓存key对应的文件名: key的MD5
 */
public class FileNameGenerator {

    public String generate(String key) {
        return Md5Hash.digestText("MD5", key);
    }
}
