/*
 * Keeps skill groups keyed by id and iterated in ascending id order, and builds a filtered copy
 * for a search. The copies start with zeroed slot maxima, so init must be called on the returned
 * block before its point estimates are used.
 */
package parser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import rendavex.SearchParam;

public class KeiBlock implements Iterable<Kei> {

    @Override
    public Iterator<Kei> iterator() {
        return keis.values().iterator();
    }

    /**
     * Adding a group whose id is already present replaces the earlier one.
     */
    private TreeMap<Integer,Kei> keis = new TreeMap<>();

    public KeiBlock() {}

    public KeiBlock subset(SearchParam param) {
        KeiBlock result = new KeiBlock();
        for(Kei k:keis.values()){
            if(!param.isType(k))
                continue;

            // The new group shares the same Skill and Deco objects; only decos that pass both the
            // rarity and exclusion checks are kept.
            Kei newKei = new Kei(k.id,k.name);
            for(Skill s:k.skills)
                newKei.add(s);
            for(Deco d:k.decos){
                if(param.isRare(d) && param.isNotJyogai(d)){
                    newKei.add(d);
                }
            }
            result.add(newKei);
        }
        return result;
    }

    public void add(Kei k) {
        keis.put(k.id,k);
    }

    public Kei get(int i) {
        return keis.get(i);
    }

    public void init() {
        for(Kei k:keis.values())
            k.initMaxSlot();
    }

    public void dump() {
        for(Kei k:keis.values()){
            k.dump();
        }
    }

    public String[] getKeiNameArray() {
        String[] result = new String[keis.size()];
        int idx = 0;
        for (Kei kei : keis.values()) {
            result[idx++] = kei.name;
        }
        return result;
    }

    public String[] getCharmKeiNameArray() {
        List<String> result = new ArrayList<>();
        for (Kei kei : keis.values()) {
            result.add(kei.name);
        }
        return result.toArray(new String[0]);
    }
}
