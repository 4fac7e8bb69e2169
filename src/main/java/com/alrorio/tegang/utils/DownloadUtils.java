/*
 * Fetches a URL over HttpURLConnection, either into a string or into a file, and reports download
 * progress to a Handler. download sends what=1 with an integer percent after each chunk when the
 * length is known, and what=2 once the file is closed. It sends what=4 if any exception occurs.
 * Both methods are synchronized on the instance, so calls made through one object run one at a
 * time.
 */
package com.alrorio.tegang.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DownloadUtils {
  /**
   * 下载文本的方法
   *
   * @param txtUrl 下载的资源地址
   */
  public synchronized StringBuffer downloadTxt(String txtUrl) throws IOException {
    StringBuffer txt = new StringBuffer();
    URL url = new URL(txtUrl);
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    connection.connect();

    InputStream is = connection.getInputStream();
    BufferedReader br = new BufferedReader(new InputStreamReader(is));
    String line;
    while ((line = br.readLine()) != null) {
      // readLine strips the line endings and nothing adds them back, so the lines end up joined
      // with no separator.
      txt.append(line);
    }
    br.close();
    return txt;
  }

  /**
   * 下载文件的方法
   *
   * @param savePath 要保存的路径
   */
  public synchronized void download(String fileUrl, String savePath, String fileName, final Handler mHandler) throws IOException {
    try {
      File file = new File(savePath);
      if (!file.exists()) {
        // mkdir creates only the last level of the path, so the parent of savePath must already
        // exist.
        file.mkdir();
        Log.d(DownloadUtils.class.getName(), "Create dir " + savePath);
      }
      URL url = new URL(fileUrl);
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      connection.connect();
      InputStream is = connection.getInputStream();
      File savedFile = new File(savePath, fileName);
      FileOutputStream fileOutputStream = new FileOutputStream(savedFile);
      //取得文件大小
      int fileSize = connection.getContentLength();
      int len;
      int percent = 0;//已经下载的百分比
      int totalDownloadSize = 0;//已经下载的字节数
      byte[] data = new byte[1024];
      // Locale.ROOT keeps '.' as the decimal separator, so Double.parseDouble can read the
      // formatted value in any device locale.
      DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
      //读取到的数据在每次均被写到输出流中
      while ((len = is.read(data)) != -1) {
        fileOutputStream.write(data, 0, len);
        //获取当前下载量
        totalDownloadSize += len;
        if (fileSize <= 0) continue; // size unknown (-1): no percentage to report
        //算出已经下载的百分比
        percent = (int) Double.parseDouble(df.format((float) totalDownloadSize / fileSize * 100));
        Message msg = new Message();
        msg.what = 1;
        msg.obj = percent;
        mHandler.sendMessage(msg);
      }
      fileOutputStream.flush();
      fileOutputStream.close();
      mHandler.sendEmptyMessage(2);
      Log.d(DownloadUtils.class.getName(), fileSize + fileName + "文件下载完毕，保存在" + savePath);
    } catch (Exception ex) {
      Log.d(DownloadUtils.class.getName(), "======做题记录不存在" + ex.getMessage());
      mHandler.sendEmptyMessage(4);
    }
  }

}
