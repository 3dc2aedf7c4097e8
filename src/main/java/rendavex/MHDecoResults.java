/*
 * Collects the decoration combinations found for one equipment result, turns them into table rows,
 * and prunes combinations that contain another combination's decorations. Combinations are
 * compared pairwise through MHDecoResult.isKai, and pruning returns a new collection holding the
 * same instances.
 */
package rendavex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 検索結果として返されるMHDecoResultインスタンスの集合クラス
 *
 */
public class MHDecoResults implements Iterable<MHDecoResult>{
	private List<MHDecoResult> results;
	private MHResult sobi;
		
	public MHDecoResults(MHResult sobi){
		results = new ArrayList<MHDecoResult>();
		this.sobi = sobi;
	}
	
	public void add(MHDecoResult result){
		results.add(result);
	}
	
	public void add(MHDecoResults ress){
		results.addAll(ress.results);
	}

	public Iterator<MHDecoResult> iterator() {
		return results.iterator();
	}

	/**
	 * テーブル表示用のデータ
	 * 
	 */
	public Object[][] getTableData(){
		// Columns are plus-skill count, minus-skill count, leftover skills, remaining slots and
		// decoration text; each entry needs createSkills to have run for its counts and leftover
		// list.
		Object[][] result = new Object[results.size()][5];
		int slot = sobi.getTotalSlot();
		for(int i=0;i<result.length;i++){
			MHDecoResult deco = results.get(i);
			result[i][0] = deco.getPlusSkill();			//プラススキル数
			result[i][1] = deco.getMinusSkill();		//マイナススキル数
			result[i][2] = deco.getHokaString();		//他
			result[i][3] = slot - deco.getSlot();		//残
			result[i][4] = deco.toString();				//珠
		}
		return result;
	}
	
	/**
	 * 全組み合わせの結果から、他の結果の装飾品を同数以上含む
	 * 結果を排除した結果を返す。
	 * @return 排除後のMHDecoResults
	 */
	public MHDecoResults getCleanResults(){
		MHDecoResult current = null;
		MHDecoResult target = null;
		
		//排除対象の印
		boolean[] isNg = new boolean[results.size()];
		for(int i=0;i< results.size();i++){
			//排除対象
			if(isNg[i]){
				continue;
			}
			current = results.get(i);
			for(int j=i+1;j< isNg.length;j++){
				//排除対象
				if(isNg[j]){
					continue;
				}
				target = results.get(j);
				// If current holds all of target's decorations, current is dropped and the inner
				// loop stops; otherwise a target holding all of current's is dropped. For equal
				// sets the earlier one is dropped. Example: X={A:1} and Y={A:1,B:1} keep only X.
				if(current.isKai(target)){
					isNg[i] = true;
					break;
				}else if(target.isKai(current)){
					isNg[j] = true;
					continue;
				}
			}
		}
		
		MHDecoResults cleanResults = new MHDecoResults(sobi);
		for(int i=0;i< isNg.length;i++){
			//排除対象でなければ追加
			if(!isNg[i]){
				cleanResults.add(results.get(i));
			}
		}
		return cleanResults;

	}
	
	public MHDecoResult get(int i){
		return results.get(i);
	}
	
	public int size(){
		return results.size();
	}
	
	public void clear(){
		results.clear();
	}
	
	public void dump(){
		System.out.println("■results");
		for(MHDecoResult deco : results){
			deco.dump();
		}		
	}
}
