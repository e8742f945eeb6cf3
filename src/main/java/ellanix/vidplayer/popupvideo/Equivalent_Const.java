/*
 * A mutable static switch, true by default, that tests flip and restore.
 */
package ellanix.vidplayer.popupvideo;

/**
 * App-wide switches.
 */
public class Equivalent_Const {
    public static boolean isActive_adMob = true;
}
