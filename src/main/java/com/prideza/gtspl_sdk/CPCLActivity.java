package com.prideza.gtspl_sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Activity subclass that also acts as a printer driver: each CPCL_ builder formats one command as
 * CRLF-terminated text and passes it to CPCL_sendCommand, which routes it by mCommandSendMode to a
 * timestamped file under the app's external "Cmd" directory or to the Bluetooth output stream
 * opened by CPCL_openPort. Printer sends need a successful CPCL_openPort first, while file mode
 * needs no connection.
 */
public class CPCLActivity extends Activity {

	//debug
	private String TAG = "CPCLSDK";
	
	//Bluetooth
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Replaced on every CPCL_openPort; while it is null, both CPCL_closePort overloads return false.
	 */
	private BluetoothSocket mBTSocket = null;

	private boolean mConnected = false;

	//input,output stream
	private InputStream mInputStream = null;
	/**
	 * Both streams are assigned only after connect() succeeds, and every printer send checks both
	 * for null. They are not cleared on close, so later writes reach the closed socket, throw
	 * IOException and return false.
	 */
	private OutputStream mOutputStream = null;

	/**
	 * Static, so all instances share one reply buffer; the status and battery queries both read
	 * into it from index 0 and inspect only its first byte.
	 */
	private static byte[] mReadBuffer = new byte[1024];

	//send mode flag
	private final String TSC_PRINT_TO_FILE_MODE = "F";
	private final String TSC_PRINTER_MODE = "P";
	/**
	 * Starts in printer mode; the routing methods treat any value other than "F" as printer mode.
	 */
	private String mCommandSendMode = TSC_PRINTER_MODE;
	private boolean mIsSendOK; //send success

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * Opens a Bluetooth SPP connection to the printer.
	 * @return true if the socket was connected
	 */
	@SuppressLint("MissingPermission")
	public boolean CPCL_openPort(String MacAddress) {
		// An already connected socket is closed first, so repeated calls do not leave a second
		// RFCOMM link open.
		if(mBTSocket != null && mBTSocket.isConnected())
		{
			try {
				mConnected=false;
				mBTSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if(mBluetoothAdapter.isEnabled())
		{
			mConnected=true;
		}else {
			mConnected=false;
		}
		//Bluetooth device
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(MacAddress);
		// Standard Serial Port Profile UUID, used to look up the printer's RFCOMM service.
		UUID BluetoothInterface_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
		try
		{
			mBTSocket = device.createRfcommSocketToServiceRecord(BluetoothInterface_UUID);
		}
		catch(IOException e)
		{
			return false;
		}
		// Discovery is cancelled before connecting because an active scan slows down or disrupts
		// RFCOMM connection setup.
		mBluetoothAdapter.cancelDiscovery();
		try
		{
			// connect() blocks until the link is up or fails; on failure the socket is closed, the
			// method returns false and the stream fields keep their previous values.
			mBTSocket.connect();
			mInputStream = mBTSocket.getInputStream();
			mOutputStream = mBTSocket.getOutputStream();
		}
		catch(IOException e)
		{
			try {
				mBTSocket.close();
			} catch (IOException closeError) {
				closeError.printStackTrace();
			}
			return false;
		}
		try {
			// Short pause after connecting, before the caller starts writing commands.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Waits and then opens the Bluetooth connection, unless manual connection is requested.
	 */
	public void CPCL_autoConnect(String MacAddress,boolean isManual){

		// Manual mode returns at once without connecting.
		if(isManual)
			return;
		try {
			// Blocks the calling thread for about 8 seconds in total (7 s before connecting, 1 s
			// after), so it should not run on the UI thread. The boolean from CPCL_openPort is
			// discarded, so callers learn nothing about success here.
			Thread.sleep(7000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		CPCL_openPort(MacAddress);
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	/**
	 * @return close bluetooth
	 */
	public boolean CPCL_closePort()
	{
		// Returns false and does nothing when the socket is not connected; returns true only after
		// close succeeds and a 100 ms pause.
		if(mBTSocket != null && mBTSocket.isConnected()) {
			try {
				mConnected = false;
				mBTSocket.close();
			} catch (IOException e) {
				return false;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			return true;
		}
		return false;
	}

	/**
	 * @return close bluetooth
	 */
	public boolean CPCL_closePort(int timeout)
	{

		try {
			// Waits timeout milliseconds before closing; a negative timeout makes Thread.sleep
			// throw IllegalArgumentException, which is not caught.
			Thread.sleep(timeout);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if(mBTSocket != null && mBTSocket.isConnected()) {
			try {
				mConnected = false;
				mBTSocket.close();
			} catch (IOException e) {
				return false;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;


	}
	/**
	 * @description set send data ways
	 * @param mode "F" writes commands to a file, "P" sends them to the printer
	 */
	public void CPCL_setCmdSendMode(String mode)
	{
		// Not validated: "F" selects file output, and every other string, including "f", sends to
		// the printer.
		mCommandSendMode = mode;
	}

	public boolean CPCL_initialization(int offset,String HorizontalDPI, String VerticalDPI,int Height,Context context) {
		boolean Flag =false;
		String command = "";
		// Builds the "!" header line from offset, the two DPI strings, the height and a quantity of
		// 1, separated by single spaces and ended with CRLF: "! 0 200 200 400 1\r\n".
		command = "! " + offset + " " + HorizontalDPI + " " + VerticalDPI + " " + Height + " " + 1 + "\r\n";
		// String.getBytes uses the platform default charset, so non-ASCII text is encoded in
		// whatever charset the device defaults to.
		byte[] cmdBuffer = command.getBytes();
		Flag = CPCL_sendCommand(context,cmdBuffer);
		return Flag;
	}

	public boolean CPCL_printerFont(int X_multiple,int Y_multiple,int X_pos,int Y_pos,String Text,Context context) {
		boolean Flag =false;
		String command = "";
		// Text is appended raw, so an embedded CRLF would split it into a second command line.
		command = "TEXT " + X_multiple + " " + Y_multiple + " " + X_pos + " " + Y_pos + " " + Text+"\r\n";
		byte[] cmdBuffer = command.getBytes();
		Flag = CPCL_sendCommand(context,cmdBuffer);
		return Flag;
	}

	public boolean CPCL_printerFontConcat(int X_pos,int Y_pos,int[] sFontName,int[] sXScale,int[] sLineOffset,String[] sString,Context context) {

		boolean Flag =false;
		String command = "";
		command = "CONCAT " + X_pos + " " +Y_pos+ "\r\n";
		// The loop runs over sFontName.length, so sXScale, sLineOffset and sString must be at
		// least as long or an ArrayIndexOutOfBoundsException is thrown. Each entry becomes one
		// line; for example, two entries give the CONCAT line, two segment lines, then ENDCONCAT.
		for (int i = 0; i<sFontName.length;i++){
			command = command+sFontName[i]+" "+sXScale[i]+" "+sLineOffset[i]+" "+sString[i]+"\r\n";
		}
		command = command+"ENDCONCAT\r\n";
		byte[] cmdBuffer = command.getBytes();
		Flag = CPCL_sendCommand(context,cmdBuffer);
		return Flag;
	}

	public  boolean CPCL_printerFontMultiline(int mlength,int X_multiple,int Y_multiple,int X_pos,int Y_pos,String[] Texts,Context context) {

		boolean Flag =false;
		String command = "";
		// The ML line carries mlength, followed by a TEXT line with no text, then each Texts entry
		// on its own line, closed by ENDML. An empty array gives only the three framing lines.
		command = "ML "+mlength+"\r\n";
		command = command + "TEXT " + X_multiple + " " + Y_multiple + " " + X_pos + " " + Y_pos + "\r\n";

		for (int i=0;i<Texts.length;i++){
			command = command + Texts[i] + "\r\n";
		}
		command = command+"ENDML\r\n";
		byte[] cmdBuffer = command.getBytes();
		Flag = CPCL_sendCommand(context,cmdBuffer);
		return Flag;
	}

	public boolean CPCL_printLabel(Context context) {
		boolean Flag =false;
		String command = "";
		command = "PRINT"+"\r\n";
		// Uses the String overload, which encodes with getBytes in sendToPrinter or writes in
		// append mode in sendToFile.
		Flag = CPCL_sendCommand(context,command);
		return Flag;
	}

	public  boolean CPCL_printCount(int count,Context context) {

		boolean Flag =false;
		String command = "";
		command =  "COUNT "+count+"\r\n";
		Flag = CPCL_sendCommand(context,command);
		return Flag;
	}

	public boolean CPCL_setMeg(int font,int meg,Context context) {

		boolean Flag =false;
		String command = "";
		command = "SETMEG "+ font+" "+meg+"\r\n";
		Flag = CPCL_sendCommand(context,command);
		return Flag;
	}

	public boolean CPCL_setBold(int mode, Context context)
	{

		boolean Flag =false;
		String command = "";
		command = "SETBOLD "+ mode + "\r\n";
		Flag = CPCL_sendCommand(context,command);
		return Flag;
	}

	public boolean CPCL_printUnderline(String flag,Context context)
	{
		boolean Flag =false;
		String command = "";
		command = "UNDERLINE " +  flag + "\r\n";
		Flag = CPCL_sendCommand(context,command);
		return Flag;
	}

	public  boolean CPCL_barcode(String direction,String codeType,int narrow,int wide, int height,int position_x, int position_y,String content, Context context){
		boolean Flag =false;
		String command = "";
		// Only an exact "V" selects the vertical form; any other value, including "v", gives the
		// horizontal form, and a null direction throws NullPointerException.
		if(direction.equals("V"))
		{
			command = "VBARCODE ";
		}
		else {
			command = "BARCODE ";
		}
		command = command + codeType + " " + narrow + " " + wide + " " + height + " " + position_x + " " + position_y + " " + content + "\r\n";
		Flag = CPCL_sendCommand(context,command);
		return Flag;
	}

	public  boolean CPCL_barcodeText(String is_off,int font,int size,int offset,Context context) {
		boolean Flag =false;
		String command = "";
		// Only an exact "OFF" disables the text; any other value emits the font, size and offset
		// form.
		if(is_off.equals("OFF")) {
			command = "BARCODE-TEXT OFF\r\n";
		}else {
			command = "BARCODE-TEXT " + font + " " + size + " " + offset + "\r\n";
		}
		Flag = CPCL_sendCommand(context,command);
		return Flag;
	}

	public boolean CPCL_qrcode(String dimension,int x,int y,int horizontal_vertical,int autoReturn,String strategy,String errorCorrect,String opBit,String codeContent,Context context) {
		boolean Flag =false;
		String command = "";
		// Same test as CPCL_barcode: "V" gives VB, and everything else gives B.
		if(dimension.equals("V")){
			command = "VB ";
		}else{
			command = "B ";
		}
		// Trace: x=10, y=20, horizontal_vertical=2 and autoReturn=6 give "B QR 10 20 M 2 U 6" plus
		// CRLF. strategy then begins the data line with no separator.
		command = command + "QR "+ x + " " + y + " M " + horizontal_vertical + " U " + autoReturn + "\r\n" + strategy;
		// A null errorCorrect is skipped, so the data line becomes strategy + opBit + "," +
		// content. A null strategy or opBit would instead be appended as the text "null".
		if(errorCorrect != null)
		{
			command = command + errorCorrect;
		}
		command =  command+ opBit +"," + codeContent + "\r\n" + "ENDQR" + "\r\n";
		byte[] cmdBuffer = command.getBytes();
		Flag = CPCL_sendCommand(context,cmdBuffer);
		return Flag;
	}

	public  boolean CPCL_dataMatrix(String orientation,int x,int y,int horizontal_vertical,String codeContent,Context context) {
		boolean Flag =false;
		// Trace: orientation "H", x=5, y=5 and horizontal_vertical=4 give "B DATAMATRIX 5 5 H 4"
		// ("V" gives "VB"), then the content line, then ENDDATAMATRIX, each ended by CRLF.
		String command = ("V".equals(orientation) ? "VB" : "B") + " DATAMATRIX " + x + " " + y + " H " + horizontal_vertical + "\r\n" + codeContent +"\r\n" + "ENDDATAMATRIX" + "\r\n";
		byte[] cmdBuffer = command.getBytes();
		Flag = CPCL_sendCommand(context,cmdBuffer);
		return Flag;
	}

	/**
	 * @description draws a box
	 * @param startDotRow start x position; startDotColumn start y position; endDotRow end x position; endDotColumn end y position; width line width
	 * */
	public  boolean CPCL_box(int startDotRow,int startDotColumn,int endDotRow,int endDotColumn,int width,Context context)
	{
		boolean Flag =false;
		String command = "";
		// Values go out in argument order, so the start pair and end pair become the two corner
		// coordinates of BOX.
		command = "BOX "+ startDotRow +" "+ startDotColumn+" "+ endDotRow +" "+ endDotColumn + " " + width + "\r\n";
		byte[] cmdBuffer = command.getBytes();
		Flag = CPCL_sendCommand(context,cmdBuffer);
		return Flag;
	}

	public  boolean CPCL_line(int startDotRow,int startDotColumn,int endDotRow,int endDotColumn,int width,Context context) {
		boolean Flag =false;
		String command = "";
		command = "LINE " + startDotRow + " " + startDotColumn + " " + endDotRow+ " " + endDotColumn + " " + width + "\r\n";
		byte[] cmdBuffer = command.getBytes();
		Flag = CPCL_sendCommand(context,cmdBuffer);
		return Flag;
	}

	public boolean CPCL_inverseLine(int startDotRow,int startDotColumn,int endDotRow,int width,Context context) {
		boolean Flag =false;
		String command = "";
		command = "INVERSE-LINE " + startDotRow + " " + startDotColumn + " " + endDotRow + " " + startDotColumn + " " + width + "\r\n";
		byte[] cmdBuffer = command.getBytes();
		Flag = CPCL_sendCommand(context,cmdBuffer);
		return Flag;
	}

	public  boolean CPCL_graphics(String gtype,int width,int dotRowNumber,int xPosition,int yPosition,String hexString,Context context) {
		boolean Flag =false;
		String command = "";
		// gtype becomes the command keyword itself, and hexString is appended unchanged, with no
		// length check against width and dotRowNumber.
		command = gtype+ " " + width +" " + dotRowNumber + " " + xPosition + " " + yPosition + " " + hexString + "\r\n";
		byte[] cmdBuffer = command.getBytes();
		Flag = CPCL_sendCommand(context,cmdBuffer);
		return Flag;
	}

	public boolean CPCL_justification(String position,int area,Context context) {

		boolean Flag =false;
		String command = "";
		// position is emitted as the command keyword followed by area, so the caller must supply
		// the exact keyword text.
		command = position+" "+area+"\r\n";
		byte[] cmdBuffer = command.getBytes();
		Flag = CPCL_sendCommand(context,cmdBuffer);
		return Flag;
	}

	public boolean CPCL_pageWidth(int DotNumber,Context context) {

		boolean Flag =false;
		String command = "";
		command = "PAGE-WIDTH "+DotNumber+"\r\n";
		byte[] cmdBuffer = command.getBytes();
		Flag = CPCL_sendCommand(context,cmdBuffer);
		return Flag;
	}

	public boolean CPCL_speed(int speed,Context context) {

		boolean Flag =false;
		String command = "";
		command = "SPEED "+ speed+"\r\n";
		byte[] cmdBuffer = command.getBytes();
		Flag = CPCL_sendCommand(context,cmdBuffer);
		return Flag;
	}

	public  boolean CPCL_beep(int tone,Context context) {
		boolean Flag =false;
		String command = "";
		command = "BEEP "+tone+"\r\n";
		byte[] cmdBuffer = command.getBytes();
		Flag = CPCL_sendCommand(context,cmdBuffer);
		return Flag;
	}

	public  boolean CPCL_background(int level,Context context) {
		boolean Flag =false;
		String command = "";
		command = "BACKGROUND "+level+"\r\n";
		byte[] cmdBuffer = command.getBytes();
		Flag = CPCL_sendCommand(context,cmdBuffer);
		return Flag;
	}

	public  boolean CPCL_backgroundText(int font,int xStrength,int yStrength,int lineWidth,String content,Context context) {
		boolean Flag =false;
		String command = "";
		command = "BKT " + font + " " + xStrength + " "+yStrength + " "+lineWidth + " "+ content +"\r\n";
		byte[] cmdBuffer = command.getBytes();
		Flag = CPCL_sendCommand(context,cmdBuffer);
		return Flag;
	}
	/**
	 * @return status of printer, or "-1" if not connected or the query failed.
	 */
	public String CPCL_printersStatus(int delayTime) {
		// Raw query bytes are written straight to the socket, bypassing mCommandSendMode, so this
		// works only with an open connection, even in file mode.
		byte[] command = new byte[] { 0x1b, 0x1b, 'h' };
		String query = "";
		int length = 0;
		if (mOutputStream != null && mInputStream != null) {

			try {
				mOutputStream.write(command);
				// Waits delayTime ms for the reply, then drains every available byte. Each read
				// refills mReadBuffer from index 0, so the byte tested below is the first byte of
				// the last chunk read; with no reply by then the query failed and gives "-1".
				Thread.sleep(delayTime);
				while (mInputStream.available() > 0) {
					length = mInputStream.read(mReadBuffer);
				}
			} catch (Exception e) {
				return "-1";
			}
			if (length <= 0) {
				return "-1";
			}
			// Only the listed codes map to two-character hex strings; for example, 0x04 gives
			// "04". Any other first byte returns an empty string rather than "-1".
			if (mReadBuffer[0] == 0x00) {
				query = "00";
			} else if (mReadBuffer[0] == 0x01) {
				query = "01";
			} else if (mReadBuffer[0] == 0x02) {
				query = "02";
			} else if (mReadBuffer[0] == 0x04) {
				query = "04";
			} else if (mReadBuffer[0] == 0x06) {
				query = "06";
			} else if (mReadBuffer[0] == 0x08) {
				query = "08";
			}
			return query;
		} else {
			return "-1";
		}
	}
	/**
	 * @return battery of printer, or "-1" if not connected or the query failed.
	 */
	public String CPCL_printersBattery(int delayTime) {
		byte[] command = new byte[] { 0x1b, 0x10, 0x06, 0x03, 0x05, 0x0c, 0x0c };
		String query = "";
		int length = 0;
		if (mOutputStream != null && mInputStream != null) {

			try {
				mOutputStream.write(command);
				Thread.sleep(delayTime);
				while (mInputStream.available() > 0) {
					length = mInputStream.read(mReadBuffer);
				}
			} catch (Exception e) {
				return "-1";
			}
			if (length <= 0) {
				return "-1";
			}
			// Same scheme as the status query: recognised codes become uppercase hex strings, such
			// as 0x4b to "4B", and anything else gives an empty string.
			if (mReadBuffer[0] == 0x0a) {
				query = "0A";
			} else if (mReadBuffer[0] == 0x19) {
				query = "19";
			} else if (mReadBuffer[0] == 0x32) {
				query = "32";
			} else if (mReadBuffer[0] == 0x4b) {
				query = "4B";
			} else if (mReadBuffer[0] == 0x64) {
				query = "64";
			} else if (mReadBuffer[0] == (byte) 0xc8) {
				query = "C8";
			}
			return query;
		} else {
			return "-1";
		}
	}

	public boolean CPCL_barSense(Context context) {

		boolean Flag =false;
		String command = "";
		command = "BAR-SENSE\r\n";
		byte[] cmdBuffer = command.getBytes();
		Flag = CPCL_sendCommand(context,cmdBuffer);
		return Flag;
	}

	public boolean CPCL_barSenseLeft(Context context) {

		boolean Flag =false;
		String command = "";
		command =  "BAR-SENSE LEFT\r\n";
		byte[] cmdBuffer = command.getBytes();
		Flag = CPCL_sendCommand(context,cmdBuffer);
		return Flag;
	}

	public boolean CPCL_gapSense(Context context) {

		boolean Flag =false;
		String command = "";
		command = "GAP-SENSE\r\n";
		byte[] cmdBuffer = command.getBytes();
		Flag = CPCL_sendCommand(context,cmdBuffer);
		return Flag;
	}

	public boolean CPCL_form(Context context)
	{
		boolean Flag =false;
		String command = "";
		command = "FORM"+"\r\n";
		Flag = CPCL_sendCommand(context,command);
		return Flag;
	}

	/**
	 * Sends a file from the app's external files directory to the printer.
	 **/
	public  boolean CPCL_sendFile(String filePathName,Context context) {
		boolean Flag =false;
		// The path is the app's external files directory, then "/", then filePathName. A
		// missing file, or a null mOutputStream because no port is open, lands in the catch
		// and returns false; the stream is closed either way.
		try (FileInputStream fis = new FileInputStream(context.getExternalFilesDir("") + "/" + filePathName)) {
			// The buffer is sized once from available(), and each pass of the loop writes the
			// whole buffer after a read.
			byte[] data = new byte[fis.available()];
			while (fis.read(data) > 0) {
				mOutputStream.write(data);
			}
		} catch (Exception e) {
			return Flag;
		}
		return true;
	}

	public String CPCL_getSDKVersion(int mode,Context context) {
		String Version = "";

		//return SDK version
		Version = "v1.0.0";

		//0:show SDK version in a toast
		//1:return SDK version
		if (mode == 0)
			Toast.makeText(context, "SDK Version:" + Version, Toast.LENGTH_SHORT).show();

		// The version is a fixed string; mode 0 also shows it in a short Toast, and any other mode
		// only returns it.
		return Version;
	}

	public  boolean sendToFile(Context context,String cmdContent){

		// The leading space is part of the name; the file name is this prefix, a 14-digit
		// yyyyMMddHHmmss timestamp and ".txt".
		String fileName = " cmdPrintToFile";
		File dir = new File(String.valueOf(context.getExternalFilesDir("Cmd")));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			Date curDate = new Date(System.currentTimeMillis());
			String nowTime = formatter.format(curDate);
			String pathName = dir.getAbsolutePath() + "/" + fileName + nowTime + ".txt";
			File file = new File(pathName);
			// Append mode: several string commands sent within the same second end up in one file,
			// in call order.
			FileOutputStream output = new FileOutputStream(file, true);
			output.write(cmdContent.getBytes());
			output.close();
			return true;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return false;
		}
	}
	public boolean sendToPrinter(String cmdContent){
		byte[] cmdBuffer = cmdContent.getBytes();
		// Both streams must be non-null even though only the output stream is written; nothing is
		// flushed here.
		if (mOutputStream != null && mInputStream != null) {
			try {
				mOutputStream.write(cmdBuffer);
				return true;
			} catch (IOException e) {
				return false;
			}
		} else {
			return false;
		}
	}

	public  boolean CPCL_sendCommand(Context context,String cmdContent){
		//print ways
		if (mCommandSendMode.equals(TSC_PRINT_TO_FILE_MODE)) {
			return sendToFile(context,cmdContent);
		}else {
			return sendToPrinter(cmdContent);
		}
	}
	public  boolean CPCL_sendCommand(Context context,byte[] cmdbuffer){
		//print ways
		if (mCommandSendMode.equals(TSC_PRINT_TO_FILE_MODE)) {
			return sendToFile(context,cmdbuffer);
		}else {
			return sendToPrinter(cmdbuffer);
		}
	}

	public  boolean sendToPrinter(byte[] cmdBuffer){
		if (mOutputStream != null && mInputStream != null) {
			try {
				mOutputStream.write(cmdBuffer);
				return true;
			} catch (IOException e) {
				return false;
			}
		} else {
			return false;
		}
	}

	public  boolean sendToFile(Context context,byte[] cmdBuffer){
		String fileName = " cmdPrintToFile";
		File dir = new File(String.valueOf(context.getExternalFilesDir("Cmd")));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			Date curDate = new Date(System.currentTimeMillis());
			String nowTime = formatter.format(curDate);
			String pathName = dir.getAbsolutePath() + "/" + fileName + nowTime + ".txt";
			File file = new File(pathName);
			// Appends, as the String overload does, so commands of the same second add up in order.
			FileOutputStream output = new FileOutputStream(file, true);
			output.write(cmdBuffer);
			output.close();
			return true;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return false;
		}
	}

	public  boolean 	fileSendToFile(FileInputStream fis,Context context,String cmdContent,byte[] fileData){
		String fileName = " filePrintToFileCmd";
		File dir = new File(String.valueOf(context.getExternalFilesDir("Cmd")));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			Date curDate = new Date(System.currentTimeMillis());
			String nowTime = formatter.format(curDate);
			String pathName = dir.getAbsolutePath() + "/" + fileName + nowTime + ".txt";
			File file = new File(pathName);
			fis.read(fileData);
			FileOutputStream output = new FileOutputStream(file, true);
			// The command text is written before the file bytes, and the whole fileData array is
			// written whatever the read filled; fis is closed here too.
			output.write(cmdContent.getBytes());
			output.write(fileData);
			output.close();
			fis.close();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return false;
		}
		return true;
	}

	public  boolean fileSendToPrinter(FileInputStream fis,String cmdContent,byte[] fileData){
		byte[] cmdBuffer = cmdContent.getBytes();
		if (mOutputStream == null || mInputStream == null) {
			return false;
		}
		try {
			fis.read(fileData);
			// The command goes out ahead of the file data; flush pushes both out before fis is
			// closed and the 100 ms pause.
			mOutputStream.write(cmdBuffer);
			mOutputStream.write(fileData);
			mOutputStream.flush();
			fis.close();
		} catch (IOException e) {
			return false;
		}

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Sends a command followed by file data, to a file or the printer depending on the send mode.
	 * @param fis source of the file data; command command text; fileData buffer for the file data
	 */
	public boolean CPCL_sendCommandAndFile(FileInputStream fis, Context context, String command, byte[] fileData)
	{
		// Uses the same routing as CPCL_sendCommand, so the mode must be set before this call.
		if(mCommandSendMode.equals(TSC_PRINT_TO_FILE_MODE)){
			return fileSendToFile(fis,context,command,fileData);
		}else
		{
			return fileSendToPrinter(fis,command,fileData);
		}
	}

	public  boolean 	fileSendToFile(Context context,String cmdContent,byte[] fileData){
		String fileName = " filePrintToFileCmd";
		File dir = new File(String.valueOf(context.getExternalFilesDir("Cmd")));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			Date curDate = new Date(System.currentTimeMillis());
			String nowTime = formatter.format(curDate);
			String pathName = dir.getAbsolutePath() + "/" + fileName + nowTime + ".txt";
			File file = new File(pathName);
			// Appends: the command text comes first, then fileData.
			FileOutputStream output = new FileOutputStream(file, true);
			output.write(cmdContent.getBytes());
			output.write(fileData);
			output.close();
			return true;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return false;
		}

	}

	public  boolean fileSendToPrinter(String cmdContent,final byte[] fileData){
		final byte[] cmdBuffer = cmdContent.getBytes();

		if (mOutputStream == null || mInputStream == null)
		{
			return false;
		}
		// The write runs on a new thread, but join() waits for it, so the caller still blocks
		// until both arrays have been written and flushed.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					mOutputStream.write(cmdBuffer);
					mOutputStream.write(fileData);
					mOutputStream.flush();
					mIsSendOK = true;
				} catch (IOException e) {
					mIsSendOK = false;
				}
			}

		});

		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return mIsSendOK;
	}
	/**
	 * Sends a command followed by file data, to a file or the printer depending on the send mode.
	 * @param command command text; fileData file data
	 */
	public boolean CPCL_sendCommandAndFile(Context context, String command, byte[] fileData){

		// Without a stream argument, fileData must already hold the complete payload; it is
		// written as given after the command text.
		if(mCommandSendMode.equals(TSC_PRINT_TO_FILE_MODE)){
			return fileSendToFile(context,command,fileData);
		}else
		{
			return fileSendToPrinter(command,fileData);
		}
	}
}
