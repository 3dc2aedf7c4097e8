/*
 * Holds one skill group's skill thresholds and decos, and estimates whether the next threshold can
 * still be reached with the slots left. initMaxSlot must run before getMaxPoint or getTugiSkill,
 * since they read the best point total per slot count that it precomputes; until then every total
 * reads zero.
 */
package parser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import rendavex.MHDecoResult;
import rendavex.MHResult;

public class Kei {
    public String name;
    public int id;
    /**
     * Ordered by ascending point; skills with equal point count as duplicates, so only the first
     * one added is kept.
     */
    public TreeSet<Skill> skills = new TreeSet<>(new SkillComp());
    public TreeSet<Deco> decos = new TreeSet<>(new DecoComp());
    public TreeSet<Deco> minulDecos = new TreeSet<>(new DecoComp());
    private int[] max = new int[4]; //先読み用

    public Kei(int id,String name) {
        this.id = id;
        this.name = name;
    }

    public void add(Skill s) {
        skills.add(s);
    }

    public void add(Deco d) {
        decos.add(d);
    }

    public void addMinusDeco(Deco d) {
        minulDecos.add(d);
    }

    public void dump(){
        System.out.println("■"+name);
        for(Skill s:skills)
            System.out.println(s.name+":"+s.point);
        System.out.println("---");
        for(Deco d:decos)
            System.out.println(d.getDetail(id));
    }

    public int getMax(int slot) {
        return max[slot];
    }

    public void initMaxSlot() {
        for(int i=0;i<4;i++)
            search(0,0,0,new DecoBlock(new ArrayList<>(decos)),i);
    }

    /**
     * Recursion resumes at the current index, so a deco may repeat. With decos of size 1 worth 1
     * and size 2 worth 3, three slots give a max of 4 from 1+3, beating 1+1+1=3.
     */
    private void search(int nowIndex,int nowSlot,int nowTotal,DecoBlock decob,int targetSlot) {
        for(int nextIndex=nowIndex;nextIndex<decob.size();nextIndex++){
            Deco deco = decob.get(nextIndex);
            int nextSlot = nowSlot+deco.slot;
            if(targetSlot<nextSlot)
                continue;
            int nextTotal = nowTotal+deco.getPoint(id);
            // max starts at zero and only rises, so combinations with negative totals never lower
            // it.
            if(max[targetSlot]<nextTotal)
                max[targetSlot] = nextTotal;
            search(nextIndex,nextSlot,nextTotal,decob,targetSlot);
        }
    }

    public Skill getTugiSkill(MHResult mhr, MHDecoResult mhd) {
        EmptySlot slot = mhr.getEmptySlot();
        // The deco result's slots are consumed before the gap is measured against what remains.
        slot.set(mhd);

        int point = mhr.getPoint(id, mhd); //既についてるポイント
        Skill result = null;
        for(Skill s:skills){
            // Skills are visited in ascending point order, so the first one whose required point
            // exceeds the current point is taken.
            if(s.getRequirePoint()>point){ //１つ上のスキルを参照する
                result = s;
                break;
            }
        }

        if(result==null)
            return null;

        if(result.getRequirePoint()-point > getMaxPoint(slot))
            return null;

        return result;
    }

    public List<Skill> getKaiSkills(Skill borderSkill) {
        List<Skill> result = new ArrayList<>();
        for(Skill s:skills){
            if(s.point>0&&s.point<borderSkill.point)
                result.add(s);
        }
        return result;
    }

    /**
     * slot.dou indexes the precomputed table, so it must be 0 to 3. With the table above, dou 2,
     * baikaCount 0, aki {1,0,1} and oneDeco 1 give 3 + 0 + 0 + 4 = 7.
     */
    public int getMaxPoint(EmptySlot slot) {
        return  (getMax(slot.dou) * (slot.baikaCount + 1))  //身孔＋倍加１
                + (getMax(1) * (slot.aki[0] - slot.oneDeco)) //１孔
                + (getMax(2) * slot.aki[1]) //２孔
                + (getMax(3) * slot.aki[2]);//３孔
    }

    public DecoBlock getDecoBlock() {
        return new DecoBlock(new ArrayList<>(decos));
    }

    //戻り値　-1:マイナス枠, 0:不明, 1:プラス枠
    public int checkSkill(int point) {
        // Negative skills come first in the order; e.g. with skills -10, 10 and 15, point -12
        // returns -1, point 12 returns 1 at the 10 skill, and point 5 returns 0.
        for(Skill s:skills){
            if(s.point>=0){
                if(point >= s.point)
                    return 1;
            }else{
                if(point <= s.point)
                    return -1;
            }
        }
        return 0;
    }

    private class SkillComp implements Comparator<Skill> {

        @Override
        public int compare(Skill o1, Skill o2) {
            if(o1.point>o2.point) {
                return 1;
            }else if(o1.point<o2.point){
                return -1;
            }else{
                return 0;
            }
        }
    }

    private class DecoComp implements Comparator<Deco> {

        @Override
        public int compare(Deco o1, Deco o2) {
            if(o1.slot>o2.slot)
                return 1;
            else if(o1.slot<o2.slot)
                return -1;

            if(o1.getPoint(id)>o2.getPoint(id))
                return 1;
            else if(o1.getPoint(id)<o2.getPoint(id))
                return -1;

            return o1.name.compareTo(o2.name);
        }
    }
}
