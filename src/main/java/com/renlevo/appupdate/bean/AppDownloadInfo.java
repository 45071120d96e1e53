/*
 * Plain holder with a full constructor, a no-argument constructor, and a getter and setter for
 * each field. Nothing is checked or derived.
 */
package com.renlevo.appupdate.bean;

/**
 * A download the app started: the DownloadManager id and the file it saves to.
 */
public class AppDownloadInfo {
    /**
     * Boxed, so it is null until set, and the no-argument constructor leaves it null.
     */
    private Long id;
    /**
     * Primitive, so it is 0 rather than null until set.
     */
    private long downloadId;
    private String path;

    public AppDownloadInfo(Long id, long downloadId, String path) {
        this.id = id;
        this.downloadId = downloadId;
        this.path = path;
    }

    public AppDownloadInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
