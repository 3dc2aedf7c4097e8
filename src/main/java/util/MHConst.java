/*
 * Holds application-wide constants: part indices and names, data and save paths, display strings,
 * fonts, colors, result templates, manual texts loaded from the classpath, and the shared
 * placeholder-equipment table. Static initializers run top to bottom. NULL_LABEL therefore exists
 * before the fonts and color that read from it, and ANY_NAME is set before ANY_EQUIP builds
 * AnyEquip objects that read it.
 */
package util;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.text.MessageFormat;

import javax.swing.JLabel;

/**
 * 計算用定数群
 * 
 */
public class MHConst {
  // バージョン情報
  public static final String GAME = "MHOL";
  public static final String VERSION = "ver.0.3.0";

  // 防具部位
  public static final int HEAD = 1;
  /**
   * Part indices do not follow declaration order: body is 0 and head is 1, and every array indexed
   * by them follows these values.
   */
  public static final int BODY = 0;
  public static final int ARM = 2;
  public static final int WST = 3;
  public static final int LEG = 4;
  public static final int BUKI = 5;

  /**
   * Has only five entries, indices 0-4, so BUKI has no name here.
   */
  public static final String[] BUI_NAME = new String[5];

  static {
    BUI_NAME[HEAD] = "头";
    BUI_NAME[BODY] = "身";
    BUI_NAME[ARM] = "腕";
    BUI_NAME[WST] = "腰";
    BUI_NAME[LEG] = "足";
  }

  // ローカルマスターデータファイル名
  public static final String SKILL_FILE = "MH3SKILL.csv";
  public static final String DECO_FILE = "MH3DECO.csv";
  /**
   * Indexed by the part constants, like BUI_NAME.
   */
  public static final String[] EQUIP_FILES = new String[5];

  static {
    EQUIP_FILES[HEAD] = "MH3EQUIP_HEAD.csv";
    EQUIP_FILES[BODY] = "MH3EQUIP_BODY.csv";
    EQUIP_FILES[ARM] = "MH3EQUIP_ARM.csv";
    EQUIP_FILES[WST] = "MH3EQUIP_WST.csv";
    EQUIP_FILES[LEG] = "MH3EQUIP_LEG.csv";
  }

  public static final String CHARM_LIST_FILE = "MH3CHARM.csv";

  /**
   * Relative path, resolved against the working directory.
   */
  public static final String SAVE_DIR = "save";

  public static final String KEN_JYOGAI_FILE = SAVE_DIR + "/KEN_JYOGAI.txt";
  public static final String GUN_JYOGAI_FILE = SAVE_DIR + "/GUN_JYOGAI.txt";
  public static final String KEN_KOTEI_FILE = SAVE_DIR + "/KEN_KOTEI.txt";
  public static final String GUN_KOTEI_FILE = SAVE_DIR + "/GUN_KOTEI.txt";
  public static final String INIT_FILE = SAVE_DIR + "/INIT.txt";
  public static final String LAYOUT_FILE = SAVE_DIR + "/LAYOUT.txt";
  public static final String MYSET_FILE = SAVE_DIR + "/MYSET.txt";
  public static final String CHARM_FILE = SAVE_DIR + "/CHARM.csv";

  // 設定ディレクトリ
  public static final String CONF_DIR = "conf";
  public static final String SIBORI_FILE = CONF_DIR + "/SIBORI.txt";
  public static final String FUKUGO_FILE = CONF_DIR + "/FUKUGO.txt";
  public static final String CATEGORY_FILE = CONF_DIR + "/CATEGORY.txt";
  public static final String CHARMODDS_FILE = CONF_DIR + "/CHARMODDS.csv";
  public static final String SKILLRANK_FILE = CONF_DIR + "/SKILLRANK.csv";
  public static final String EVENT_FILE = CONF_DIR + "/EVENT.txt";

  // プレーヤ性別
  public static final String[] SEX_NAME = { "全", "男", "女" };

  // 武器種類
  public static final String[] TYPE_NAME = { "通用", "近战", "远程" };

  // コンボボックス中の文字
  public static final String BAIKA_NAME = "身系统复制";
  public static final String NULL_NAME = "没有装备";

  /**
   * The index equals the slot count, and index 0 is the body-copy placeholder. AnyEquip reads its
   * names from here.
   */
  public static final String[] ANY_NAME = new String[] { "【身系统复制】",
      "【１孔装备】", "【２孔装备】", "【３孔装备】" };

  // コンボボックス中の文字
  public static final String NULL_CHARM_NAME = "无";

  /**
   * Charm counterpart of ANY_NAME, indexed the same way and read by AnyCharm.
   */
  public static final String[] ANY_CHARM_NAME = new String[] { "【身系统复制】",
      "【１孔护石】", "【２孔护石】", "【３孔护石】" };

  // 武器種類インデックス
  public static final int KEN = 0;
  /**
   * KEN and GUN serve as row indices, for example into ANY_EQUIP-style per-type tables.
   */
  public static final int GUN = 1;

  // バイカの無視対象値
  public static final int BAIKA_FLG = -98;

  // 空フラグ
  public static final int NULL_FLG = -99;

  // 部位数
  public static final int BUINUM = 7;

  // 既定のフォントと色を取得するためのラベル
  public static final JLabel NULL_LABEL;
  static {
    // Used only for its default font size and foreground color.
    NULL_LABEL = new JLabel("");
  }

  // フォント定義群
  public static final String MONOSPACED = "Monospaced";
  public static final String SANS_SERIF = "SansSerif";
  /**
   * Takes its size from the default label font.
   */
  public static final Font FONT_PLAIN = new Font(MONOSPACED, Font.PLAIN,
      NULL_LABEL.getFont().getSize());
  public static final Font FONT_BOLD = new Font(MONOSPACED, Font.BOLD,
      NULL_LABEL.getFont().getSize());
  public static final Font FONT_PLAIN_RESULT = new Font(SANS_SERIF,
      Font.PLAIN, 12);
  public static final Font FONT_PLAIN_MINI = new Font(MONOSPACED, Font.PLAIN,
      12);
  public static final Font FONT_PLAIN_MANUAL = new Font(SANS_SERIF,
      Font.PLAIN, 12);
  public static final Color FONT_COLOR = NULL_LABEL.getForeground();

  // 頑張り度の既定値
  public static final int DEFAULT_GANBA = 9999;

  public static final String FIRST_MESSAGE = "谢谢使用\n汉化:translator-example\n修改:editor-example";
  public static final String OUT_OF_MEMORY_ERROR =
      "OutOfMemoryError\n頑張り度を下げて下さい。\n又は、頑シミュ.bat内の説明を参考に利用メモリを増やして起動して下さい。";

  /**
   * Argument positions: 0-1 header, 2 weapon slots, 3 free slots, 4-13 name and slots for head,
   * body, arm, waist and leg, 14 decorations, 15-16 defense, 17-22 resistances (ice is 20, thunder
   * 19), 23 trailing block, 24-25 charm. Callers must pass values in this order.
   */
  public static final MessageFormat RESULT_FORMAT = new MessageFormat(
      "■{0}／{1}■ --- 怪物猎人OL自动配装器 "
          + VERSION
          + " ---\n"
          + "防御力 [{15}→{16}]／空的孔数 [{3}]／武器孔数[{2}]\n"
          + "头装备：{4} [{5}]\n"
          + "身装备：{6} [{7}]\n"
          + "手装备：{8} [{9}]\n"
          + "腰装备：{10} [{11}]\n"
          + "脚装备：{12} [{13}]\n"
          + "护　石：{24} [{25}]\n"
          + "装饰品：{14}\n"
          + "耐性值：火[{17}] 水[{18}] 冰[{20}] 雷[{19}] 龙[{21}] 计[{22}]\n"
          + "\n" + "{23}-----------------------------------------------");

  /**
   * Compact variant reusing positions 0-10: 10 is printed before 9, and 3 comes last.
   */
  public static final MessageFormat RESULT_SIMPLE_FORMAT = new MessageFormat(
      "{0}/{1}/孔[{2}]\n{4}\n{5}\n{6}\n{7}\n{8}\n{10}\n{9}\n{3}");

  // 使い方のマニュアル
  public static String MANUAL1 = "";
  static {
    try {
      // getResourceAsStream returns null for a missing resource. The reader constructor then
      // throws, the exception is caught, and MANUAL1 stays "".
      InputStream is = MHConst.class.getClassLoader().getResourceAsStream(
          "use1.txt");
      // Decoded as MS936 and copied one character at a time until the end of the stream.
      InputStreamReader ir = new InputStreamReader(is, "MS936");
      BufferedReader br = new BufferedReader(ir);
      StringWriter sw = new StringWriter();
      int s;
      while ((s = br.read()) != -1) {
        sw.write(s);
      }
      MANUAL1 = sw.toString();
      br.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 使い方のマニュアル
  public static String MANUAL2 = "";
  static {
    try {
      // Loaded in the same way as MANUAL1, but from use2.txt.
      InputStream is = MHConst.class.getClassLoader().getResourceAsStream(
          "use2.txt");
      InputStreamReader ir = new InputStreamReader(is, "MS936");
      BufferedReader br = new BufferedReader(ir);
      StringWriter sw = new StringWriter();
      int s;
      while ((s = br.read()) != -1) {
        sw.write(s);
      }
      MANUAL2 = sw.toString();
      br.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 除外装備色
  public static final Color JYOGAI_COLOR = Color.GRAY;
  // 固定装備色
  public static final Color KOTEI_COLOR = new Color(0x87ceeb);

  // 身系统复制 + 1孔-3孔装备
  public static final AnyEquip[][] ANY_EQUIP = new AnyEquip[6][4];
  static {
    // Six rows cover part indices 0-5, including BUKI. Each row gets its own instances, so their
    // bui fields differ.
    for (int bui = 0; bui < ANY_EQUIP.length; bui++) {
      AnyEquip[] any = ANY_EQUIP[bui];
      // 身系统复制
      any[0] = new AnyEquip();
      any[0].bui = bui;
      any[1] = new AnyEquip(1);
      any[1].bui = bui;
      any[2] = new AnyEquip(2);
      any[2].bui = bui;
      any[3] = new AnyEquip(3);
      any[3].bui = bui;
    }
  }

}
