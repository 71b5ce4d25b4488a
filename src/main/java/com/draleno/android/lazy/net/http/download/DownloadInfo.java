/*
 * Mutable record of one download: id, source url, target path and file name, state, and byte
 * counts. Instances come only from Builder, since the constructor is private. After that, the
 * setters let state and counts change while the download runs.
 */
package com.draleno.android.lazy.net.http.download;

public class DownloadInfo {

    private int id;
    private String url;
    private String path;
    private String fileName;
    /**
     * This stays null unless it is set on the builder; there is no default state.
     */
    private DownloadState state;
    /**
     * Both byte counts are 0 when the builder never sets them.
     */
    private long totalBytes;
    private long bytesDownloaded;

    /**
     * Copies every builder field as it stands when build is called; later changes to the builder
     * do not reach this instance.
     */
    private DownloadInfo(Builder builder) {
        this.id = builder.id;
        this.path = builder.path;
        this.state = builder.state;
        this.url = builder.url;
        this.fileName = builder.fileName;
        this.bytesDownloaded = builder.bytesDownloaded;
        this.totalBytes = builder.totalBytes;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getBytesDownloaded() {
        return bytesDownloaded;
    }

    public void setBytesDownloaded(long bytesDownloaded) {
        this.bytesDownloaded = bytesDownloaded;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    /**
     * Fluent builder: each setter returns this so calls can chain, for example new
     * Builder(3).setUrl(u).setPath(p).build().
     */
    public static class Builder {
        private int id;
        private String url;
        private String path;
        private String fileName;
        private DownloadState state;
        private long totalBytes;
        private long bytesDownloaded;

        /**
         * The id is the only value the constructor requires; setId can still replace it before
         * build.
         */
        public Builder(int id) {
            this.id = id;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setState(DownloadState state) {
            this.state = state;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setBytesDownloaded(long bytesDownloaded) {
            this.bytesDownloaded = bytesDownloaded;
            return this;
        }

        public Builder setTotalBytes(long totalBytes) {
            this.totalBytes = totalBytes;
            return this;
        }

        /**
         * A builder can be reused; each call returns a new instance.
         */
        public DownloadInfo build() {
            return new DownloadInfo(this);
        }
    }
}
