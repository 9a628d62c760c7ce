package cn.obsarix.common_sdk.takephoto.model;

/**
 * A taken or picked picture: its file, and the file to upload (the same file, as nothing is compressed).
 */
public class TImage {
    private final String originalPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return originalPath;
    }
}
