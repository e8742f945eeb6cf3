package ellanix.vidplayer.inputgallary.gallery;

/**
 * One clip of the merge panel: its file path and an id.
 */
public class CustomListCutInfo {
    private String segmentname;
    private int id;

    public CustomListCutInfo(String segmentname, int id) {
        this.segmentname = segmentname;
        this.id = id;
    }

    public String getSegmentname() {
        return segmentname;
    }
}
