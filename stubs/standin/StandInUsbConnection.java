/*
 * Stand-in for the USB link to a CPCL printer, under Robolectric: a shadow of UsbDeviceConnection
 * (register it with @Config(shadows = StandInUsbConnection.class)) that hands OUT bulk transfers
 * to a StandInPrinter and fills IN transfers with its answers. attach() makes a printer UsbDevice
 * (interface 0; endpoint 0 bulk OUT, endpoint 1 bulk IN) known to the UsbManager; after detach()
 * every transfer fails, as with a printer that was unplugged. It is not part of the SDK.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

@Implements(UsbDeviceConnection.class)
public class StandInUsbConnection extends ShadowUsbDeviceConnection {

	private static StandInPrinter printer;
	private static final ByteArrayOutputStream answers = new ByteArrayOutputStream();

	/** Makes a printer UsbDevice known to the manager, with permission, served by the printer. */
	public static UsbDevice attach(UsbManager manager, StandInPrinter standIn) {
		printer = standIn;
		answers.reset();
		UsbInterface intf = new UsbInterface(0, 0, "printer", 7, 1, 2);
		intf.setEndpoints(new Parcelable[] {
				new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
				new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
		UsbConfiguration conf = new UsbConfiguration(1, "printer", 0, 0);
		conf.setInterfaces(new Parcelable[] {intf});
		IUsbSerialReader serial = new IUsbSerialReader.Stub() {
			@Override
			public String getSerial(String packageName) {
				return "0001";
			}
		};
		UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0483, 0x5740, 7, 0, 0,
				"stand-in", "CPCL printer", "1.0", new UsbConfiguration[] {conf}, null,
				false, false, false, false, false).build(serial);
		shadowOf(manager).addOrUpdateUsbDevice(device, true);
		return device;
	}

	/** Unplugs the printer: every transfer fails from then on, until the next attach(). */
	public static void detach() {
		printer = null;
	}

	@Implementation
	@Override
	protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
		synchronized (answers) {
			if (printer == null) {
				return -1;
			}
			if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
				answers.writeBytes(printer.receive(buffer, 0, length));
				return length;
			}
			byte[] pending = answers.toByteArray();
			if (pending.length == 0) {
				return -1;
			}
			int n = Math.min(length, pending.length);
			System.arraycopy(pending, 0, buffer, 0, n);
			answers.reset();
			answers.write(pending, n, pending.length - n);
			return n;
		}
	}
}
