/*
 * Builds a fresh Connection on every call, so each caller holds its own socket, opened only at its
 * first send. Nothing is cached here.
 */
package net2;

/**
 * Makes a new connection to the game server on each call, one per sender, from the settings
 * game.host (default localhost) and game.port (default 14444), Java system properties.
 */
public class ConnectionFactory {

    public static Connection createConnection() {
        return new Connection(System.getProperty("game.host", "localhost"), Integer.getInteger("game.port", 14444));
    }
}
