package com.prideza.gtspl_sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInPrinter;

/** The jobs that the three links share, run through each activity as Robolectric launches it. */
@RunWith(RobolectricTestRunner.class)
public abstract class CpclLinkTest<A extends Activity> {

	/** The CPCL text of each call that label() makes, in the same order. */
	static final List<String> LABEL = List.of(
			"! 0 200 200 400 1\r\n",
			"PAGE-WIDTH 576\r\n",
			"SPEED 3\r\n",
			"BACKGROUND 30\r\n",
			"BAR-SENSE\r\n",
			"BAR-SENSE LEFT\r\n",
			"GAP-SENSE\r\n",
			"SETBOLD 1\r\n",
			"SETMEG 2 2\r\n",
			"UNDERLINE ON\r\n",
			"CENTER 576\r\n",
			"TEXT 4 0 30 40 Hello\r\n",
			"CONCAT 10 80\r\n4 2 0 $\r\n4 1 5 12.99\r\nENDCONCAT\r\n",
			"ML 47\r\nTEXT 4 0 10 120\r\nfirst line\r\nsecond line\r\nENDML\r\n",
			"BKT 7 0 10 200 shaded\r\n",
			"BARCODE-TEXT 7 0 5\r\n",
			"BARCODE 128 1 1 50 10 240 123456\r\n",
			"B QR 300 240 M 2 U 6\r\nMS2A,qr data\r\nENDQR\r\n",
			"B DATAMATRIX 450 240 H 4\r\ndm data\r\nENDDATAMATRIX\r\n",
			"BOX 0 0 570 390 2\r\n",
			"LINE 0 300 570 300 1\r\n",
			"INVERSE-LINE 0 310 570 310 20\r\n",
			"EG 2 2 500 320 F00F\r\n",
			"BEEP 2\r\n",
			"COUNT 1\r\n",
			"FORM\r\n",
			"PRINT\r\n");

	/** The CPCL text of each call that variants() makes, in the same order. */
	static final List<String> VARIANTS = List.of(
			"VBARCODE 128 1 1 50 10 240 123456\r\n",
			"BARCODE-TEXT OFF\r\n",
			"VB QR 300 240 M 2 U 6\r\nMA,qr data\r\nENDQR\r\n");

	static final String FILE_TEXT = "! 0 200 200 100 1\r\nTEXT 4 0 0 0 from file\r\nPRINT\r\n";

	final StandInPrinter printer = new StandInPrinter(0x02, 0x64);
	A activity;

	abstract Class<A> type();

	abstract boolean open(StandInPrinter to) throws Exception;

	abstract void mode(String mode);

	abstract String status(int delay);

	abstract String battery(int delay);

	abstract boolean sendFile(String name);

	abstract boolean sendCommandAndFile(FileInputStream fis, String command, byte[] fileData);

	abstract boolean sendCommandAndFile(String command, byte[] fileData);

	abstract String version(int mode);

	/** A label that uses every CPCL_ builder, ending in PRINT: the calls behind LABEL. */
	abstract List<BooleanSupplier> label();

	/** "V" for barcode and QR, barcode text "OFF", QR without a mask: the calls behind VARIANTS. */
	abstract List<BooleanSupplier> variants();

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(type()).setup().get();
		assertEquals("com.prideza.gtspl_sdk", activity.getPackageName());
	}

	/** Waits for the stand-in to hold the expected text, then compares. */
	void assertPrinted(String expected) throws InterruptedException {
		for (int i = 0; i < 100 && printed().length() < expected.length(); i++) {
			Thread.sleep(50);
		}
		assertEquals(expected, printed());
	}

	String printed() {
		return new String(printer.received(), StandardCharsets.ISO_8859_1);
	}

	/** Makes the calls, each of which must succeed, and returns the text they must have sent. */
	static String send(List<BooleanSupplier> calls, List<String> texts) {
		assertEquals(texts.size(), calls.size());
		for (int i = 0; i < calls.size(); i++) {
			assertTrue(texts.get(i), calls.get(i).getAsBoolean());
		}
		return String.join("", texts);
	}

	File[] cmdFiles() {
		File[] files = activity.getExternalFilesDir("Cmd").listFiles();
		return files == null ? new File[0] : files;
	}

	/** The files in the Cmd dir, checked for their names and joined in name order. */
	String cmdFilesText(String prefix) throws IOException {
		File[] files = cmdFiles();
		assertTrue(files.length > 0);
		Arrays.sort(files);
		StringBuilder text = new StringBuilder();
		for (File file : files) {
			assertTrue(file.getName(), file.getName().matches(prefix + "\\d{14}\\.txt"));
			text.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
		}
		return text.toString();
	}

	/** Runs the call on a thread of its own; fails unless it ends within five seconds. */
	static boolean endsInTime(BooleanSupplier call) throws InterruptedException {
		boolean[] result = new boolean[1];
		Thread thread = new Thread(() -> result[0] = call.getAsBoolean());
		thread.setDaemon(true);
		thread.start();
		thread.join(5000);
		assertFalse("still running", thread.isAlive());
		return result[0];
	}

	File externalFile(String name, String text) throws IOException {
		File file = new File(activity.getExternalFilesDir(""), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
		return file;
	}

	@Test
	public void printsLabelThatPrinterHoldsByteForByte() throws Exception {
		assertTrue(open(printer));
		assertPrinted(send(label(), LABEL));
	}

	@Test
	public void fileModeWritesWholeLabelToCmdFilesInOrder() throws Exception {
		mode("F");
		assertEquals(send(label(), LABEL), cmdFilesText(" cmdPrintToFile"));
	}

	@Test
	public void modeOtherThanFSendsToPrinter() throws Exception {
		assertTrue(open(printer));
		mode("f");
		assertPrinted(send(label().subList(0, 2), LABEL.subList(0, 2)));
		assertEquals(0, cmdFiles().length);
	}

	@Test
	public void directionBarcodeTextAndQrMaskRules() throws Exception {
		assertTrue(open(printer));
		assertPrinted(send(variants(), VARIANTS));
	}

	@Test
	public void statusIsTheByteThePrinterAnswered() throws Exception {
		assertTrue(open(printer));
		assertEquals("02", status(400));
	}

	@Test
	public void batteryIsTheByteThePrinterAnswered() throws Exception {
		assertTrue(open(printer));
		assertEquals("64", battery(400));
	}

	@Test
	public void answersOutsideTheListsGiveEmptyText() throws Exception {
		assertTrue(open(new StandInPrinter(0x03, 0x05)));
		assertEquals("", status(400));
		assertEquals("", battery(400));
	}

	@Test
	public void statusAndBatteryWithoutPortOrAnswerAreMinusOne() throws Exception {
		assertEquals("-1", status(10));
		assertEquals("-1", battery(10));
		assertTrue(open(new StandInPrinter(0x02, 0x64) {
			@Override
			public synchronized byte[] receive(byte[] data, int offset, int length) {
				super.receive(data, offset, length);
				return new byte[0];
			}
		}));
		assertEquals("-1", status(400));
		assertEquals("-1", battery(400));
	}

	@Test
	public void sendsFileFromExternalFilesDir() throws Exception {
		externalFile("label.txt", FILE_TEXT);
		assertTrue(open(printer));
		assertFalse(sendFile("missing.txt"));
		assertTrue(sendFile("label.txt"));
		assertPrinted(FILE_TEXT);
	}

	@Test
	public void sendsCommandAndFileDataToPrinter() throws Exception {
		File file = externalFile("logo.bin", "\u0001\u00ffLOGO");
		assertTrue(open(printer));
		assertTrue(sendCommandAndFile(new FileInputStream(file), "EG 1 6 0 0 ", new byte[6]));
		assertTrue(sendCommandAndFile("PCX 0 0 ", "DATA".getBytes()));
		assertPrinted("EG 1 6 0 0 \u0001\u00ffLOGOPCX 0 0 DATA");
	}

	@Test
	public void commandAndFileDataFromEmptyStreamEnds() throws Exception {
		File empty = externalFile("empty.bin", "");
		FileInputStream toPrinter = new FileInputStream(empty);
		FileInputStream toFile = new FileInputStream(empty);
		assertTrue(open(printer));
		assertTrue(endsInTime(() -> sendCommandAndFile(toPrinter, "EG 1 2 0 0 ", new byte[2])));
		assertPrinted("EG 1 2 0 0 \0\0");
		mode("F");
		assertTrue(endsInTime(() -> sendCommandAndFile(toFile, "EG 1 2 0 0 ", new byte[2])));
		assertEquals("EG 1 2 0 0 \0\0", cmdFilesText(" filePrintToFileCmd"));
	}

	@Test
	public void fileModeKeepsCommandAndFileDataCallsInRow() throws Exception {
		File file = externalFile("logo.bin", "\u0001\u00ffLOGO");
		mode("F");
		assertTrue(sendCommandAndFile(new FileInputStream(file), "EG 1 6 0 0 ", new byte[6]));
		assertTrue(sendCommandAndFile("PCX 0 0 ", "DATA".getBytes()));
		assertEquals("EG 1 6 0 0 \u0001\u00ffLOGOPCX 0 0 DATA", cmdFilesText(" filePrintToFileCmd"));
	}

	@Test
	public void sendsWithoutPortFail() {
		assertFalse(label().get(0).getAsBoolean());
		assertFalse(label().get(LABEL.size() - 1).getAsBoolean());
		assertFalse(sendCommandAndFile("PCX 0 0 ", "DATA".getBytes()));
		assertArrayEquals(new byte[0], printer.received());
	}

	@Test
	public void sdkVersionShowsToastOnlyInModeZero() {
		assertEquals("v1.0.0", version(1));
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals("v1.0.0", version(0));
		assertEquals("SDK Version:v1.0.0", ShadowToast.getTextOfLatestToast());
	}
}
