/*
 * A download request whose base id is url.hashCode(), so two Requests for the same URL get the
 * same id. The read timeout is raised to 60000.
 */
package com.draleno.android.lazy.net.http.core;

/**
 * 下载请求: 把地址的内容写入本地文件
 */
public class Request extends BaseHttpRequest {

    private final String path;

    /**
     * @param url  下载地址
     * @param path 保存的文件路径
     */
    public Request(String url, String path) {
        super(url.hashCode(), url);
        this.path = path;
        setReadTimeout(60000);
    }

    public String getPath() {
        return path;
    }
}
