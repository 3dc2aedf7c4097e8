/*
 * Holds the type, sex, name and memo recorded when a set is added to the list, and gives
 * one-character labels for type and sex.
 */
package ui.set;

import util.MHConst;

/**
 * 添加到列表时期的跟装备有关的信息.
 */
public class MysetAddInfo {

    /**
     * 类型
     */
    public int type;
    /**
     * 性别
     */
    public int sex;
    public String name;

    /**
     * 备注
     */
    public String memo;

    public MysetAddInfo(int type, int sex, String name, String memo) {
        this.type = type;
        this.sex = sex;
        this.name = name;
        this.memo = memo;
    }

    public String getTypeString() {
        // Takes the first character of TYPE_NAME at index type, so type must be a valid index and
        // that entry non-empty.
        return MHConst.TYPE_NAME[type].substring(0, 1);
    }

    public String getSexString() {
        return MHConst.SEX_NAME[sex].substring(0, 1);
    }

}
