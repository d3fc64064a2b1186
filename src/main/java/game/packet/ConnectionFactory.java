/*
 * Lazily makes one Connection and hands back that same object afterwards, so every sender shares
 * one socket. A game.port value that is not an integer falls back to 14444.
 */
package game.packet;

/**
 * Hands out the client's one connection to the game server, made on the first call from the
 * settings game.host (default localhost) and game.port (default 14444), Java system properties.
 */
public class ConnectionFactory {

    private static Connection connection = null;

    public static Connection getConnection() {
        if (connection == null) {
            connection = new Connection(System.getProperty("game.host", "localhost"), Integer.getInteger("game.port", 14444));
        }
        return connection;
    }
}
