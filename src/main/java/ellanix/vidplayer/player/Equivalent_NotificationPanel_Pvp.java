package ellanix.vidplayer.player;

/**
 * Type of the background service's notification panel field; the service builds its notification
 * itself.
 */
public class Equivalent_NotificationPanel_Pvp {
}
