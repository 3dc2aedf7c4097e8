/*
 * Parses one comma-separated decoration row into name, rarity, slot, ranks, skill points and two
 * material lists, and adds new material names to the shared MHMaster.SOZAI list as it goes. Skills
 * are stored as id/point pairs from MHMaster.KEI_NAME, and the lookup and display methods read
 * those pairs. getRankString combines the ranks and the event flag for display.
 */
package parser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import rendavex.SearchParam;

import util.MHConst;
import util.MHUtil;
import util.Rank;

/**
 * 装飾品のデータ情報を読み込むためのクラス。<br>
 *
 */
public class Deco {
	public String name;
	public int rare;
	public int slot;
	public int[][] keis;
	public Rank hunterRank;
	public Rank villageRank;
	/**
	 * Rows of {material index into MHMaster.SOZAI, count}; sozai is the A list and sozaiB the B
	 * list.
	 */
	public int[][] sozai = new int[0][2];
	public int[][] sozaiB = new int[0][2];

	/**
	 * Material indexes from both lists, so a query can test any material with one lookup.
	 */
	public HashSet<Integer> allSozai = new HashSet<Integer>();

	/**
	 * Set when any A material is in MHMaster.EVENT_SOZAI.
	 */
	public boolean event = false;

	public Deco(String line){
		// Columns 0 to 4 are name, rarity, slot, hunter rank and village rank; skills follow in
		// columns 5 to 8.
		int idx = 0;
		String[] col = line.split(",");
		this.name = col[idx++];
		this.rare = Integer.parseInt(col[idx++]);
		this.slot = Integer.parseInt(col[idx++]);
		this.hunterRank = new Rank(Integer.parseInt(col[idx++]));
		this.villageRank = new Rank(Integer.parseInt(col[idx++]));
		// A row holds up to two name/point pairs (four columns); "无" or an empty name ends the
		// skills early, and the material columns start after all four.
		int skillEnd = idx+4;
		List<int[]> skillList = new ArrayList<int[]>();
		while(idx < skillEnd){
			String name = col[idx++].trim();
			String point = col[idx++].trim();
			if(name.equals("无")||(name.length()==0)){
				break;
			}
			// A leading "+" is dropped before parsing, so "+2" and "2" give the same point.
			if(point.startsWith("+")) point = point.substring(1);
			skillList.add(new int[]{MHMaster.KEI_NAME.indexOf(name), Integer.parseInt(point)});
		}
		// Skips any skill columns left after an early break, so materials always start at the
		// fixed column.
		idx = skillEnd;
		// ここまでで名前、ランク、スロット、スキル情報を読んだ。
		// 次に素材、必要数を読む。
		List<int[]> sizaiList = new ArrayList<int[]>();
		int sozailen = 4;
		int sozaiAEnd = idx+sozailen*2;
		// A materials take at most four name/count pairs (columns 9 to 16) and stop at the first
		// empty name or at the end of the row.
		while((idx < col.length)&&(idx < sozaiAEnd)){
			String sozai = col[idx++].trim();
			if(sozai.length()==0){
				break;
			}
			String sozaiCount = col[idx++].trim();
			if(!MHMaster.SOZAI.contains(sozai)){
				MHMaster.SOZAI.add(sozai);
			}
			sizaiList.add(new int[]{MHMaster.SOZAI.indexOf(sozai), Integer.parseInt(sozaiCount)});
			if(MHMaster.EVENT_SOZAI.contains(sozai)){
				this.event = true;
			}
		}
		this.sozai = sizaiList.toArray(new int[0][0]);
		// B素材は終わりが分からないので最後まで走査する
		List<int[]> sizaiBList = new ArrayList<int[]>();
		// B materials start at the fixed column after the four A pairs, even when the A list ended
		// early, and run in pairs to the first empty name.
		for(int i=sozaiAEnd;i<col.length;i+=2){
			String sozai = col[i].trim();
			if(sozai.length()==0){
				break;
			}
			if(!MHMaster.SOZAI.contains(sozai)){
				MHMaster.SOZAI.add(sozai);
			}
			sizaiBList.add(new int[]{MHMaster.SOZAI.indexOf(sozai), Integer.parseInt(col[i+1])});
		}
		this.sozaiB = sizaiBList.toArray(new int[0][0]);
		this.allSozai = new HashSet<Integer>();
		List<int[]> allSozaiList = new ArrayList<int[]>(sizaiList);
		allSozaiList.addAll(sizaiBList);

		for(int[] is : allSozaiList){
			this.allSozai.add(is[0]);
		}
		this.keis = skillList.toArray(new int[0][0]);
	}
	/**
	 * 引数に指定された種類のスキルがプラスで含まれているか述べる。<br>
	 * @param keis スキル系統の種類（配列）
	 * @return 含まれているならtrue
	 */
	public boolean containsKei(int[] keis){
		// Returns true on the first requested skill found with a point above zero; a negative
		// point in that skill does not count.
		for(int i=0;i<keis.length;i++){
			for(int j=0;j<this.keis.length;j++){
				if(keis[i] == this.keis[j][0]){
					if(this.keis[j][1]>0){
						return true;
					}
				}
			}
		}
		return false;
	}

	public int[] getSkillPoint(SearchParam param){
		// Points line up with param.keis, with 0 for any skill the decoration lacks.
		int[] result = new int[param.keis.length];
		for(int i=0;i<result.length;i++){
			result[i] = this.getPoint(param.keis[i]);
		}
		return result;
	}
	public int getPoint(int kei){
		for(int i=0;i<this.keis.length;i++){
			if(this.keis[i][0]==kei){
				return this.keis[i][1];
			}
		}
		return 0;
	}

	public List<String> getKeiList() {
		List<String> result = new ArrayList<String>();
		for(int i=0;i<this.keis.length;i++){
			int kei = this.keis[i][0];
			// BAIKA_FLG and NULL_FLG are marker entries: their label is returned and any skills after them
			// are left off.
			if(kei == MHConst.BAIKA_FLG){
				result.add("　身系统复制");
				return result;
			}
			if(kei == MHConst.NULL_FLG){
				result.add("　无");
				return result;
			}
			String name = MHMaster.KEI_NAME.get(kei);
			int point = this.keis[i][1];
			// checkSkill's sign picks the mark: above 0 gives "◎", below 0 gives "×", zero gives a
			// blank.
			int isSkill = MHMaster.ALLKEI.get(kei).checkSkill(point);
			String skill = (isSkill>0)?"◎":((isSkill<0)?"×":"　");
			StringBuilder line = new StringBuilder();
			line.append(skill);
			line.append(MHUtil.padRight(name, '　', 5));
			line.append(" ");
			if(point >= 0){
				line.append("+");
			}
			line.append(point);
			result.add(line.toString());
		}
		return result;
	}
	public int[][] getSozaiA() {
		if(this.sozai.length == 0){
			return new int[0][2];
		}
		return this.sozai;
	}

	public int[][] getSozaiB() {
		if(this.sozaiB.length == 0){
			// Decorations without a B recipe report their A materials instead.
			return this.getSozaiA();
		}else{
			return this.sozaiB;
		}
	}
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(this.name);
		sb.append(",稀有度=").append(this.rare);
		sb.append(",等级=").append(this.hunterRank);
		sb.append(",孔数=").append(this.slot);
		for(int[] skill : this.keis){
			sb.append(",").append(MHMaster.KEI_NAME.get(skill[0]));
			sb.append("=").append(skill[1]);
		}
		return sb.toString();
	}
	/**
	 * 装飾品テーブル表示用。<br>
	 * 名前と孔数を8文字に切り詰め、全スキルを付記する。<br>
	 * @return 装飾品情報
	 */
	public String getDetail(int kei){
		StringBuilder sb = new StringBuilder();
		// Pads the name with its slot in brackets and cuts it to exactly 8 characters, so table
		// columns line up.
		sb.append((this.name + "[" + this.slot + "]" + " 　　　").substring(0, 8));
		sb.append(",稀有度=").append(this.rare);
		sb.append(",等级=").append(this.hunterRank);
		sb.append(",孔数=").append(this.slot);
		for(int[] skill : this.keis){
			sb.append("　").append(MHMaster.KEI_NAME.get(skill[0]));
			sb.append(skill[1]>0?"+":"").append(skill[1]);
		}
		return sb.toString();
	}
	/**
	 * UI表示用、ランク＋「下载任务」ハードコーディング
	 * @return 要求ランク（下载任务を含む）文字列
	 */
	public String getRankString() {
		StringBuilder sb = new StringBuilder();
		// Each rank that is not impossible is shown, and the parts are joined with "／".
		if(!this.hunterRank.isImpossible()){
			sb.append(MHUtil.toHankaku(this.hunterRank.getHunterRankName()));
		}
		if(!this.villageRank.isImpossible()){
			if(sb.length()>0) sb.append("／");
			sb.append(MHUtil.toHankaku(this.villageRank.getVillageRankName()));
		}
		if(this.event){
			if(sb.length()>0) sb.append("／");
			sb.append("下载任务");
		}
		return sb.toString();
	}
}
