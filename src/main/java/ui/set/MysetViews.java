/*
 * Holds one shared instance of each panel of the personal set tab as public static fields.
 */
package ui.set;

/**
 * 個人套装タブの各パネルを保持する
 */
public class MysetViews {

    public static MysetSkillPane mysetSkillPane = new MysetSkillPane();
    public static MysetDetailPane mysetDetailPane = new MysetDetailPane();
    public static MysetOpePanel mysetOpePanel = new MysetOpePanel();
    public static MysetListPane mysetListPane = new MysetListPane();
    /**
     * Static fields initialize in textual order, and MysetMainPanel reads the four fields above,
     * so this one has to stay last.
     */
    public static MysetMainPanel mysetMainPane = new MysetMainPanel();
}
