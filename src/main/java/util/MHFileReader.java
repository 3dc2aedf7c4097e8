/*
 * Reads a text file decoded as MS936 into a list of its lines, skipping comment lines and blank
 * lines.
 */
package util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MHFileReader {
  /**
   * 读取文件。
   * 以#开始的行和空行无视处理
   * @param filename ファイル名
   * @return ファイルの各行
   */
  public static List<String> readFile(String filename) {
    List<String> result = new ArrayList<String>();
    try{
      FileInputStream fis = new FileInputStream(filename);
      InputStreamReader ir = new InputStreamReader(fis,"MS936");
      BufferedReader br = new BufferedReader(ir);
      String msg;
      while((msg = br.readLine()) != null) {
        // "#" must be the very first character, so an indented "#" line is kept. Lines of only
        // whitespace are dropped.
        if(msg.startsWith("#") || msg.trim().length() == 0) {
          continue;
        }
        result.add(msg);
      }
      
    fis.close();
    ir.close();      
    fis.close();
    } catch (Exception e){
      // On any failure, such as a missing file, the trace is printed and the lines read so far are
      // returned, possibly none.
      e.printStackTrace();
    }
    return result;
  }
}
