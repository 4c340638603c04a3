/*
 * Stand-in for a CPCL label printer, used because no printer can be had here. It is not part of
 * the SDK. It keeps every byte it receives, in order, and answers the status query (1B 1B 68)
 * with one status byte and the battery query (1B 10 06 03 05 0C 0C) with one battery byte; both
 * bytes are given by whoever starts it.
 *
 * Over TCP: java stubs/standin/StandInPrinter.java PORT STATUS BATTERY   (bytes in hex)
 * listens on 127.0.0.1:PORT, serves one connection after another and prints to standard output
 * what each connection sent. StandInBluetooth and StandInUsbConnection carry the Bluetooth and
 * USB links to it under Robolectric.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class StandInPrinter {

	static final byte[] STATUS_QUERY = {0x1b, 0x1b, 0x68};
	static final byte[] BATTERY_QUERY = {0x1b, 0x10, 0x06, 0x03, 0x05, 0x0c, 0x0c};

	private final byte status;
	private final byte battery;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();

	public StandInPrinter(int status, int battery) {
		this.status = (byte) status;
		this.battery = (byte) battery;
	}

	/**
	 * Takes bytes that the SDK sent and returns the printer's answer to them: one byte for each
	 * status or battery query that ends within these bytes, or none.
	 */
	public synchronized byte[] receive(byte[] data, int offset, int length) {
		int before = received.size();
		received.write(data, offset, length);
		byte[] all = received.toByteArray();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		for (int end = before + 1; end <= all.length; end++) {
			if (endsWith(all, end, STATUS_QUERY)) {
				answer.write(status);
			} else if (endsWith(all, end, BATTERY_QUERY)) {
				answer.write(battery);
			}
		}
		return answer.toByteArray();
	}

	private static boolean endsWith(byte[] all, int end, byte[] query) {
		return end >= query.length && Arrays.equals(all, end - query.length, end, query, 0, query.length);
	}

	/** Every byte received so far, in order. */
	public synchronized byte[] received() {
		return received.toByteArray();
	}

	/** Listens on 127.0.0.1 (port 0 takes a free one) in the background; returns the port. */
	public int listen(int port) throws IOException {
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> serve(server));
		thread.setDaemon(true);
		thread.start();
		return server.getLocalPort();
	}

	/** Serves one connection after another and prints what each one sent. */
	void serve(ServerSocket server) {
		while (!server.isClosed()) {
			ByteArrayOutputStream sent = new ByteArrayOutputStream();
			try (Socket socket = server.accept()) {
				InputStream in = socket.getInputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					sent.write(buffer, 0, n);
					socket.getOutputStream().write(receive(buffer, 0, n));
				}
			} catch (IOException e) {
				System.err.println("stand-in printer: " + e);
			}
			System.out.println("--- received " + sent.size() + " bytes (control bytes but CR and LF in hex) ---");
			StringBuilder shown = new StringBuilder();
			for (char c : sent.toString(StandardCharsets.UTF_8).toCharArray()) {
				shown.append(c < 0x20 && c != '\r' && c != '\n' ? String.format("<%02X>", (int) c) : String.valueOf(c));
			}
			System.out.println(shown);
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 3) {
			System.err.println("usage: java stubs/standin/StandInPrinter.java PORT STATUS BATTERY  (bytes in hex, e.g. 9100 02 64)");
			System.exit(2);
		}
		StandInPrinter printer = new StandInPrinter(Integer.parseInt(args[1], 16), Integer.parseInt(args[2], 16));
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("stand-in printer listening on 127.0.0.1:" + server.getLocalPort());
		printer.serve(server);
	}
}
