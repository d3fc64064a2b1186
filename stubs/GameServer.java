/*
 * Stand-in for the game server. The real server is not part of this project and is not rebuilt
 * here: this one only accepts the client's connections and prints each packet it reads, one line
 * a packet: the connection's number, the command as a signed byte, the payload length and the
 * payload bytes in hex. It reads the frame Connection writes: command byte, length int, payload.
 *
 * Start: java stubs/GameServer.java PORT
 */
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class GameServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        try (ServerSocket server = new ServerSocket(port)) {
            System.out.println("game server stand-in listening on port " + port);
            int connections = 0;
            while (true) {
                Socket socket = server.accept();
                int number = ++connections;
                System.out.println("connection " + number + " opened");
                new Thread(() -> read(number, socket)).start();
            }
        }
    }

    private static void read(int number, Socket socket) {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
            while (true) {
                byte command;
                try {
                    command = in.readByte();
                } catch (EOFException end) {
                    break;
                }
                int length = in.readInt();
                byte[] payload = new byte[length];
                in.readFully(payload);
                StringBuilder hex = new StringBuilder();
                for (byte b : payload) {
                    hex.append(String.format(" %02x", b));
                }
                System.out.println("connection " + number + " command " + command + " length " + length + " payload" + hex);
            }
            System.out.println("connection " + number + " closed");
        } catch (IOException e) {
            System.out.println("connection " + number + " failed: " + e);
        }
    }
}
