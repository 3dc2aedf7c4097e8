/*
 * Searches for decoration combinations that add enough points for one skill to activate, on top of
 * an already selected combination. The constructor fixes the missing points and the free slots
 * with the selected decorations placed. exec first enumerates body-slot patterns, then for each
 * one calls search on the points still missing and merges every result with selected. The working
 * lists are overwritten on each call, so one instance serves one exec.
 */
package rendavex;

import java.util.ArrayList;
import java.util.List;

import parser.Deco;
import parser.DecoBlock;
import parser.EmptySlot;
import parser.Skill;

import util.MHArraysUtil;

/**
 * 
 * 作業データを動的に抱えてしまうので、使い回しせず、
 * 都度インスタンス化し、exec()でリザルトを返すようにしてください。
 *
 */
public class MHDecoSearch {

	/**
	 * 検索対象の装備結果
	 */
	private MHResult mhr;
	
	/**
	 * 検索に使う装飾品データ
	 */
	private DecoBlock db;
	
	/**
	 * exec()の対象とするスキル情報
	 */
	private Skill skill;
	
	/**
	 * 探索の元となる装飾品の組み合わせ
	 */
	private MHDecoResult selected;
	
	
	
	
	/**
	 * mhrに対して何ポイントの補完が必要なのかを保持する
	 */
	private int targetPoint;
	
	/**
	 * exec()中用。残り空きスロット数の保持ワークス
	 */
	private EmptySlot akiSlo;
	
	
	/**
	 * 胴装飾品パターンのワークス(searchDouPattern)
	 */
	private List<Deco[]> workDouPattern;

	/**
	 * 結果生成ワークス(search)
	 */
	private List<Deco[]> workTamaPattern;

	/**
	 * 胴装飾品パターンごとの残りポイント(searchDouPattern)
	 */
	private List<Integer> workDouPoint;
	
	

	/**
	 * 
	 * @param mhr
	 * @param db
	 * @param skill
	 * @param selected
	 */
	public MHDecoSearch(MHResult mhr,DecoBlock db,Skill skill,MHDecoResult selected){
		this.mhr = mhr;
		this.db = db;
		this.skill = skill;
		this.selected = selected;
	
		//スキル発動に不足しているポイントを計算
		targetPoint = mhr.getAtoPoint(skill,selected);
		//空きスロットをselectedの装飾品を加えた状態にする
		akiSlo = mhr.getEmptySlot();
		akiSlo.set(selected);
	}

	/**
	 * 
	 * @return
	 */
	public MHDecoResults exec(){
		MHDecoResults results = new MHDecoResults(mhr);
		
		//ポイント足りてるんだから処理しなくていいよ
		if(targetPoint <= 0){
			return results;
		}
		//胴装飾品のパターンを探索
		searchDouPattern();
		
		int douSize = workDouPoint.size();
		for(int i = 0;i < douSize;i++){
			//残りポイント
			int zanPoint = workDouPoint.get(i);
			//胴装飾品
			Deco[] douDecos = workDouPattern.get(i);
			//残りポイントを満たす装飾品パターンを探索
			search(zanPoint);
			// workTamaPattern is replaced by each search call, so it must be consumed before the
			// next iteration.
			for(Deco[] otherDecos : this.workTamaPattern){
				//結果を追加するのだが...selectedをベースにする
				results.add(selected.getMargeInstance(new MHDecoResult(douDecos,otherDecos,mhr)));
			}
		}
		
		return results;
	}
	
	
	/* ############################################################
	 * 探索ルーチン
	 *#############################################################*/
		
	public void searchDouPattern(){

		workDouPoint = new ArrayList<Integer>();
		workDouPattern = new ArrayList<Deco[]>();

		//胴装飾品なしの場合のデータ
		workDouPoint.add(targetPoint);
		// The empty body pattern is always the first entry and carries the full target.
		workDouPattern.add(new Deco[0]);
		
		// With a baikaCount of 0 only the empty body pattern is tried.
		if(akiSlo.baikaCount == 0){
			return;
		}
		searchDouPattern(new Deco[0],0,akiSlo.dou,targetPoint);
	}
	
	public void searchDouPattern(Deco[] pattern,int current,int douSlot,int nowPoint){
		
		//現在のパターンに装飾品を一つ加えるための配列
		Deco[] nowPattern = new Deco[pattern.length + 1];
		System.arraycopy(pattern,0,nowPattern,0,pattern.length);
		
		
		for(int i=current;i<db.size();i++){
			Deco nowDeco = db.get(i);
			nowPattern[nowPattern.length -1] = nowDeco;
			
			int akiSlot = douSlot - nowDeco.slot;
			if(akiSlot >= 0){
				// Copied because nowPattern's last element is overwritten on the next loop pass.
				Deco[] nextPattern = MHArraysUtil.copyOf(nowPattern,nowPattern.length);
				//胴装飾品のポイントは倍加数に応じて増える
				int nextPoint = nowPoint - nowDeco.getPoint(skill.kei) * (akiSlo.baikaCount+1);
				// Body points count baikaCount + 1 times, e.g. a point of 2 with baikaCount 1
				// removes 4. Every fitting pattern is stored, whether or not it meets the target,
				// and its remainder is left for search.
				workDouPattern.add(nextPattern);
				workDouPoint.add(nextPoint);
				//スロットが埋まったか、ポイントを満たした場合は展開しなくてよい。
				if(akiSlot == 0 || nextPoint <= 0){
					continue;
				}
				//残りスロットで続けて展開する
				searchDouPattern(nextPattern,current,akiSlot,nextPoint);
			}
		}
	}
	
	public void search(int zanPoint){
		this.workTamaPattern = new ArrayList<Deco[]>();
		//残りポイントがないなら
		if(zanPoint <= 0){
			workTamaPattern.add(new Deco[0]);
			return;
		}
		search(new Deco[0],0,akiSlo,zanPoint);
	}
	
	
	public void search(Deco[] pattern,int current,EmptySlot nowSlot,int nowPoint){
		
		//現在のパターンに装飾品を一つ加えるための配列
		Deco[] nowPattern = new Deco[pattern.length + 1];
		// Each call works on its own new array, so passing nowPattern into recursion does not
		// disturb this loop.
		System.arraycopy(pattern,0,nowPattern,0,pattern.length);
		
		
		Deco nowDeco;
		EmptySlot nextSlot;
		for(int nowIndex=current;nowIndex<db.size();nowIndex++){
			nowDeco = db.get(nowIndex);
			nowPattern[nowPattern.length -1] = nowDeco;
			
			nextSlot = nowSlot.getAddDecoInstance(nowDeco);
			int akiState = nextSlot.getAkiState();
			//装飾品が空きスロットに収まる場合のみ
			if(akiState >= 0){
				// A pattern is stored only once the point is met, and extended only while akiState
				// is above 0. Passing nowIndex lets the same decoration repeat while keeping
				// indices non-decreasing, so each multiset is produced once.
				int nextPoint = nowPoint - nowDeco.getPoint(this.skill.kei);
				//ポイントが達成数値を達成した場合
				if(nextPoint <= 0){
					//追加を確定させる
					Deco[] nextPattern = MHArraysUtil.copyOf(nowPattern,nowPattern.length);
					workTamaPattern.add(nextPattern);
				}else{
					//空きスロットがなければ、伸ばしても仕方ないので切り落とす。
					if(akiState > 0){
						//残りスロットで続けて展開する
						search(nowPattern , nowIndex , nextSlot , nextPoint);
					}
				}
			}
		}
	}
}
