package ellanix.vidplayer.inputgallary.gallery;

/**
 * One media folder. Two entries are equal when their bucket ids are, so a folder is listed once.
 */
public class BucketEntry {
    public int bucketId;
    public String bucketName;
    public String path;
    public boolean selected;

    public BucketEntry(int bucketId, String bucketName, String path, boolean selected) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.path = path;
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BucketEntry && ((BucketEntry) o).bucketId == bucketId;
    }

    @Override
    public int hashCode() {
        return bucketId;
    }
}
