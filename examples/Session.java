/*
 * A short client session through the net package's sender, against the game server at the
 * settings game.host and game.port (by default the stand-in on localhost:14444):
 * client info and log in, a move, a chat text, the use of an item, a ping.
 */
import net.PacketSender;

public class Session {

    public static void main(String[] args) {
        PacketSender sender = PacketSender.getInstance();
        sender.sendLoginRequest("player", "secret", "device-1");
        sender.sendPosition(120, 64);
        sender.sendTextCommand("hello");
        sender.sendUseItem(3);
        sender.sendPing();
    }
}
