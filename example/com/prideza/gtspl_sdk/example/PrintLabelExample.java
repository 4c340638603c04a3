package com.prideza.gtspl_sdk.example;

import com.prideza.gtspl_sdk.CPCLWIFIActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Example of the SDK as an app uses it, run under Robolectric (the Android host here) so that the
 * real activity is created: it prints one label over TCP, reads the printer's status and battery,
 * then writes the same label to files in mode "F". It is not a test; the README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintLabelExample {

	@Test
	public void run() throws Exception {
		String host = System.getProperty("printer.host", "127.0.0.1");
		int port = Integer.getInteger("printer.port", 9100);
		String text = System.getProperty("label.text", "Hello");
		CPCLWIFIActivity printer = Robolectric.buildActivity(CPCLWIFIActivity.class).setup().get();

		if (!printer.CPCL_openPort(host, port, 3000)) {
			throw new IllegalStateException("no printer at " + host + ":" + port);
		}
		printLabel(printer, text);
		System.out.println("printer status: " + printer.CPCL_printersStatus(500));
		System.out.println("printer battery: " + printer.CPCL_printersBattery(500));
		printer.CPCL_closePort(200);

		// In mode "F" each file is named after the second it is written in, and each command is
		// added to the file of its second, so the files in name order hold the whole label.
		printer.CPCL_setCmdSendMode("F");
		printLabel(printer, text);
		File[] files = printer.getExternalFilesDir("Cmd").listFiles();
		Arrays.sort(files);
		for (File file : files) {
			System.out.println("file \"" + file + "\":");
			System.out.print(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		}
	}

	/** One small label: the header, a line of text, a barcode, a QR code, PRINT. */
	static void printLabel(CPCLWIFIActivity printer, String text) {
		printer.CPCL_initialization(0, "200", "200", 400, printer);
		printer.CPCL_printerFont(4, 0, 30, 40, text, printer);
		printer.CPCL_barcode("H", "128", 1, 1, 50, 30, 120, "123456", printer);
		printer.CPCL_qrcode("H", 30, 200, 2, 6, "M", null, "A", text, printer);
		printer.CPCL_printLabel(printer);
	}
}
