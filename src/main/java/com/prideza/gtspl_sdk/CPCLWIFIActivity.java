package com.prideza.gtspl_sdk;

import android.app.Activity;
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
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CPCLWIFIActivity extends Activity {

    private String TAG = "CPCLWIFISDK";
    private Socket mSocket = null;
    private boolean mConnected = false;
    private InputStream mInputStream = null;  //define inputstream
    private OutputStream mOutputStream = null;  //define outputstream
    private static byte[] mReadBuffer = new byte[1024]; //store the bytes read from inputstream
    private final String PRINT_TO_FILE_MODE = "F"; //print to file mode
    private final String PRINTER_MODE = "P";  //print to printer mode
    private String mCommandSendMode = PRINTER_MODE;
    private boolean mIsSendOK; //send success

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Create a TCP connection between the CPCLWIFI barcode printer.
     *
     * @param ip
     * @param port
     * @param timeout
     * @return boolean
     */
    public boolean CPCL_openPort(final String ip, final int port, final int timeout) {
        //use thread to open port
        Thread OpenPort = new Thread(new Runnable() {
            @Override
            public void run() {
                // A new Socket is created on every call, after the socket of an earlier call is
                // closed, so a failed connect leaves no earlier connection in use.
                try {
                    if (mSocket != null) {
                        mSocket.close();
                    }
                    mSocket = new Socket();
                    // The timeout is in milliseconds. Both streams are taken only after a
                    // successful connect, so if the connect fails they keep their closed previous
                    // values.
                    mSocket.connect(new InetSocketAddress(ip, port), timeout);
                    mInputStream = mSocket.getInputStream();
                    mOutputStream = mSocket.getOutputStream();
                    mConnected = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    mConnected = false;
                }
            }
        });
        OpenPort.start();
        try {
            // The join means mConnected is read only after the worker has written it. If this
            // thread is interrupted, the join returns early and the value returned may be from an
            // earlier attempt.
            OpenPort.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return mConnected;
    }

    /**
     * Disconnect the TCP connection between the CPCLWIFI barcode printer.
     *
     * @return boolean
     */
    public boolean CPCL_closePort() {
        // Returns false when no connection was ever made. Otherwise it returns true only if the
        // socket closed without an IOException.
        if (!mConnected) {
            return false;
        }
        try {
            mSocket.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Disconnect the TCP connection between the CPCLWIFI barcode printer.
     *
     * @param timeout
     * @return boolean
     */
    public boolean CPCL_closePort(int timeout) {
        try {
            // Waits timeout milliseconds before closing, so bytes already written have time to
            // reach the printer. The sleep happens even when there is no connection.
            Thread.sleep(timeout);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!mConnected) {
            return false;
        }
        try {
            mSocket.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Set the data sending mode.
     *
     * @param mode
     */
    public void CPCL_setCmdSendMode(String mode) {
        // Only the exact string "F" sends commands to a file. Any other value, including lowercase
        // "f", sends them to the printer. A null mode makes later sends throw a
        // NullPointerException.
        mCommandSendMode = mode;
    }

    /**
     * Read the CPCL barcode command file and send it to the printer.
     *
     * @param filename
     * @param context
     * @return boolean
     */
    public boolean CPCL_sendFile(String filename, Context context) {
        // The file is read from the root of the app's external files directory. filename is
        // appended after a "/".
        try (FileInputStream fis = new FileInputStream(context.getExternalFilesDir("") + "/" + filename)) {
            // The buffer is sized from available() when the file is opened, and the whole buffer
            // is written to the printer; the stream is closed whether or not the write succeeds.
            byte[] data = new byte[fis.available()];
            while (fis.read(data) > 0) {
                mOutputStream.write(data);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Start of printing
     *
     * @param offset
     * @param HorizontalDPI
     * @param VerticalDPI
     * @param height
     * @param context
     * @return boolean
     */
    public boolean CPCL_initialization(int offset, String HorizontalDPI, String VerticalDPI, int height, Context context) {
        // Builds the header line that opens a label. The quantity is always 1. For example, offset
        // 0, DPIs "200" and "200" and height 210 give "! 0 200 200 210 1\r\n".
        String command = "";
        //CPCL code introduction
        command = "! " +
                offset + /*Offset*/
                " " + HorizontalDPI + /*Horizontal DPI*/
                " " + VerticalDPI + /*Vertical DPI*/
                " " + height /*Labels Height*/
                + " " + 1/*Qty to print*/
                + "\r\n";
        byte[] cmdBuffer = command.getBytes();
        return CPCL_sendCommand(context, cmdBuffer);
    }

    /**
     * CPCL command : Printing text on the label using a printer font
     *
     * @param font
     * @param size
     * @param x
     * @param y
     * @param data
     * @param context
     * @return boolean
     */
    public boolean CPCL_printerFont(int font, int size, int x, int y, String data, Context context) {
        String command = "";
        // data is appended exactly as given. A CR or LF inside it ends the command line early. For
        // example, font 4, size 0, x 30, y 40 and "Hi" give "TEXT 4 0 30 40 Hi\r\n".
        command = "TEXT " +
                font /*Font ID and availability depends on the individual printer*/
                + " " + size /*Size*/
                + " " + x /*Kind of a Horizontal offset from the left margin*/
                + " " + y /*Vertical offset*/
                + " " + data + "\r\n";
        byte[] cmdBuffer = command.getBytes();
        return CPCL_sendCommand(context, cmdBuffer);
    }

    /**
     * CPCL Command : Concatenating a sequential string of text onto the label
     *
     * @param x
     * @param y
     * @param font
     * @param size
     * @param offset
     * @param data
     * @param context
     * @return boolean
     */
    public boolean CPCL_printerFontConcat(int x, int y, int[] font, int[] size, int[] offset, String[] data, Context context) {
        String command = "";
        command = "CONCAT " +
                x + /*Kind of a Horizontal offset from the left margin*/
                " " + y + /*Vertical offset*/
                "\r\n";
        // font, size, offset and data are parallel arrays indexed by font.length. A shorter array
        // throws ArrayIndexOutOfBoundsException, which is not caught here. An empty font array
        // gives a CONCAT line followed directly by ENDCONCAT.
        for (int i = 0; i < font.length; i++) {
            command += font[i] + " " + size[i] + " " + offset[i] + " " + data[i]+"\r\n";
        }
        command +="ENDCONCAT\r\n";
        byte[] cmdBuffer = command.getBytes();
        return CPCL_sendCommand(context, cmdBuffer);
    }

    /**
     * CPCL Command : Multiline Text Area Formatter
     *
     * @param height
     * @param font
     * @param size
     * @param x
     * @param y
     * @param data
     * @param context
     * @return boolean
     */

    public boolean CPCL_printerFontMultiline(int height, int font, int size, int x, int y, String[] data, Context context) {
        String command = "";
        // The ML line sets the zone height, and the TEXT line after it gives the font and position
        // used for every line in the block.
        command = "ML " +
                height /*Maximum height of multi-line text zone(will expand to fit all text)*/
                + "\r\nTEXT" + " " + font /*Font ID and availability depends on the individual printer*/
                + " " + size /*Size*/
                + " " + x /*Kind of a Horizontal offset from the left margin*/
                + " " + y /*Vertical offset*/+ "\r\n";
        // Each array element becomes its own printed line, in array order, before ENDML.
        for (int i = 0; i < data.length; i++) {
            command += data[i] + "\r\n";
        }
        command +="ENDML\r\n";
        byte[] cmdBuffer = command.getBytes();
        return CPCL_sendCommand(context, cmdBuffer);
    }

    /**
     * Print the CPCL label
     * "PRINT" is the last line of the command
     *
     * @param context
     * @return boolean
     */
    public boolean CPCL_printLabel(Context context) {
        String command = "";
        command = "PRINT" +
                "\r\n";
        // Uses the String overload of CPCL_sendCommand. The result on the wire is the same as
        // sending the bytes of the string.
        return CPCL_sendCommand(context, command);
    }

    /**
     * CPCL Command : COUNT
     *
     * @param Count
     * @param context
     * @return boolean
     */
    public boolean CPCL_printCount(int Count, Context context) {
        String command = "";
        command = "COUNT " + Count + "\r\n";
        return CPCL_sendCommand(context, command);
    }

    /**
     * CPCL Command : SETMEG
     *
     * @param width
     * @param high
     * @param context
     * @return boolean
     */
    public boolean CPCL_setMeg(int width, int high, Context context) {
        String command = "";
        command = "SETMEG " + width + " " + high + "\r\n";
        return CPCL_sendCommand(context, command);
    }

    /**
     * CPCL Command : SETBOLD
     *
     * @param value
     * @param context
     * @return boolean
     */
    public boolean CPCL_setBold(int value, Context context) {
        String command = "";
        command = "SETBOLD " + value + "\r\n";
        return CPCL_sendCommand(context, command);
    }

    /**
     * CPCL Command : UNDERLINE
     *
     * @param mode
     * @param context
     * @return boolean
     */
    public boolean CPCL_printUnderline(String mode, Context context) {
        String command = "";
        command = "UNDERLINE " + mode + "\r\n";
        return CPCL_sendCommand(context, command);
    }

    /**
     * Return the CPCL printer status.
     * Status(mReadBuffer[0]):00 normal,01 cover-open,02 paper-out
     *
     * @param delayTime
     * @return String
     */
    public String CPCL_printersStatus(int delayTime) {
        // The query is the raw bytes shown, not a CPCL text line. The reply is read into the
        // shared mReadBuffer.
        byte[] command = new byte[]{0x1b, 0x1b, 0x68};/* 0x68 Return status/battery information*/
        String query = "";
        int length = 0;
        // Returns "-1" when no port is open, when the write, the sleep or the read throws, or when
        // no reply has arrived.
        if ((mOutputStream == null) || (mInputStream == null)) {
            return "-1";
        }
        try {
            mOutputStream.write(command);
            // The reply has no length or terminator, so the method waits delayTime milliseconds
            // and then takes whatever has arrived. If the wait is too short, nothing has been read
            // and the query gives "-1".
            Thread.sleep(delayTime);//Important:waiting for acquire status
            // Each read starts again at index 0, so only the first byte of the last chunk read is
            // checked below.
            while (mInputStream.available() > 0) {
                length = mInputStream.read(mReadBuffer);
            }
        } catch (Exception e) {
            return "-1";
        }
        if (length <= 0) {
            return "-1";
        }

        // A byte that matches none of the listed codes gives an empty string, not "-1".
        if (mReadBuffer[0] == 0x00)
            query = "00";
        else if (mReadBuffer[0] == 0x01)
            query = "01";
        else if (mReadBuffer[0] == 0x02)
            query = "02";
        else if (mReadBuffer[0] == 0x04)
            query = "04";
        else if (mReadBuffer[0] == 0x06)
            query = "06";
        else if (mReadBuffer[0] == 0x08)
            query = "08";
        return query;
    }

    /**
     * Return the printer battery status.
     * Battery(mReadBuffer[0]]):
     * 0A-less than 10%,19-less than 25%,32:less than 50%,
     * 4B-less than 75%,64-less than 100%,C8-equal to 100%.
     *
     * @param delayTime
     * @return String
     */
    public String CPCL_printersBattery(int delayTime) {
        byte[] command = new byte[]{0x1b, 0x10, 0x06, 0x03, 0x05, 0x0c, 0x0c};/* CD/DLE/"Control Function"/"n"/"D1"/"D2"/"D3" Return status/battery information*/
        String query = "";
        int length = 0;
        if ((mOutputStream == null) || (mInputStream == null)) {
            return "-1";
        }
        try {
            mOutputStream.write(command);
            // Uses the same fixed delay as the status query. The reply is only what has arrived by
            // the time the delay ends.
            Thread.sleep(delayTime);//Important:waiting for acquire status
            while (mInputStream.available() > 0) {
                length = mInputStream.read(mReadBuffer);
            }
        } catch (Exception e) {
            return "-1";
        }
        if (length <= 0) {
            return "-1";
        }

        // As with the status query, an unmatched first byte returns an empty string.
        if (mReadBuffer[0] == 0x0A)
            query = "0A";
        else if (mReadBuffer[0] == 0x19)
            query = "19";
        else if (mReadBuffer[0] == 0x32)
            query = "32";
        else if (mReadBuffer[0] == 0x4B)
            query = "4B";
        else if (mReadBuffer[0] == 0x64)
            query = "64";
        else if (mReadBuffer[0] == (byte) 0xc8)
            query = "C8";
        return query;
    }

    /**
     * Set the CPCL printer BAR SENSOR
     *
     * @param context
     * @return boolean
     */
    public boolean CPCL_barSense(Context context) {
        String command = "";
        command = "BAR-SENSE" + "\r\n";
        byte[] cmdBuffer = command.getBytes();
        return CPCL_sendCommand(context, cmdBuffer);
    }

    /**
     * Set the CPCL printer LEFT BAR SENSOR
     *
     * @param context
     * @return boolean
     */
    public boolean CPCL_barSenseLeft(Context context) {
        String command = "";
        command = "BAR-SENSE LEFT" + "\r\n";
        byte[] cmdBuffer = command.getBytes();
        return CPCL_sendCommand(context, cmdBuffer);
    }

    /**
     * Set the CPCL printer GAP SENSOR
     *
     * @param context
     * @return boolean
     */
    public boolean CPCL_gapSense(Context context) {
        String command = "";
        command = "GAP-SENSE" + "\r\n";
        byte[] cmdBuffer = command.getBytes();
        return CPCL_sendCommand(context, cmdBuffer);
    }

    /**
     * Prints a barcode of the specified type
     *
     * @param direction Horizontal direction, Vertical direction
     * @param type
     * @param width
     * @param ratio Ratio of WideBars to Narrow bars
     * @param height
     * @param x
     * @param y
     * @param data
     * @param context
     * @return boolean
     */
    public boolean CPCL_barcode(String direction, String type, int width, int ratio, int height, int x, int y, String data, Context context) {
        String command = "";
        // Only the exact string "V" selects the vertical command. Any other value prints
        // horizontally, and a null direction throws a NullPointerException.
        if (direction.equals("V")) {
            command = "VBARCODE ";
        } else {
            command = "BARCODE ";
        }
        // For example, "128", 1, 1, 50, 0 and 20 with data "123" give "BARCODE 128 1 1 50 0 20
        // 123\r\n".
        command = command + type + " " + width + " " + ratio + " " + height + " " + x + " " + y + " " + data + "\r\n";
        return CPCL_sendCommand(context, command);
    }

    /**
     * Print BARCODE human-readable content
     *
     * @param mode MODE ON or OFF
     * @param number font
     * @param size
     * @param offset
     * @param context
     * @return boolean
     */
    public boolean CPCL_barcodeText(String mode, int number, int size, int offset, Context context) {
        String command = "";
        // The comparison is case-sensitive. Anything other than "OFF" sends the numeric form, and
        // number, size and offset are ignored when the mode is "OFF".
        if (mode.equals("OFF")) {
            command = "BARCODE-TEXT " + "OFF" + "\r\n";
        } else {
            command = "BARCODE-TEXT " + number + " " + size + " " + offset + "\r\n";//mode must be ON or OFF
        }
        return CPCL_sendCommand(context, command);
    }

    /**
     * 2D Barcode QR Code
     *
     * @param direction
     * @param x
     * @param y
     * @param number
     * @param AR
     * @param level
     * @param mask Scheme number
     * @param type
     * @param data
     * @param context
     * @return boolean
     */
    public boolean CPCL_qrcode(String direction, int x, int y, int number, int AR, String level, String mask, String type, String data, Context context) {
        String command = "";
        if (direction.equals("V")) {
            command = "VB ";
        } else {
            command = "B ";
        }
        // level and mask are joined to the front of the data line with no separator, followed by
        // type, a comma and the data. For example, x 10, y 20, number 2, AR 6, level "M", mask
        // null, type "A" and data "abc" give "B QR 10 20 M 2 U 6\r\nMA,abc\r\nENDQR\r\n".
        command = command + "QR " + x + " " + y + " " + "M " + number + " U " + AR + "\r\n"
                + level;
        // A null mask is left out of the line entirely. An empty string has the same effect.
        if (mask != null) {
            command += mask;
        }
        command += type + "," + data + "\r\n" + "ENDQR" + "\r\n";
        byte[] cmdBuffer = command.getBytes();
        return CPCL_sendCommand(context, cmdBuffer);
    }

    /**
     * 2D Barcode DataMatrix
     *
     * @param type
     * @param x
     * @param y
     * @param density
     * @param data
     * @param context
     * @return boolean
     */
    public boolean CPCL_dataMatrix(String type, int x, int y, int density, String data, Context context) {
        String command = "";
        // The data goes on its own line between the header and ENDDATAMATRIX. A newline inside
        // data would split it.
        command = "B DATAMATRIX " + x + " " + y + " H " + density + "\r\n" + data + "\r\n" + "ENDDATAMATRIX" + "\r\n";
        byte[] cmdBuffer = command.getBytes();
        return CPCL_sendCommand(context, cmdBuffer);
    }

    /**
     * CPCL Command : Draw Box Command
     *
     * @param startX   Start Point of Horizontal position for the drawn Box
     * @param startY   Start Point of Vertical position for the drawn Box
     * @param endX  End Point of Horizontal position for the drawn Box
     * @param endY  End Point of Vertical position for the drawn Box
     * @param width Line Stroke Width
     * @param context
     * @return boolean
     */
    public boolean CPCL_box(int startX, int startY, int endX, int endY, int width, Context context) {
        String command = "";
        command = "BOX " +
                startX +
                " " + startY + " " +
                endX +
                " " + endY + " " +
                width + "\r\n";
        byte[] cmdBuffer = command.getBytes();
        return CPCL_sendCommand(context, cmdBuffer);
    }

    /**
     * CPCL Command : Draw straight black line Command
     *
     * @param startX   Start Point of Horizontal position for drawn Line
     * @param startY   Start Point of Vertical position for drawn Line
     * @param endX  End Point of Horizontal position for drawn Line
     * @param endY  End Point of Vertical position for drawn Line
     * @param width Line Stroke Width
     * @param context
     * @return boolean
     */
    public boolean CPCL_line(int startX, int startY, int endX, int endY, int width, Context context) {
        String command = "";
        command = "LINE " +
                startX + " " + startY + " " +
                endX + " " + endY + " " +
                width + "\r\n";
        byte[] cmdBuffer = command.getBytes();
        return CPCL_sendCommand(context, cmdBuffer);
    }

    /**
     * Makes a rectangular white area on a black area.A rectangular white line will create on a black background.
     *
     * @param startX Start Point of Horizontal position for white drawn line
     * @param startY Start Point of Vertical position for white drawn line
     * @param endX   End Point of Horizontal position for white drawn line
     * @param width  Line Stroke Width
     * @param context
     * @return boolean
     */
    public boolean CPCL_inverseLine(int startX, int startY, int endX, int width, Context context) {
        String command = "";
        // startY is written for both the start and end y values, so the inverse area is always
        // horizontal.
        command = "INVERSE-LINE " +
                startX + " " + startY + " " +
                endX + " " + startY + " "
                + "" + width + "\r\n";
        byte[] cmdBuffer = command.getBytes();
        return CPCL_sendCommand(context, cmdBuffer);
    }

    /**
     * CPCL Command : Print Graphics with Hex String Data
     *
     * @param type   string graphic type
     * @param width
     * @param height
     * @param x
     * @param y
     * @param data   pic bytes
     * @param context
     * @return boolean
     */
    public boolean CPCL_graphics(String type, int width, int height, int x, int y, String data, Context context) {
        String command = "";
        // type is written as the command keyword itself, followed by the size, the position and
        // the data string unchanged.
        command = type + " " + width + " " + height + " " + x + " " + y + " " + data + "\r\n";
        byte[] cmdBuffer = command.getBytes();
        return CPCL_sendCommand(context, cmdBuffer);
    }

    /**
     * CPCL Command : Page Content Justification
     *
     * @param type  LEFT Justification : left align, Center Justification : center align RIGHT Justification : right align
     * @param endPoint Distance from page left edge(pix)
     * @param context
     * @return boolean
     */
    public boolean CPCL_justification(String type, int endPoint, Context context) {
        String command = "";
        // type is written as the command word. For example, "CENTER" with 384 gives "CENTER
        // 384\r\n".
        command = type + " " + endPoint + "\r\n";
        byte[] cmdBuffer = command.getBytes();
        return CPCL_sendCommand(context, cmdBuffer);
    }

    /**
     * CPCL Command : Page width is configure.
     *
     * @param width horizontal resolution of label(pix)
     * @param context
     * @return boolean
     */
    public boolean CPCL_pageWidth(int width, Context context) {
        String command = "";
        command = "PAGE-WIDTH " + width + "\r\n";
        byte[] cmdBuffer = command.getBytes();
        return CPCL_sendCommand(context, cmdBuffer);
    }

    /**
     * CPCL Command : Configuring motor speeds
     *
     * @param speed motor speeds value
     * @param context
     * @return boolean
     */
    public boolean CPCL_speed(int speed, Context context) {
        String command = "";
        command = "SPEED " + speed + "\r\n";
        byte[] cmdBuffer = command.getBytes();
        return CPCL_sendCommand(context, cmdBuffer);
    }

    /**
     * CPCL Command : FORM, feeds the paper to the next label.
     *
     * @param context
     * @return boolean
     */
    public boolean CPCL_form(Context context) {
        String command = "";
        command = "FORM" + "\r\n";
        return CPCL_sendCommand(context, command);
    }

    /**
     * CPCL Command : Beep with buzzer
     *
     * @param beepLength beep length
     * @param context
     * @return boolean
     */
    public boolean CPCL_beep(int beepLength, Context context) {
        String command = "";
        command = "BEEP " + beepLength + "\r\n";
        byte[] cmdBuffer = command.getBytes();
        return CPCL_sendCommand(context, cmdBuffer);
    }

    /**
     * CPCL Command : BACKGROUND
     *
     * @param contrast
     * @param context
     * @return boolean
     */
    public boolean CPCL_background(int contrast, Context context) {
        String command = "";
        command = "BACKGROUND " + contrast + "\r\n";
        byte[] cmdBuffer = command.getBytes();
        return CPCL_sendCommand(context, cmdBuffer);
    }

    /**
     * CPCL Command : Print text filled with the background set by "BACKGROUND".
     *
     * @param font
     * @param size
     * @param x
     * @param y
     * @param data
     * @param context
     * @return boolean
     */
    public boolean CPCL_backgroundText(int font, int size, int x, int y, String data, Context context) {
        String command = "";
        command = "BKT " + font + " " + size + " " + x + " " + y + " " + data + "\r\n";
        byte[] cmdBuffer = command.getBytes();
        return CPCL_sendCommand(context, cmdBuffer);
    }

    /**
     * Return the SDK version.
     *
     * @param returnWay Toast show or not
     * @param context
     * @return String
     */
    public String CPCL_getSDKVersion(int returnWay, Context context) {
        String version = "";
        version = "v1.0.0";
        // The toast is shown only when returnWay is 0. Toast needs a Looper thread, so that path
        // must run on the UI thread. The version string is returned in every case.
        if (returnWay == 0) {
            Toast.makeText(context, "SDK Version:" + version, Toast.LENGTH_SHORT).show();
        }
        return version;
    }

    /**
     * Write CPCL command to folder file(cmd).
     * Timestamp is added to the file name to facilitate file viewing.
     *
     * @param context
     * @param cmdContent
     * @return boolean
     */
    public boolean sendToFile(Context context, String cmdContent) {
        // The name starts with a space, so file names begin with " cmdPrintToFile" followed by the
        // timestamp.
        String fileName = " cmdPrintToFile";
        // getExternalFilesDir returns null when shared storage is unavailable. String.valueOf then
        // gives the relative path "null", and the write may fail and return false.
        File dir = new File(String.valueOf(context.getExternalFilesDir("Cmd")));
        if (!dir.exists()) // check folders
        {
            dir.mkdirs();
        }
        String pathName;//write file path
        File file; //write file
        FileOutputStream output;//notice output stream object
        try {
            // The timestamp has one-second resolution. Calls within the same second resolve to the
            // same path.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            Date curDate = new Date(System.currentTimeMillis());//gain current time
            String nowTime = formatter.format(curDate);//turn current time to string format
            pathName = dir.getAbsolutePath() + "/" + fileName + nowTime + ".txt";
            file = new File(pathName);
            // Appends to the file, so String commands sent within the same second build up in one
            // file in call order.
            output = new FileOutputStream(file, true);//append, creating the file if it does not already exist.
            output.write(cmdContent.getBytes());
            output.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return false;
        }
        return true;
    }

    /**
     * Send CPCL command to Printer
     *
     * @param cmdContent
     * @return boolean
     */
    public boolean sendToPrinter(String cmdContent) {
        // getBytes uses the platform default charset. On Android this is UTF-8, so non-ASCII text
        // becomes multibyte sequences.
        final byte[] cmdBuffer = cmdContent.getBytes();
        //use thread to send data
        Thread sendCommand = new Thread(new Runnable() {
            @Override
            public void run() {
                // The send fails without an exception when no port has been opened.
                if ((mOutputStream == null) || (mInputStream == null)) {
                    mIsSendOK = false;
                } else {
                    try {
                        mOutputStream.write(cmdBuffer);
                        mIsSendOK = true;
                    } catch (IOException e) {
                        mIsSendOK = false;
                    }
                }
            }
        });
        sendCommand.start();
        try {
            sendCommand.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // If the join is interrupted, the value returned may belong to an earlier send.
        return mIsSendOK;
    }

    /**
     * Send the CPCL command function according to the command transmission mode.
     * MODE :P or F
     *
     * @param context
     * @param command
     * @return boolean
     */
    public boolean CPCL_sendCommand(Context context, String command) {
        // The mode is checked on every call, so changing it with CPCL_setCmdSendMode affects the
        // next command only.
        if (mCommandSendMode.equals(PRINT_TO_FILE_MODE)) {
            return sendToFile(context, command);
        } else {
            return sendToPrinter(command);
        }
    }

    /**
     * Send the CPCL command function according to the command transmission mode.
     * MODE :P or F
     *
     * @param context
     * @param cmdbuffer
     * @return boolean
     */
    public boolean CPCL_sendCommand(Context context, byte[] cmdbuffer) {
        if (mCommandSendMode.equals(PRINT_TO_FILE_MODE)) {
            return sendToFile(context, cmdbuffer);
        } else {
            return sendToPrinter(cmdbuffer);
        }
    }

    /**
     * Send CPCL command to Printer
     *
     * @param cmdBuffer
     * @return boolean
     */
    public boolean sendToPrinter(final byte[] cmdBuffer) {
        //use thread to send data
        Thread sendCommand = new Thread(new Runnable() {
            @Override
            public void run() {
                if ((mOutputStream == null) || (mInputStream == null)) {
                    mIsSendOK = false;
                } else {
                    try {
                        mOutputStream.write(cmdBuffer);
                        mIsSendOK = true;
                    } catch (IOException e) {
                        mIsSendOK = false;
                    }
                }
            }
        });
        sendCommand.start();
        try {
            sendCommand.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return mIsSendOK;
    }

    /**
     * Write CPCL command to folder file(cmd).
     * Timestamp is added to the file name to facilitate file viewing.
     *
     * @param context
     * @param cmdBuffer
     * @return boolean
     */
    public boolean sendToFile(Context context, byte[] cmdBuffer) {
        String fileName = " cmdPrintToFile";
        File dir = new File(String.valueOf(context.getExternalFilesDir("Cmd")));
        if (!dir.exists()) // check folders
        {
            dir.mkdirs();
        }
        String pathName;//write file path
        File file; //write file
        FileOutputStream output;//notice output stream object
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            Date curDate = new Date(System.currentTimeMillis());//gain current time
            String nowTime = formatter.format(curDate);//turn current time to string format
            pathName = dir.getAbsolutePath() + "/" + fileName + nowTime + ".txt";
            file = new File(pathName);
            // Appends, as the String version does, so byte commands of the same second add up.
            output = new FileOutputStream(file, true);//append, creating the file if it does not already exist.
            output.write(cmdBuffer);
            output.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return false;
        }
        return true;
    }

    /**
     * Write CPCL Command and a File(TTF/Picture) to folder file.
     *
     * @param fis
     * @param context
     * @param cmdContent
     * @param fileData
     * @return boolean
     */
    public boolean fileSendToFile(FileInputStream fis, Context context, String cmdContent, byte[] fileData) {
        String fileName = " filePrintToFileCmd";
        File dir = new File(String.valueOf(context.getExternalFilesDir("Cmd")));
        if (!dir.exists()) // check folders
        {
            dir.mkdirs();
        }
        String pathName;//write file path
        File file; //write file
        FileOutputStream output;//notice output stream object
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            Date curDate = new Date(System.currentTimeMillis());//gain current time
            String nowTime = formatter.format(curDate);//turn current time to string format
            pathName = dir.getAbsolutePath() + "/" + fileName + nowTime + ".txt";
            // Any command text is written before the file bytes. The output file holds the command
            // followed by the payload.
            file = new File(pathName);
            fis.read(fileData);//read file
            output = new FileOutputStream(file, true);//append, creating the file if it does not already exist
            output.write(cmdContent.getBytes()); //write CPCL command
            output.write(fileData); //write file bytes into the CPCL command
            output.close();
            fis.close(); //close stream
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return false;
        }
        return true;
    }

    /**
     * Send CPCL command and a file to Printer
     *
     * @param fis
     * @param cmdContent
     * @param fileData
     * @return boolean
     */
    public boolean fileSendToPrinter(final FileInputStream fis, String cmdContent, final byte[] fileData) {
        final byte[] cmdBuffer = cmdContent.getBytes();
        //use thread to send file
        Thread sendFile = new Thread(new Runnable() {
            @Override
            public void run() {
                if ((mOutputStream == null) || (mInputStream == null)) {
                    mIsSendOK = false;
                } else {
                    try {
                        fis.read(fileData);//read file
                        // The command header must go before the payload so the printer knows how
                        // to read the bytes that follow.
                        mOutputStream.write(cmdBuffer); //send the CPCL command first
                        mOutputStream.write(fileData); //send filedata
                        // Flushing pushes the whole payload out before success is reported.
                        mOutputStream.flush(); //empty the cache/buffer when sending the file
                        fis.close(); //close stream
                        mIsSendOK = true;
                    } catch (IOException e) {
                        mIsSendOK = false;
                    }
                }
            }
        });
        sendFile.start();
        try {
            sendFile.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return mIsSendOK;
    }

    /**
     * Send CPCL command with filedata, such as (ttf files, etc.).
     *
     * @param fis
     * @param context
     * @param command
     * @param fileData
     * @return boolean
     */
    public boolean sendCommandAndFile(FileInputStream fis, Context context, String command, byte[] fileData) {
        // The same fis, command and buffer go to either the file writer or the printer, depending
        // on mode "F".
        if (mCommandSendMode.equals(PRINT_TO_FILE_MODE)) {
            return fileSendToFile(fis, context, command, fileData);
        } else {
            return fileSendToPrinter(fis, command, fileData);
        }
    }

    /**
     * Write CPCL Command and a File(TTF/Picture) to folder file.
     *
     * @param context
     * @param cmdContent
     * @param fileData
     * @return boolean
     */
    public boolean fileSendToFile(Context context, String cmdContent, byte[] fileData) {
        String fileName = " filePrintToFileCmd";
        File dir = new File(String.valueOf(context.getExternalFilesDir("Cmd")));
        if (!dir.exists()) // check folders
        {
            dir.mkdirs();
        }
        String pathName;//write file path
        File file; //write file
        FileOutputStream output;//notice output stream object
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            Date curDate = new Date(System.currentTimeMillis());//gain current time
            String nowTime = formatter.format(curDate);//turn current time to string format
            pathName = dir.getAbsolutePath() + "/" + fileName + nowTime + ".txt";
            file = new File(pathName);
            output = new FileOutputStream(file, true);//append, creating the file if it does not already exist
            output.write(cmdContent.getBytes()); //write CPCL command
            output.write(fileData); //write file bytes into the CPCL command
            output.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return false;
        }
        return true;
    }

    /**
     * Send CPCL command and a file to Printer
     *
     * @param cmdContent
     * @param fileData
     * @return boolean
     */
    public boolean fileSendToPrinter(String cmdContent, final byte[] fileData) {
        final byte[] cmdBuffer = cmdContent.getBytes();
        //use thread to send file
        Thread sendFile = new Thread(new Runnable() {
            @Override
            public void run() {
                if ((mOutputStream == null) || (mInputStream == null)) {
                    mIsSendOK = false;
                } else {
                    try {
                        // The order is the same as the stream variant: command first, then the raw
                        // payload, then a flush before reporting success.
                        mOutputStream.write(cmdBuffer); //send the CPCL command first
                        mOutputStream.write(fileData); //send filedata
                        mOutputStream.flush(); //empty the cache/buffer when sending the file
                        mIsSendOK = true;
                    } catch (IOException e) {
                        mIsSendOK = false;
                    }
                }
            }
        });
        sendFile.start();
        try {
            sendFile.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return mIsSendOK;
    }

    /**
     * Send CPCL command with filedata, such as (cmd files, etc.).
     *
     * @param context
     * @param command
     * @param fileData
     * @return boolean
     */
    public boolean sendCommandAndFile(Context context, String command, byte[] fileData) {
        // Only the exact mode "F" writes to a file. Every other mode sends to the printer.
        if (mCommandSendMode.equals(PRINT_TO_FILE_MODE)) {
            return fileSendToFile(context, command, fileData);
        } else {
            return fileSendToPrinter(command, fileData);
        }
    }
}
