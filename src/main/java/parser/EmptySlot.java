/*
 * Tracks the free slot capacity of one equipment set and checks whether a decoration result fits
 * it. aki counts free slots by size, dou is a separate pool paid for by the result's dou decos,
 * and oneDeco defers size-one decos until the larger ones are placed, after which their total is
 * checked against everything left.
 */
package parser;

import rendavex.MHDecoResult;

import util.MHArraysUtil;

public class EmptySlot {
    public int dou;
    /**
     * Index k holds the number of free slots of size k+1.
     */
    public int[] aki=new int[3];
    public int oneDeco;
    public int baikaCount;

    public EmptySlot() {
    }

    public void add(int slot) {
        if(slot>0)
            aki[slot-1]++;
    }

    /**
     * Places larger decos first, taking an exact-size slot before splitting a larger one, then
     * checks the deferred size-one decos against what remains; on false the fields are left partly
     * consumed.
     */
    public boolean set(MHDecoResult mhd) {
        for(Deco d:mhd.getDouDecos())
            dou-=d.slot;

        if(dou<0)return false;

        for (Deco d : mhd.getOtherDecos()) {
            switch (d.slot) {
                case 1:
                    oneDeco++;
                    break;
                case 2:
                    if(aki[1]>0) {
                        aki[1]--;
                    }else if(aki[2]>0) {
                        aki[2]--;
                        aki[0]++;
                    }else
                        return false;
                    break;
                case 3:
                    if(aki[2]>0) {
                        aki[2]--;
                    }else
                        return false;
                    break;
            }
        }
        return isOneDecoOK();
    }

    /**
     * Unlike set(MHDecoResult), this never rejects: with no fitting slot it drives aki[1] or
     * aki[2] below zero, which getAkiState reports as -1.
     */
    public void set(Deco d){
        switch(d.slot){
            case 1:
                oneDeco++;
                break;
            case 2:
                if(aki[1]>0) {
                    aki[1]--;
                }else if(aki[2]>0) {
                    aki[2]--;
                    aki[0]++;
                }else
                    aki[1]--;
                break;
            case 3:
                if(aki[2]>0) {
                    aki[2]--;
                }else
                    aki[2]--;
                break;
        }
    }

    private boolean isOneDecoOK() {
        // Capacity is counted in size-one units, e.g. dou 0 and aki {1,1,0} hold three size-one
        // decos, so oneDeco 4 fails.
        if(oneDeco<=dou+aki[0]+aki[1]*2+aki[2]*3)
            return true;
        else
            return false;
    }

    /**
     * Same capacity test without dou: -1 overfilled, 0 exactly full, 1 spare room.
     */
    public int getAkiState(){
        if(aki[1]<0||aki[2]<0)
            return -1;

        int akiTotal=aki[0]+aki[1]*2+aki[2]*3;
        if(akiTotal<oneDeco)
            return -1;
        if(akiTotal>oneDeco)
            return 1;
        return 0;
    }

    public EmptySlot getAddDecoInstance(Deco deco) {
        EmptySlot es=clone();
        es.set(deco);
        return es;
    }

    public void dump(){
        if(baikaCount>0)
            System.out.println("身孔数:"+dou+"(倍加＝"+baikaCount+"）");
        System.out.println("1孔:"+aki[0]);
        System.out.println("2孔:"+aki[1]);
        System.out.println("3孔:"+aki[2]);
        System.out.println("1孔装飾品:"+oneDeco);
    }

    @Override
    public EmptySlot clone(){
        EmptySlot result = new EmptySlot();
        result.dou = dou;
        result.aki = MHArraysUtil.copyOf(aki,aki.length);
        result.oneDeco = oneDeco;
        result.baikaCount = baikaCount;
        return result;
    }
}
