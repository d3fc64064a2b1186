/*
 * Stands in for the game server during tests: it binds a free local port, publishes it as
 * game.port, and collects every frame any connection writes into one queue. expect and
 * expectOnlyPing take frames from that queue in arrival order, so each test must check its frames
 * in the order they were sent.
 */
package net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A socket on this machine in the game server's place, shared by the tests of all six packages.
 * It points the setting game.port at itself before any sender is built, accepts the senders'
 * connections and reads each frame they write: command byte, payload length, payload.
 */
public final class FrameServer {

    /** The fields a test expects in a payload, written in order. */
    public interface Fields {
        void write(DataOutputStream out) throws IOException;
    }

    /**
     * start creates this once and returns it on every later call, so game.port is set only once.
     */
    private static FrameServer running;
    /**
     * The reader threads fill this queue and next drains it, waiting until a frame arrives.
     */
    private final BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();

    /** The one server of this test run; call it before the package's sender is first built. */
    public static synchronized FrameServer start() {
        if (running == null) {
            running = new FrameServer();
        }
        return running;
    }

    private FrameServer() {
        try {
            // Port 0 asks the system for any free port, and binding to localhost keeps it off
            // other interfaces.
            ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("localhost"));
            System.setProperty("game.port", String.valueOf(server.getLocalPort()));
            // Each accepted connection gets its own reader thread, so several senders can connect
            // at once; all the threads are daemons and do not keep the JVM alive.
            Thread accepting = new Thread(() -> {
                while (true) {
                    try {
                        Socket socket = server.accept();
                        Thread reading = new Thread(() -> read(socket));
                        reading.setDaemon(true);
                        reading.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            accepting.setDaemon(true);
            accepting.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void read(Socket socket) {
        try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
            while (true) {
                byte command = in.readByte();
                // The frame is a command byte, an int length, then the payload; the array holds
                // the command at 0 and the payload after it, so command 2 with length 1 and byte 7
                // becomes {2, 7}.
                byte[] frame = new byte[1 + in.readInt()];
                frame[0] = command;
                in.readFully(frame, 1, frame.length - 1);
                frames.add(frame);
            }
        } catch (EOFException end) {
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Drops frames a failed test left unread. */
    public void clear() {
        frames.clear();
    }

    /** Reads the next frame and checks its command and its payload. */
    public void expect(int command, Fields fields) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        try {
            // Encodes the expected fields into bytes so they can be compared with the received
            // payload directly.
            fields.write(new DataOutputStream(payload));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        byte[] frame = next();
        // The cast lets an int argument such as -29 compare with the stored byte.
        assertEquals((byte) command, frame[0], "command");
        byte[] actual = new byte[frame.length - 1];
        System.arraycopy(frame, 1, actual, 0, actual.length);
        assertArrayEquals(payload.toByteArray(), actual, "payload");
    }

    /** Checks that the next frame is the ping the test sent after a call that must send nothing. */
    public void expectOnlyPing() {
        expect(-17, out -> { });
    }

    private byte[] next() {
        try {
            // Waits up to five seconds; a null result means no frame came, and the assertion then
            // fails the test.
            byte[] frame = frames.poll(5, TimeUnit.SECONDS);
            assertNotNull(frame, "no frame reached the server");
            return frame;
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
