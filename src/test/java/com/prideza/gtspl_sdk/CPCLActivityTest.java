package com.prideza.gtspl_sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;

import standin.StandInBluetooth;
import standin.StandInPrinter;

public class CPCLActivityTest extends CpclLinkTest<CPCLActivity> {

	static final String MAC = "00:11:22:33:44:55";

	@Override
	Class<CPCLActivity> type() {
		return CPCLActivity.class;
	}

	@Override
	boolean open(StandInPrinter to) throws Exception {
		StandInBluetooth.serve(MAC, to);
		return activity.CPCL_openPort(MAC);
	}

	@Test
	public void opensAndClosesPort() throws Exception {
		assertFalse(activity.CPCL_closePort());
		assertFalse(activity.CPCL_closePort(10));
		assertTrue(open(printer));
		assertTrue(activity.CPCL_closePort());
		assertFalse(activity.CPCL_closePort(10));
	}

	@Test
	public void closesPortAfterTimeout() throws Exception {
		assertTrue(open(printer));
		assertTrue(activity.CPCL_closePort(10));
		assertFalse(activity.CPCL_closePort());
	}

	@Test
	public void autoConnectConnectsUnlessManual() throws Exception {
		StandInBluetooth.serve(MAC, printer);
		activity.CPCL_autoConnect(MAC, true);
		assertFalse(activity.CPCL_printLabel(activity));
		activity.CPCL_autoConnect(MAC, false);
		assertTrue(activity.CPCL_printLabel(activity));
		assertPrinted("PRINT\r\n");
	}

	@Test
	public void commandAndFileDataOnDroppedLinkFails() throws Exception {
		assertTrue(open(printer));
		StandInBluetooth.drop(MAC);
		assertFalse(activity.CPCL_sendCommandAndFile(activity, "PCX 0 0 ", "DATA".getBytes()));
	}

	@Test
	public void sendFileWithoutPortFails() throws Exception {
		externalFile("label.txt", FILE_TEXT);
		assertFalse(activity.CPCL_sendFile("label.txt", activity));
	}

	@Override
	void mode(String mode) {
		activity.CPCL_setCmdSendMode(mode);
	}

	@Override
	String status(int delay) {
		return activity.CPCL_printersStatus(delay);
	}

	@Override
	String battery(int delay) {
		return activity.CPCL_printersBattery(delay);
	}

	@Override
	boolean sendFile(String name) {
		return activity.CPCL_sendFile(name, activity);
	}

	@Override
	boolean sendCommandAndFile(FileInputStream fis, String command, byte[] fileData) {
		return activity.CPCL_sendCommandAndFile(fis, activity, command, fileData);
	}

	@Override
	boolean sendCommandAndFile(String command, byte[] fileData) {
		return activity.CPCL_sendCommandAndFile(activity, command, fileData);
	}

	@Override
	String version(int mode) {
		return activity.CPCL_getSDKVersion(mode, activity);
	}

	@Override
	List<BooleanSupplier> label() {
		CPCLActivity a = activity;
		return List.of(
				() -> a.CPCL_initialization(0, "200", "200", 400, a),
				() -> a.CPCL_pageWidth(576, a),
				() -> a.CPCL_speed(3, a),
				() -> a.CPCL_background(30, a),
				() -> a.CPCL_barSense(a),
				() -> a.CPCL_barSenseLeft(a),
				() -> a.CPCL_gapSense(a),
				() -> a.CPCL_setBold(1, a),
				() -> a.CPCL_setMeg(2, 2, a),
				() -> a.CPCL_printUnderline("ON", a),
				() -> a.CPCL_justification("CENTER", 576, a),
				() -> a.CPCL_printerFont(4, 0, 30, 40, "Hello", a),
				() -> a.CPCL_printerFontConcat(10, 80, new int[] {4, 4}, new int[] {2, 1}, new int[] {0, 5},
						new String[] {"$", "12.99"}, a),
				() -> a.CPCL_printerFontMultiline(47, 4, 0, 10, 120, new String[] {"first line", "second line"}, a),
				() -> a.CPCL_backgroundText(7, 0, 10, 200, "shaded", a),
				() -> a.CPCL_barcodeText("ON", 7, 0, 5, a),
				() -> a.CPCL_barcode("H", "128", 1, 1, 50, 10, 240, "123456", a),
				() -> a.CPCL_qrcode("H", 300, 240, 2, 6, "M", "S2", "A", "qr data", a),
				() -> a.CPCL_dataMatrix("H", 450, 240, 4, "dm data", a),
				() -> a.CPCL_box(0, 0, 570, 390, 2, a),
				() -> a.CPCL_line(0, 300, 570, 300, 1, a),
				() -> a.CPCL_inverseLine(0, 310, 570, 20, a),
				() -> a.CPCL_graphics("EG", 2, 2, 500, 320, "F00F", a),
				() -> a.CPCL_beep(2, a),
				() -> a.CPCL_printCount(1, a),
				() -> a.CPCL_form(a),
				() -> a.CPCL_printLabel(a));
	}

	@Override
	List<BooleanSupplier> variants() {
		CPCLActivity a = activity;
		return List.of(
				() -> a.CPCL_barcode("V", "128", 1, 1, 50, 10, 240, "123456", a),
				() -> a.CPCL_barcodeText("OFF", 7, 0, 5, a),
				() -> a.CPCL_qrcode("V", 300, 240, 2, 6, "M", null, "A", "qr data", a));
	}
}
