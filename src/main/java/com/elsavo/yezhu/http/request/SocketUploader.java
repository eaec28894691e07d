/*
 * Uploads one local file to a configured upload server over a raw TCP socket and returns the
 * server's reply text. uploadFile checks the path and opens the socket. For image types
 * ("00"/"01") it swaps in a downsampled copy written to the cache directory, then builds a
 * '$'-separated text header with fixed-width fields. It sends the header and the compressed file
 * bytes, half-closes the socket and reads the reply until end of stream. The other static helpers
 * format the padded fields and build order numbers from the app id, a status code, the date and
 * random digits. All of them share the mutable paddingChar.
 */
package com.elsavo.yezhu.http.request;

import android.content.Context;
import android.graphics.Bitmap;

import com.common.codec.ByteCompressor;
import com.common.codec.StringHasher;
import com.common.log.Logger;
import com.common.util.DateUtils;
import com.common.util2.ImageEditUtil;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.helper.AppConfig;
import com.elsavo.yezhu.helper.UserSession;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Random;

/**
 * Socket上传文件客户端.
 * <pre>
 * 1.用Socket长连接，连接后设置超时时间30秒。
 * 2.连接上服务器后，发送要上传的报文。
 * 3.通讯完毕后，收到服务器返回的结果。
 * </pre>
 */
public class SocketUploader {

    /**
     * Fill character for the fixed-width header fields. extractLeadingField removes it with
     * replaceAll, which reads it as a regular expression, so a regex metacharacter here would
     * change what gets stripped.
     */
    public static String paddingChar = "#";

    /**
     * 上传文件.
     */
    public static String uploadFile(Context context, String localPath, String type, String fileNo) {
        Socket socket = null;
        // Set only by the two validation failures below, so any exception later in the method
        // returns an empty string.
        String resultCode = "";
        File tempFile = null;
        try {
            Logger.debug("SocketClient", "上传文件,路径:" + localPath);
            if (StringUtils.isEmpty(localPath)) {
                resultCode = "文件路径空:" + localPath;
                return resultCode;
            }

            File file = new File(localPath);
            if (!file.exists()) {
                resultCode = "文件不存在:" + localPath;
                return resultCode;
            }
            socket = new Socket(AppConfig.uploadHost, AppConfig.uploadPort);
            socket.setKeepAlive(true);
            // The 30 second timeout limits each blocking read of the reply, including the readLine
            // loop after the request has been sent.
            socket.setSoTimeout(30000);

            // 如果是图片,则生成小图
            if (isImageType(type)) {
                // If saving the thumbnail fails, or the saved file is missing, file still points
                // at the original and the full-size file is sent.
                String thumbnailPath = AppConfig.cacheDir + "/" + ImageEditUtil.randomImageName();
                Bitmap bitmap = ImageEditUtil.decodeSampledFile(localPath, 800, 800);
                boolean success = ImageEditUtil.saveBitmapLowQuality(bitmap, thumbnailPath);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (success) {
                    tempFile = new File(thumbnailPath);
                    if (tempFile.exists()) {
                        file = tempFile;
                        Logger.debug("SocketClient", "图片压缩到:" + thumbnailPath);
                    } else {
                        Logger.warn("SocketClient", "图片压缩失败~~");
                    }
                } else {
                    Logger.warn("SocketClient", "图片压缩失败~~");
                }
            }

            Logger.debug("SocketClient", "file length:" + file.length());

            StringBuilder sb = new StringBuilder();
            sb.append("$");
            // 文件长度总是10位,前面补齐
            sb.append(padNumber(file.length(), 10));
            sb.append("$");
            // 文件名编码,总是60位,前面补齐
            sb.append(encodeFileName(file.getName()));
            sb.append("$");
            sb.append(UserSession.getAppId());
            sb.append("$");
            // The second field is the app id again, followed by seven literal zeros.
            sb.append(UserSession.getAppId());
            sb.append("0000000");
            sb.append("$");
            // 用户标识
            sb.append(paddingChar);
            sb.append(UserSession.getMobileNumber());
            sb.append("$");
            // 提交时间
            sb.append(DateUtils.nowCompact());
            sb.append("$");
            // 类型
            sb.append(type);
            sb.append("$");
            sb.append(fileNo);
            sb.append("$");

            // The whole file is held in memory, and its length is cast to int.
            byte[] data = new byte[(int)file.length()];
            InputStream in = new BufferedInputStream(new FileInputStream(file));
            in.read(data);
            in.close();
            data = ByteCompressor.compress(data);
            // 在请求信息前面加上压缩后数据的字节长度
            sb.insert(0, padNumber(data.length, 10));

            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            // The header is sent as UTF-8 text, followed directly by the raw compressed bytes with
            // no delimiter. The receiver relies on the leading length to split them.
            out.write(sb.toString().getBytes("UTF-8"));
            out.write(data);
            out.flush();
            // Half-closing the output marks the end of the request while keeping the input open.
            // The reply is read until end of stream, so the order of these steps matters.
            socket.shutdownOutput();
            // The thumbnail is only needed until its bytes have been written, so it is deleted
            // before the reply is read.
            if (null != tempFile) {
                tempFile.delete();
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            StringBuilder buf = new StringBuilder();
            String line;
            // Lines are appended without their line breaks, so a multi-line reply comes back as
            // one joined string.
            while ((line = reader.readLine()) != null) {
                buf.append(line);
            }
            reader.close();

            // The debug log holds the path, the text header and the reply, but not the binary
            // payload.
            sb.insert(0, AppConfig.logSeparator);
            sb.insert(0, localPath);
            sb.insert(0, "上传文件:");
            sb.append(AppConfig.logSeparator).append("响应结果:").append(buf);
            Logger.debug("SocketClient", sb.toString());

            return buf.toString();
        } catch (Exception ex) {
            Logger.error("SocketClient", ex.getMessage(), ex);
            return resultCode;
        } finally {
            closeSocket(socket);
        }
    }

    /**
     * Logs and swallows any failure to close, so the finally block in uploadFile never throws.
     */
    private static void closeSocket(Socket s) {
        try {
            s.close();
        } catch (Exception e) {
            Logger.error("SocketClient", e.getMessage(), e);
        }
    }

    private static boolean isImageType(String type) {
        // These are the same codes that toStatusCode maps to "0".
        return "00".equals(type) || "01".equals(type);
    }

    /**
     * 把长整型转换为指定位数,空位用空格补齐,再把空格换成填充字符.
     */
    private static String padNumber(long number, int length) {
        try {
            // "%10d" pads 12345 to "     12345", which becomes "#####12345". The width is a
            // minimum only, so a number with more digits than length comes back longer, uncut.
            return String.format("%" + length + "d", number).replace(" ", paddingChar);
        } catch (Exception e) {
            Logger.error("SocketClient", e.getMessage(), e);
            StringBuilder sb = new StringBuilder();
            // Fallback when formatting throws: a field of length fill characters, so the header
            // keeps its width.
            for (int i = 0; i < length; i++) {
                sb.append(paddingChar);
            }
            return sb.toString();
        }
    }

    private static String encodeFileName(String name) {
        try {
            // Cutting from the front keeps the end of the name, including its extension. A
            // 40-character name keeps its last 30.
            if (name.length() > 30) {
                name = name.substring(name.length() - 30, name.length());
            }
            String encoded = StringHasher.hash(name);
            // A hash longer than 60 characters keeps its last 60. A shorter one is left-filled, so
            // the field is always exactly 60 characters.
            if (encoded.length() > 60) {
                return encoded.substring(encoded.length() - 60, encoded.length());
            }
            int length = 60 - encoded.length();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < length; i++) {
                sb.append(paddingChar);
            }
            sb.append(encoded);
            return sb.toString();
        } catch (Exception e) {
            Logger.error("SocketClient", e.getMessage(), e);
            StringBuilder sb = new StringBuilder();
            // If hashing throws, the field is 60 fill characters.
            for (int i = 0; i < 60; i++) {
                sb.append(paddingChar);
            }
            return sb.toString();
        }
    }

    /**
     * Any code other than the four listed, null included, maps to "2".
     */
    public static String toStatusCode(String type) {
        String status;
        if ("00".equals(type) || "01".equals(type)) {
            // 文件码：00/01 --> 0
            status = "0";
        } else if ("02".equals(type) || "03".equals(type)) {
            // 文件码：02/03 --> 1
            status = "1";
        } else {
            status = "2";
        }
        return status;
    }

    /**
     * 生成订单号.
     */
    public static String generateOrderNo(String type) {
        StringBuilder sb = new StringBuilder();
        // 应用ID + 状态 + 日期 + 3位随机数 + S
        sb.append(UserSession.getAppId());
        sb.append(type);
        // The order number is app id, then type, then yyMMdd, then three random digits, then "S".
        // The random part allows only 1000 values for each app id, type and day.
        sb.append(DateUtils.formatNow("yyMMdd"));
        Random rand = new Random();
        for (int i = 0; i < 3; i++) {
            sb.append(rand.nextInt(10));
        }
        sb.append("S");
        return sb.toString();
    }

    /**
     * 生成订单号.
     */
    public static String generateOrderNoFromCode(String fileTypeCode) {
        // Same layout as generateOrderNo, but the file code is first mapped to a status. For
        // example "02" puts "1" after the app id.
        String type = toStatusCode(fileTypeCode);
        StringBuilder sb = new StringBuilder();
        // 应用ID + 状态 + 日期 + 3位随机数 + S
        sb.append(UserSession.getAppId());
        sb.append(type);
        sb.append(DateUtils.formatNow("yyMMdd"));
        Random rand = new Random();
        for (int i = 0; i < 3; i++) {
            sb.append(rand.nextInt(10));
        }
        sb.append("S");
        return sb.toString();
    }

    public static String extractLeadingField(String no) {
        if (!StringUtils.isEmpty(no)) {
            // The first '$' field here is the compressed-length prefix that uploadFile writes, so
            // "######4096$..." yields "4096".
            String[] ary = no.split("\\$");
            // The check matters: split drops trailing empty strings, so an input such as "$$"
            // gives an empty array and the method returns "".
            if (ary != null && ary.length > 0) {
                return ary[0].replaceAll(paddingChar, "");
            }
        }
        return "";
    }

}
