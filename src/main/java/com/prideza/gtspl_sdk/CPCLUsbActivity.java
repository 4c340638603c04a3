package com.prideza.gtspl_sdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CPCLUsbActivity extends Activity {
	private String TAG = "CPCLUSBSDK";

	//初始化USB
	public UsbManager mUsbManager;
	public UsbDevice mUsbDevice;
	private UsbInterface mUsbIntf;
	/**
	 * The connection and endpoints are static, so every instance of this activity shares one open
	 * printer; closing from any instance ends it for all.
	 */
	private static UsbDeviceConnection mUsbConnection;
	private static PendingIntent mPermissionIntent;
	private static UsbEndpoint mUsbendpoint;
	private static UsbEndpoint usbEndpointIn;
	private static UsbEndpoint usbEndpointOut;
	/**
	 * Shared by the status and battery queries; its first byte keeps the last reply until a new
	 * read overwrites it, and a query that gets no reply of its own gives "-1".
	 */
	private static byte[] mReadBuffer = new byte[1024];
	/**
	 * Timeout in milliseconds for every outgoing bulk transfer; a large payload that cannot finish
	 * in 100 ms is cut short and the send methods return false.
	 */
	private int mTIMEOUT = 100;
	private int response = 0;
	private boolean mIsSendOK; //send success

	/**
	 * CPCL_sendCommand compares mCommandSendMode with this value using equals; any string other
	 * than "F", including "P", sends to the printer.
	 */
	private final String PRINT_TO_FILE_MODE = "F";      //file printer mode
	private final String PRINTER_MODE = "P";            //usb to printer mode
	private String mCommandSendMode = PRINTER_MODE;     //Currently to send commands to the print file, default to printer

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}




	/**
	 * USB Connection Port
	 */
	public boolean CPCL_openPort(UsbManager manager,	UsbDevice device) {

		// Only interface 0 is used and endpoint 0 becomes the write endpoint; the loop below also
		// records the IN and OUT endpoints, and the status and battery queries read from
		// usbEndpointIn.
		mUsbIntf = device.getInterface(0);
		mUsbendpoint = mUsbIntf.getEndpoint(0);
		// openDevice returns null when the app lacks USB permission for this device, so
		// claimInterface would then throw; callers must get permission first.
		mUsbConnection = manager.openDevice(device);
		// Passing true forces the kernel driver off the interface so the app can claim it.
		boolean port_status = mUsbConnection.claimInterface(mUsbIntf, true);
		// With more than one endpoint per direction, the last one seen in each direction wins.
		for (int i = 0; i < mUsbIntf.getEndpointCount(); i++) {
			UsbEndpoint end = mUsbIntf.getEndpoint(i);
			if (end.getDirection() == UsbConstants.USB_DIR_IN) {
				usbEndpointIn = end;
			} else {
				usbEndpointOut = end;
			}
		}
		// Gives the device 100 ms after claiming before the first transfer; the result is the
		// claim status whether or not this sleep is interrupted.
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	    if (port_status) {
			return true;
	    } else {
			return false;
		}
	}

	/**
	 * USB Disconnection Port
	 */
	public boolean CPCL_closePort() {
		if (mUsbConnection == null) {
			return false;
		}
		// Only the connection, endpoint, manager, device and interface are cleared; usbEndpointIn
		// and usbEndpointOut keep their old values until the next open.
		try {
			// close() runs before releaseInterface(); any exception from either step makes this
			// return false and leaves the fields set.
			mUsbConnection.close();
			mUsbConnection.releaseInterface(mUsbIntf);
			mUsbConnection = null;
			mUsbendpoint = null;
			mUsbManager = null;
			mUsbDevice = null;
			mUsbIntf = null;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 *	在关闭“设备”之前，先等待一段时间。有时可能比较繁忙，所以请等待“X”毫秒。
	 *
	 * @param time
	 * @return
	 */
	public boolean CPCL_closePort(int time) {
		if (mUsbConnection == null) {
			return false;
		}
		try {
			// Waits the given milliseconds so the printer can finish the data already sent before
			// the port closes.
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		try {
			mUsbConnection.close();
			mUsbConnection.releaseInterface(mUsbIntf);
			mUsbConnection = null;
			mUsbendpoint = null;
			mUsbManager = null;
			mUsbDevice = null;
			mUsbIntf = null;
			return true;
		} catch (Exception e) {
			return false;
		}
	}


	/**
	 * Set the label command print mode. Caches the tag commands to a file, or sends them directly to a printer port.
	 *
	 * @param mode
	 */
	public void CPCL_setCmdSendMode(String mode) {
		// Takes effect on the next command; pass "F" to write commands to files, anything else to
		// send them to the printer.
		mCommandSendMode = mode;
	}

	/**
	 * Setting Up and Using the! Instructions
	 *
	 * ! <offset> <horizontal> <vertical> <height> <quanity>
	 *
	 * @param offset   :Sets the horizontal page margin in dots. If no offSet is given, then the current offset (0 by default) is used.
	 * @param HorizontalDPI :Horizontal dots per inch (DPI).(eg:203,300,600)
	 * @param VerticalDPI	:Vertical dots per inch (DPI).(eg:200, 300, 600)
	 * @param height	:Vertical page height in dots.   eg:400
	 */
	public boolean CPCL_initialization(final int offset, final String HorizontalDPI, final String VerticalDPI, final int height,
									   Context context) {
		String command = "";
		// The quantity field is always 1; use CPCL_printCount to print more copies. For example,
		// offset 0, 200, 200, height 400 gives "! 0 200 200 400 1\r\n".
		command = "! " + offset + " " + HorizontalDPI + " " + VerticalDPI + " " + height + " " + 1 + "\r\n";
		// getBytes() uses the platform default charset, so text outside ASCII is encoded with that
		// charset. The same applies to every command built here.
		byte[] cmdBuffer = command.getBytes();

		return CPCL_sendCommand(context, cmdBuffer);

	}

	/**
	 *  Adding Text to the Label
	 *  TEXT <font> <size> <x> <y> <text>
	 * @param font	:Font ID.
	 *                 (New CG Triumvirate Bold Condensed font )0
	 *                 (CG Triumvirate Bold Condensed font)1
	 *  				(CG Times font)2
	 *               	(Courier font)3
	 *               (Prestige Elite font)4
	 *              (OCRB font)5
	 *               (OCRA font)6
	 *
	 * @param size	:Font size multiplier. This is a font multiplier for all points. eg:0<size<10
	 * @param x eg:300
	 * @param y	eg:200
	 * @param data
	 * @return
	 */
	public boolean CPCL_printerFont(int font, int size, int x, int y, String data, Context context) {
		String command = "";
		command = "TEXT " + font + " " + size + " " + x + " " + y + " " + data + "\r\n";
		byte[] cmdBuffer  = command.getBytes();
		return CPCL_sendCommand(context, cmdBuffer);
	}

	/**
	 * Allows multiple fonts to be used in a single line of text.
	 * <char><CCW>CONCAT <x> <y> One CONCAT per line can be sent. <font> <size> <data> Up to 254 text elements may be added to the CONCAT line.
	 * ENDCONCAT
	 *
	 * @param x
	 * @param y
	 * @param font		:Font IDs, ranging from 0 through 7 or M through Z.  +OA&€ƒ„...
	 * @param size		:Font multiplier (0-10).
	 * @param offset
	 * @param data		:Text character string.
	 */
	public boolean CPCL_printerFontConcat(int x, int y, int[] font, int[] size, int[] offset, String[] data, Context context) {
		String command = "";
		command = "CONCAT " + x + " " + y + "\r\n";
		// The size, offset and data arrays must be at least as long as font, or an
		// ArrayIndexOutOfBoundsException is thrown; an empty font array sends only CONCAT and
		// ENDCONCAT.
		for (int i = 0; i < font.length; i++) {
			command = command + font[i] + " " + size[i] + " " + offset[i] + " " + data[i] + "\r\n";
		}
		command = command + "ENDCONCAT" + "\r\n";
		byte[] cmdBuffer  = command.getBytes();
		return CPCL_sendCommand(context, cmdBuffer);
	}


	/**
	 * Allows multiple lines of text to fit into a max number of dots.
	 * Once the line length has been reached, the text wraps to the next line.
	 * Auto line adjust the height
	 * TEXT ML <Height>
	 * <char><CCW><font><Size><x><y><data>
	 * eg: ML <100>
	 *     <DOT><CCW><fontID><fontSize><x><y>
	 *     this long long long text
	 *     ENDML
	 *
	 * @param height    :Line length in dots.
	 * @param font		:Font IDs, ranging from 0 through 7 or M through Z.  +OA&€ƒ„...
	 * @param size		:Font multiplier (0-10).
	 * @param x eg:300
	 * @param y	eg:200
	 * @param data		:Text character string.
	 */
	public boolean CPCL_printerFontMultiline(int height, int font, int size, int x, int y, String[] data,Context context) {
		String command = "";
		// The ML line comes first, then a TEXT header with no text; each data entry follows as its
		// own line before ENDML.
		command = "ML " + height + "\r\n" + "TEXT " + font + " " + size + " " + x + " " + y + "\r\n";
		for (int i = 0; i < data.length; i++) {
			command = command + data[i] + "\r\n";
		}
		command = command + "ENDML" + "\r\n";
		byte[] cmdBuffer = command.getBytes();
		return CPCL_sendCommand(context, cmdBuffer);
	}


	/**
	 * FORM Instruction
	 */
	public boolean CPCL_form(Context context) {
		String command = "";
		command = "FORM" + "\r\n";
		return  CPCL_sendCommand(context, command);
	}

	/**
	 * PRINT Instruction
	 */
	public boolean CPCL_printLabel(Context context) {
		String command = "";
		command = "PRINT" + "\r\n";
		return  CPCL_sendCommand(context, command);
	}


	/**
	 * Enable printing more than one label
	 *
	 * @param Count
	 * @return
	 */
	public boolean CPCL_printCount(int Count,Context context) {
		String command = "";
		command = "COUNT " + Count + "\r\n";
		return  CPCL_sendCommand(context, command);

	}


	/**
	 * Increase font size mode
	 *
	 * @param width
	 * @param high
	 * @return
	 */
	public boolean CPCL_setMeg(int width, int high,Context context) {
		String command = "";
		command = "SETMEG " + width + " " + high + "\r\n";
		return  CPCL_sendCommand(context, command);
	}

	/**
	 * Bold mode (only English mode valid)
	 *
	 * @param value
	 * @return
	 */
	public boolean CPCL_setBold(int value,Context context) {
		String command = "";
		command = "SETBOLD " + value + "\r\n";
		return  CPCL_sendCommand(context, command);
	}


	/**
	 * Underline
	 *
	 * @param mode is ["ON" | "OFF"]
	 * @return
	 */
	public boolean CPCL_printUnderline(String mode,Context context) {
		String command = "";
		command = "UNDERLINE " + mode + "\r\n";
		return  CPCL_sendCommand(context, command);
	}



	/**
	 * Barcode
	 * {BARCODE | VBARCODE} type width ratio height x y data
	 *
	 * @param direction is ["H" | "V"],H for horizontal, V for vertical
	 * @param type      Barcode type [code128]
	 * @param width     Width for narrow barcode
	 * @param ratio     Ratio of narrow and wide element
	 * @param height    Height in pixels
	 * @param x         The starting X coordinate in dots
	 * @param y         The starting y coordinate in dots
	 * @param data      The barcode number
	 * @return
	 */
	public boolean CPCL_barcode(String direction, String type, int width, int ratio, int height, int x, int y, String data,Context context) {
		String command = "";
		// Only an exact "V" selects vertical; any other value, including null, gives horizontal. A
		// null direction throws a NullPointerException.
		if (direction.equals("V")) {
			command = "VBARCODE ";
		} else {
			command = "BARCODE ";
		}
		command = command + type + " " + width + " " + ratio + " " + height + " " + x + " " + y + " " + data + "\r\n";
		return  CPCL_sendCommand(context, command);


	}

	/**
	 * {BARCODE-TEXT | VBARCODE-TEXT} font size offset
	 *
	 * @param mode
	 * @param number is number font[0-7]
	 * @param size   Font size 1-5
	 * @param offset Offset, the space between the barcode and the text. 1-5.
	 * @return
	 */
	public boolean CPCL_barcodeText(String mode, int number, int size, int offset,Context context) {
		String command = "";
		// Any mode other than "OFF" turns barcode text on with the given font, size and offset.
		if (mode.equals("OFF")) {
			command = "BARCODE-TEXT OFF" + "\r\n";
		} else {
			command = "BARCODE-TEXT " + number + " " + size + " " + offset + "\r\n";
		}
		return  CPCL_sendCommand(context, command);
	}


	/**
	 * {B | VB} QR X Y [M {1 | 2}] [U n]
	 *
	 * @param direction H | V
	 * @param x         The x starting coordinate in dots.
	 * @param y         The y starting coordinate in dots
	 * @param number    1 | 2
	 * @param AR        va[1-32]
	 * @param level     L|M|Q|H
	 * @param mask      S[0-7]
	 * @param type      A or M
	 * @param data      data
	 * @return
	 */
	public boolean CPCL_qrcode(String direction, int x, int y, int number, int AR, String level, String mask, String type, String data,Context context) {
		String command = "";
		if (direction.equals("V")) {
			command = "VB ";
		} else {
			command = "B ";
		}
		// The level is written at the start of the data line with no separator, followed by the
		// optional mask, then the type, a comma and the data. For example, level "M", mask null,
		// type "A", data "abc" gives "MA,abc".
		command = command + "QR " + x + " " + y + " M " + number + " U " + AR + "\r\n" + level;
		if (mask != null) {
			command = command + mask;
		}
		command = command + type + "," + data + "\r\n" + "ENDQR" + "\r\n";
		byte[] cmdBuffer = command.getBytes();
		return  CPCL_sendCommand(context, cmdBuffer);

	}

	/**
	 *
	 * eg{B | VB} DATAMATRIX x y Rn Cn DB
	 *
	 * @param type       Data matrix element width
	 * @param x          The x starting coordinate in dots
	 * @param y          The y starting coordinate in dots
	 * @param density    Horizontal DPI
	 * @param data       data
	 * @return
	 */
	public boolean CPCL_dataMatrix(String type, int x, int y, int density, String data,Context context) {
		// The type parameter is not used; the command is always horizontal "B" and puts the
		// density after "H".
		String command = "B DATAMATRIX " + x + " " + y + " H " + density + "\r\n" + data + "\r\n" + "ENDDATAMATRIX" + "\r\n";
		byte[] cmdBuffer = command.getBytes();

		return  CPCL_sendCommand(context, cmdBuffer);
	}


	/**
	 *  BOX instruction
	 *
	 * @param startX The starting X coordinate (left side) in dots.
	 * @param startY The starting y coordinate (upper side) in dots.
	 * @param endX   The ending X coordinate (right side) in dots.
	 * @param endY   The ending Y coordinate (bottom side) in dots!
	 * @param width  The width of the line in dots
	 * @return
	 */
	public boolean CPCL_box(int startX, int startY, int endX, int endY, int width,Context context) {
		String command = "BOX " + startX + " " + startY + " " + endX + " " + endY + " " + width + "\r\n";
		byte[] cmdBuffer = command.getBytes();

		return  CPCL_sendCommand(context, cmdBuffer);
	}


	/**
	 * @param width   :The width of the line in dots.
	 * @param startX  :The starting X coordinate (left side) in dots.
	 * @param startY  :The starting Y coordinate (upper side) in dots.
	 * @param endX    :The ending X coordinate (right side) in dots.
	 * @param endY    :The ending Y coordinate (bottom side) in dots.
	 * @return
	 */
	public boolean CPCL_line(int startX, int startY, int endX, int endY, int width,Context context) {
		String command = "LINE " + startX + " " + startY + " " + endX + " " + endY + " " + width + "\r\n";
		byte[] cmdBuffer = command.getBytes();

		return  CPCL_sendCommand(context, cmdBuffer);
	}


	/**
	 * @param startX  :The starting X coordinate (left side) in dots.
	 * @param startY  :The starting y coordinate (upper side) in dots.
	 * @param endX    :The ending X coordinate (right side) in dots.
	 * @param width   :The width of the line in dots.
	 * @return
	 */
	public boolean CPCL_inverseLine(int startX, int startY, int endX, int width,Context context) {
		// The y coordinate is sent twice, so the inverse line is always horizontal at startY.
		String command = "INVERSE-LINE " + startX + " " + startY + " " + endX + " " + startY + " " + width + "\r\n";

		byte[] cmdBuffer = command.getBytes();

		return  CPCL_sendCommand(context, cmdBuffer);
	}


	/**
	 * {EG | CG} width_bytes height x y data
	 *
	 * @param type   EG |CG
	 * @param width  The width of the Graphics in bytes.
	 * @param height The height of the Graphics in bytes.
	 * @param x      The x starting coordinate in dots.
	 * @param y      The y starting coordinate in dots.
	 * @param data   Hexadecimal data string uses the x format; two characters.
	 * @return
	 */
	public boolean CPCL_graphics(String type, int width, int height, int x, int y, String data,Context context) {
		String command = type + " " + width + " " + height + " " + x + " " + y + " " + data + "\r\n";

		byte[] cmdBuffer = command.getBytes();
		return CPCL_sendCommand(context, cmdBuffer);
	}


	/**
	 * Set left, center,right justification
	 * LEFT <x>
	 * CENTER <y>
	 * RIGHT <x>
	 *
	 * @param type   is [LEFT | CENTER | RIGHT]
	 * @param endPoint [Auto calculated x]
	 * @return
	 */
	public boolean CPCL_justification(String type, int endPoint,Context context) {
		String command = type + " " + endPoint + "\r\n";
		byte[] cmdBuffer = command.getBytes();
		return CPCL_sendCommand(context, cmdBuffer);
	}

	/**
	 * @param width:[Width in dots]
	 * @return
	 */
	public boolean CPCL_pageWidth(int width, Context context) {
		String command = "PAGE-WIDTH " + width + "\r\n";
		byte[] cmdBuffer = command.getBytes();
		return CPCL_sendCommand(context, cmdBuffer);
	}

	/**
	 * @param speed :[1-5]
	 * @return
	 */
	public boolean CPCL_speed(int speed,Context context) {
		String command = "SPEED " + speed + "\r\n";
		byte[] cmdBuffer = command.getBytes();
		return CPCL_sendCommand(context, cmdBuffer);
	}

	/**
	 * @param beepLength:Length of beep length in 1/8 of a second
	 * @return
	 */
	public boolean CPCL_beep(int beepLength, Context context) {
		String command = "BEEP " + beepLength + "\r\n";
		byte[] cmdBuffer = command.getBytes();
		return CPCL_sendCommand(context, cmdBuffer);
	}



	/**
	 * @param contrast:[Percent of contrast [1-100].]
	 * @return
	 */
	public boolean CPCL_background(int contrast,Context context) {
		String command = "BACKGROUND " + contrast + "\r\n";
		byte[] cmdBuffer = command.getBytes();
		return CPCL_sendCommand(context, cmdBuffer);
	}

	/**
	 * @param font
	 * @param size
	 * @param x
	 * @param y
	 * @param data
	 * BKT <font> <size> <x> <y> <data>
	 * <space>
	 * <CR><LF>
	 */
	public boolean CPCL_backgroundText(int font,int size,int x,int y,String data, Context context) {
		String command = "BKT " + font + " " + size + " " + x + " " + y + " " +data +"\r\n";
		byte[] cmdBuffer = command.getBytes();
		return CPCL_sendCommand(context, cmdBuffer);
	}

	/**
	 * Returns "-1" without a connection or a reply, one of "00", "01", "02", "04", "06" or "08"
	 * for a matching first reply byte, and "" for any other byte.
	 */
	public String CPCL_printersStatus(final int delaytime) {
		if (null == mUsbConnection) {
			return "-1";
		}
		final byte[] message = {0x1b,0x1b,'h'};
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The request is sent and joined before the read starts, so the reply cannot be
				// read before the query goes out.
				mUsbConnection.bulkTransfer(mUsbendpoint,message,message.length,mTIMEOUT);
			}
		});
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		String query = "";
		Thread ReceiveThread = new Thread(new Runnable() {
			@Override
			public void run() {
				boolean mRunning = true;		//work mode
				if (mRunning)
				{
					try {
						// The reader waits 100 ms and then allows a 300 ms read; the query waits
						// for it even when delaytime is shorter.
						Thread.sleep(100);
					}
					catch (InterruptedException e) {
					}
					int length = mUsbConnection.bulkTransfer(usbEndpointIn,mReadBuffer,mReadBuffer.length,300);
					if ( length > 0) {
						response = 0;				//Status reply received
					}
					else {
						response = 1;					//Get Status Error, Repeat Get
					}
				}
			}
		});

		ReceiveThread.start();
		try {
			// The reply byte is checked after this wait and after the reader thread finishes;
			// without a reply the reader sets response to 1 and the query gives "-1".
			Thread.sleep(delaytime);
			ReceiveThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (response != 0) {
			return "-1";
		}
		if (mReadBuffer[0] == 0x00) {
			query = "00";
		} else if(mReadBuffer[0] == 0x01) {
			query = "01";
		} else if(mReadBuffer[0] == 0x02) {
			query = "02";
		} else if(mReadBuffer[0] == 0x04) {
			query = "04";
		} else if(mReadBuffer[0] == 0x06) {
			query = "06";
		} else if(mReadBuffer[0] == 0x08) {
			query = "08";
		}
		return query;
	}


	/**
	 * Returns "-1" without a connection or a reply, one of "0A", "19", "32", "4B", "64" or "C8"
	 * for a matching first reply byte, and "" for any other byte.
	 */
	public String CPCL_printersBattery(final int delaytime) {
		if (null == mUsbConnection) {
			return "-1";
		}
		final byte[] message = {0x1b,0x10,0x06,0x03,0x05,0x0c,0x0c};
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				mUsbConnection.bulkTransfer(mUsbendpoint,message,message.length,mTIMEOUT);
			}
		});
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		String query = "";
		Thread ReceiveThread = new Thread(new Runnable() {
			@Override
			public void run() {
				boolean mRunning = true;		//work mode
				if (mRunning)
				{
					try {
						Thread.sleep(100);
					}
					catch (InterruptedException e) {
					}
					int length = mUsbConnection.bulkTransfer(usbEndpointIn,mReadBuffer,mReadBuffer.length,300);
					if ( length > 0) {
						response = 0;				//Battery reply received
					}
					else {
						//Get Battery Error Status,Repeat Get
						response = 1;
					}
				}
			}
		});

		ReceiveThread.start();
		try {
			Thread.sleep(delaytime);
			ReceiveThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (response != 0) {
			return "-1";
		}


		if (mReadBuffer[0] == 0x0A) {
			query = "0A";
		} else if(mReadBuffer[0] == 0x19) {
			query = "19";
		} else if(mReadBuffer[0] == 0x32) {
			query = "32";
		} else if(mReadBuffer[0] == 0x4b) {
			query = "4B";
		} else if(mReadBuffer[0] == 0x64) {
			query = "64";
		} else if(mReadBuffer[0] == (byte) 0xC8) {
			query = "C8";
		}
		return query;
	}

	/**
	 * Auxiliary position command
	 * */

	/**
	 *
	 * @param context
	 * @return
	 */
	public boolean CPCL_barSense(Context context) {
		String command = "BAR-SENSE" + "\r\n";
		byte[] cmdBuffer = command.getBytes();
		return CPCL_sendCommand(context, cmdBuffer);
	}

	/**
	 *
	 * @param context
	 * @return
	 */
	public boolean CPCL_barSenseLeft(Context context) {
		String command = "BAR-SENSE LEFT" + "\r\n";
		byte[] cmdBuffer = command.getBytes();
		return CPCL_sendCommand(context, cmdBuffer);
	}

	/**
	 *
	 * @param context
	 * @return
	 */
	public boolean CPCL_gapSense(Context context) {
		String command = "GAP-SENSE" + "\r\n";
		byte[] cmdBuffer = command.getBytes();
		return CPCL_sendCommand(context, cmdBuffer);
	}

	/**
	 * Send a file stored in the app's external files dir
	 *
	 * @param filename
	 * @return
	 */
	public boolean CPCL_sendFile(String filename,Context context) {
		try {
			// Reads from the app-specific external files root. available() is used as the file
			// size, and one read() may return fewer bytes than that.
			FileInputStream fis =new FileInputStream(context.getExternalFilesDir("")+"/"+filename);
			byte[] data = new byte[fis.available()];
			boolean sent = true;
			if (fis.read(data) != -1) {
				// The result of the send is what this returns.
				sent = CPCL_sendCommand(context, data);
			}
			fis.close();
			return sent;
		} catch (Exception e) {
			return false;
		}

	}


	/**
	 *
	 * @param Mode 0: Use toast to pop up showtime.
	 *             1: Get version
	 * @return
	 */
	public String CPCL_getSDKVersion(int Mode,Context context) {
		String version = "";
		version = "v1.0.0";
		if (Mode == 0) {
			Toast.makeText(context, "SDK Version:" + version, Toast.LENGTH_SHORT).show();
		}
		return version;
	}



	/********************************************************************************
	 * Data Sending
	 *******************************************************************************/

	/**
	 * Save tag command to file
	 *
	 * @param cmdContent
	 * @return
	 */
	public boolean sendToFile(Context context, String cmdContent) {
		// The name starts with a space, so the file is " cmdPrintToFile" followed by a
		// yyyyMMddHHmmss time and ".txt".
		String fileName = " cmdPrintToFile"; //default file name is "cmdPrintToFile"
		// First to determine the existence of the program directory, but does not exist then create it
		File dir = new File(String.valueOf(context.getExternalFilesDir("Cmd")));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			//timestamp(+filename) as the filename, to prevent the file names are the same
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			Date curDate = new Date(System.currentTimeMillis());// current time
			String nowTime = formatter.format(curDate);
			//new files
			String pathName = dir.getAbsolutePath() + "/" + fileName + nowTime + ".txt";
			File file = new File(pathName);
			// Append mode means two commands written in the same second go into the same file in
			// order, as in the byte[] overload.
			FileOutputStream output = new FileOutputStream(file, true);// easier adding to the back of the file,the second parameter is true
			output.write(cmdContent.getBytes());  	// Writing files with streams

			output.close();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return false;
		}
		return true;
	}



	/**
	 * Save binary tag command to file
	 *
	 * @param cmdBuffer
	 * @return
	 */
	public boolean sendToFile(Context context, byte[] cmdBuffer) {
		String fileName = " cmdPrintToFile"; //default file name is "cmdPrintToFile"
		// First determine whether there is the program directory, but does not exist, then create the directory
		File dir = new File(String.valueOf(context.getExternalFilesDir("Cmd")));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			//timestamp+filename as the filename, to prevent the same file name
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			Date curDate = new Date(System.currentTimeMillis());// current time
			String nowTime = formatter.format(curDate);
			//new files
			String pathName = dir.getAbsolutePath() + "/" + fileName + nowTime + ".txt";
			File file = new File(pathName);
			FileOutputStream output = new FileOutputStream(file, true);
			output.write(cmdBuffer);	//Writing data with stream

			output.close();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return false;
		}
		return true;
	}

	/**
	 * Sending string data to a printer
	 */
	public boolean sendToPrinter(final String cmdContent) {
		if (mUsbConnection == null) {
			return false;
		}
		try {
			// Every printer send waits 100 ms before and 50 ms after the transfer, so a label
			// built from many small commands costs at least 150 ms per command.
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}

		// The transfer runs on a new thread but is joined right away, so the caller still blocks
		// until it finishes; a failed bulkTransfer makes this return false.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] cmdBuffer = cmdContent.getBytes();
				mIsSendOK = mUsbConnection.bulkTransfer(mUsbendpoint,cmdBuffer,cmdBuffer.length,mTIMEOUT) >= 0;

			}
		});
		thread.start();

		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			// An interrupt during the 50 ms wait after the data has gone out returns false even
			// though the data was sent.
			return false;
		}
		return mIsSendOK;
	}

	/**
	 * Sending binary data to a printer
	 *
	 * @param cmdBuffer
	 * @return
	 */
	public boolean sendToPrinter(final  byte[] cmdBuffer) {
		if (mUsbConnection == null) {
			return false;
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				mIsSendOK = mUsbConnection.bulkTransfer(mUsbendpoint,cmdBuffer,cmdBuffer.length,mTIMEOUT) >= 0;
			}
		});
		thread.start();

		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			return false;
		}
		return mIsSendOK;
	}

	/**
	 * string data is sent according to the different model to deal with
	 *
	 * @param cmdbuffer
	 * @return
	 */
	public boolean CPCL_sendCommand(Context context, String cmdbuffer) {
		if (mCommandSendMode.equals(PRINT_TO_FILE_MODE)) {
			return sendToFile(context, cmdbuffer);

		}
		return sendToPrinter(cmdbuffer);
	}

	/**
	 * Binary data is sent according to the different model to deal with
	 *
	 * @param cmdbuffer
	 * @return
	 */
	public boolean CPCL_sendCommand(Context context, byte[] cmdbuffer) {
		if (mCommandSendMode.equals(PRINT_TO_FILE_MODE)) {
			return sendToFile(context, cmdbuffer);

		}
		return sendToPrinter(cmdbuffer);
	}

	/**
	 * Save command and file data to file
	 *
	 * @param fis
	 * @param context
	 * @param cmdContent
	 * @param fileData
	 * @return
	 */
	public boolean fileSendToFile(FileInputStream fis,Context context, String cmdContent ,byte[] fileData) {
		String fileName = " filePrintToFileCmd"; //Default file name is "filePrintToFileCmd"
		// First determine whether there is the program directory, but does not exist, then create the directory
		File dir = new File(String.valueOf(context.getExternalFilesDir("Cmd")));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			//timestamp+filename as file name, prevent the same file name
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			Date curDate = new Date(System.currentTimeMillis());// current time
			String nowTime = formatter.format(curDate);
			//new files
			String pathName = dir.getAbsolutePath() + "/" + fileName + nowTime + ".txt";
			File file = new File(pathName);
			fis.read(fileData);	//Read file
			FileOutputStream output = new FileOutputStream(file, true);
			output.write(cmdContent.getBytes());    //Writing data with stream
			// The whole fileData array is written after the command text, whatever its length.
			output.write(fileData);
			output.close();
			fis.close();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return false;
		}
		return true;
	}

	/**
	 * Save command and file data to file
	 *
	 * @param context
	 * @param cmdContent
	 * @param fileData
	 * @return
	 */
	public boolean fileSendToFile(Context context,String cmdContent ,byte[] fileData) {
		String fileName = " filePrintToFileCmd"; //Default file name is "filePrintToFileCmd"
		// First determine whether there is the program directory, but does not exist, then create the directory
		File dir = new File(String.valueOf(context.getExternalFilesDir("Cmd")));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			//timestamp+filename as file name, to prevent the same file name
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			Date curDate = new Date(System.currentTimeMillis());// current time
			String nowTime = formatter.format(curDate);
			//new files
			String pathName = dir.getAbsolutePath() + "/" + fileName + nowTime + ".txt";
			File file = new File(pathName);
			FileOutputStream output = new FileOutputStream(file, true);
			output.write(cmdContent.getBytes());    //Writing data with stream
			output.write(fileData);
			output.close();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return false;
		}
		return true;
	}

	/**
	 * 发送数据到打印机(connection based printing), 发送打印数据
	 *
	 * @param fis
	 * @param cmdContent
	 * @param fileData
	 * @return
	 */
	public boolean fileSendToPrinter(FileInputStream fis, final String cmdContent ,final byte[] fileData) {
		if (mUsbConnection == null) {
			return false;
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		try {
			fis.read(fileData);
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {

					byte[] cmdBuffer = cmdContent.getBytes();
					// The command text and the file data go as two transfers on one thread, so the
					// text always reaches the printer first.
					mIsSendOK = mUsbConnection.bulkTransfer(mUsbendpoint, cmdBuffer, cmdBuffer.length, mTIMEOUT) >= 0;
					mIsSendOK = mUsbConnection.bulkTransfer(mUsbendpoint, fileData, fileData.length, mTIMEOUT) >= 0 && mIsSendOK;
				}
			});
			thread.start();

			try {
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			fis.close();
		} catch (IOException e) {
			return false;
		}
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			return false;
		}
		return mIsSendOK;
	}


	/**
	 * Sends the data to a printer.
	 *
	 * @param cmdContent
	 * @param fileData
	 * @return
	 */
	public boolean fileSendToPrinter(final String cmdContent ,final byte[] fileData) {
		if (mUsbConnection == null) {
			return false;
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] cmdBuffer = cmdContent.getBytes();
				// The command text is sent before fileData in two transfers, each limited by
				// mTIMEOUT.
				mIsSendOK = mUsbConnection.bulkTransfer(mUsbendpoint,cmdBuffer,cmdBuffer.length,mTIMEOUT) >= 0;
				mIsSendOK = mUsbConnection.bulkTransfer(mUsbendpoint,fileData,fileData.length,mTIMEOUT) >= 0 && mIsSendOK;
			}
		});
		thread.start();

		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			return false;
		}
		return mIsSendOK;
	}

	/**
	 * Send data to the different model to deal with
	 *
	 * @param fis
	 * @param context
	 * @param cmdContent
	 * @param fileData
	 * @return
	 */
	public boolean CPCL_sendCommandAndFile(FileInputStream fis,Context context, String cmdContent ,byte[] fileData) {
		if (mCommandSendMode.equals(PRINT_TO_FILE_MODE)) {
			return fileSendToFile(fis,context, cmdContent, fileData);
		}
		// 发送数据到打印机(connection based printing)
		return fileSendToPrinter(fis, cmdContent, fileData);
	}

	/**
	 * Send data to the different model to deal with
	 *
	 * @param context
	 * @param cmdContent
	 * @param fileData
	 * @return
	 */
	public boolean CPCL_sendCommandAndFile(Context context ,String cmdContent ,byte[] fileData) {
		if (mCommandSendMode.equals(PRINT_TO_FILE_MODE)) {
			return fileSendToFile(context,cmdContent, fileData);
		}
		// 发送数据到打印机(connection based printing)
		return fileSendToPrinter(cmdContent, fileData);
	}

}
