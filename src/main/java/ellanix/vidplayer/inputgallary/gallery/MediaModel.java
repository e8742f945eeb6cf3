package ellanix.vidplayer.inputgallary.gallery;

/**
 * One video or image of the media grid. A flagged item is skipped when the background service
 * plays the next one.
 */
public class MediaModel {
    public String url;
    private boolean flag;

    public MediaModel(String url, boolean flag) {
        this.url = url;
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
