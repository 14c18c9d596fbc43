// Stand-in for PictureSelector's LocalMedia: one picked image (its file path and, once compressed, the compressed path).
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String compressPath = "";

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getCompressPath() { return compressPath; }

    public void setCompressPath(String compressPath) { this.compressPath = compressPath == null ? "" : compressPath; }
}
