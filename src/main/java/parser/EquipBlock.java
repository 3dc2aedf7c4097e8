/*
 * Holds one equipment list per part, indexed by part number, and narrows or summarizes those lists
 * for a search. Loading from files also stamps each entry with its position and part, and restores
 * saved exclusion and fixed-equipment choices into the shared global search parameters.
 */
package parser;

import java.util.ArrayList;
import java.util.Set;

import rendavex.SearchParam;

import util.MHConst;
import util.MHGlobal;
import util.MHSave;

public class EquipBlock extends ArrayList<AEquips> {

    public EquipBlock() {
        for(int i=0;i<6;i++)
            add(new AEquips());
    }

    public EquipBlock(String[] equipsFiles) {
        for(int i=0;i<equipsFiles.length;i++)
            add(new AEquips(equipsFiles[i]));
        // One extra part list is appended after the files, so five files give six lists, the count
        // that subset and getPointList read.
        add(new AEquips(3));

        Set<String> kenOutSet=MHSave.loadKenOutSet();
        Set<String> gunOutSet=MHSave.loadGunOutSet();
        Set<String> kenFixSet=MHSave.loadKenFixEquips();
        Set<String> gunFixSet=MHSave.loadGunFixEquips();
        for(int i=0;i<size();i++){
            AEquips ae = get(i);
            for(int j=0;j<ae.size();j++){
                AEquip a = ae.get(j);
                a.ID=j;
                a.bui = i;

                // Saved choices are keyed by name, with null entries prefixed by the part name so
                // same-named null entries in different parts stay distinct.
                String saveName = a.isNull()?MHConst.BUI_NAME[i]+a.name:a.name;
                if(kenOutSet.contains(saveName)) MHGlobal.PARAM.sibori.outSet[MHConst.KEN][a.bui].add(a.name);
                if(gunOutSet.contains(saveName)) MHGlobal.PARAM.sibori.outSet[MHConst.GUN][a.bui].add(a.name);
                if(kenFixSet.contains(saveName)) MHGlobal.PARAM.sibori.fixEquip[MHConst.KEN][a.bui] = a.name;
                if(gunFixSet.contains(saveName)) MHGlobal.PARAM.sibori.fixEquip[MHConst.GUN][a.bui] = a.name;

                // Rarities are gathered into a shared master set, skipping null entries.
                if(!a.isNull())
                    MHMaster.EQUIP_RARE_SET.add(a.rare);
            }
        }
    }

    public EquipBlock subset(SearchParam param) {
        // The default constructor supplies six slots, each replaced by the filtered list of the
        // same part.
        EquipBlock result = new EquipBlock();
        for(int i=0;i<result.size();i++)
            result.set(i,get(i).subset(param));
        return result;
    }

    public int[][][] getPointList(SearchParam param) {
        int[][][] result = new int[6][][];
        for(int i=0;i<result.length;i++){
            AEquips aequips = get(i);
            result[i] = aequips.getPointList(param);
        }
        return result;
    }

    public void dump(){
        System.out.println("■■■");
        for(AEquips aEquips:this){
            aEquips.dump();
            System.out.println("---");
        }
    }

    public void dumpCount() {
        System.out.println("■装備パターン数");
        for(int i=0;i<size();i++) {
            System.out.println("Bui" + i + "=[" + get(i).size() + "]");
        }
    }

    public boolean[] getExistsNashiEquip() {
        // Only the first five parts are checked; each is true when its list starts with a null
        // entry.
        boolean[] result = new boolean[5];
        for (int i = 0; i < result.length; i++) {
            // An empty part list leaves its entry false.
            if(!get(i).isEmpty()){
                AEquip ae = get(i).get(0);
                result[i] = ae.isNull();
            }
        }
        return result;
    }
}
