package com.prideza.gtspl_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.usb.UsbManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import standin.StandInPrinter;
import standin.StandInUsbConnection;

@Config(shadows = StandInUsbConnection.class)
public class CPCLUsbActivityTest extends CpclLinkTest<CPCLUsbActivity> {

	@Override
	Class<CPCLUsbActivity> type() {
		return CPCLUsbActivity.class;
	}

	@Override
	boolean open(StandInPrinter to) {
		UsbManager manager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
		return activity.CPCL_openPort(manager, StandInUsbConnection.attach(manager, to));
	}

	/** The connection is static, shared by every instance: each test leaves it closed. */
	@After
	public void closePort() {
		activity.CPCL_closePort();
	}

	@Test
	public void opensAndClosesPortBothWays() {
		assertTrue(open(printer));
		assertTrue(activity.CPCL_closePort());
		assertFalse(activity.CPCL_closePort());
		assertTrue(open(printer));
		assertTrue(activity.CPCL_closePort(10));
		assertFalse(activity.CPCL_closePort(10));
	}

	@Test
	public void statusAndBatteryWaitForTheAnswerPastAShortDelay() {
		assertTrue(open(new StandInPrinter(0x01, 0x19)));
		assertEquals("01", status(10));
		assertEquals("19", battery(10));
	}

	@Test
	public void sendsToUnpluggedPrinterFail() throws Exception {
		File file = externalFile("logo.bin", "LOGO");
		assertTrue(open(printer));
		StandInUsbConnection.detach();
		assertFalse(activity.CPCL_initialization(0, "200", "200", 400, activity));
		assertFalse(activity.CPCL_printLabel(activity));
		assertFalse(sendCommandAndFile(new FileInputStream(file), "EG 1 4 0 0 ", new byte[4]));
		assertFalse(sendCommandAndFile("PCX 0 0 ", "DATA".getBytes()));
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
		CPCLUsbActivity a = activity;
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
		CPCLUsbActivity a = activity;
		return List.of(
				() -> a.CPCL_barcode("V", "128", 1, 1, 50, 10, 240, "123456", a),
				() -> a.CPCL_barcodeText("OFF", 7, 0, 5, a),
				() -> a.CPCL_qrcode("V", 300, 240, 2, 6, "M", null, "A", "qr data", a));
	}
}
