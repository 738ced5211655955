/*
 * Holds a list of branches and builds parallel views of their ids and names from it. The id and
 * name lists are cached instance lists. Each getter call clears and rebuilds its list, so it
 * follows the current branch list in order. The array view is a new, capped copy on each call.
 * clear() empties the branch list in place.
 */
package com.talnorel.huijiachifan.model;

import com.talnorel.huijiachifan.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class BranchList extends BaseModel {
	
	private List<BranchInfo> list;
	
	/**
	 * Reused across calls. Callers get this same instance back, so a list they obtained earlier
	 * changes when the getter runs again.
	 */
	private List<String> branchIdList = new ArrayList<String>();
	
	private List<String> branchNameList = new ArrayList<String>();
	
	

	public List<BranchInfo> getList() {
		return list;
	}

	public void setList(List<BranchInfo> list) {
		this.list = list;
	}

	
	public List<String> getBranchNameList(){
		
		// When no branch list was set, the cached list is returned untouched. It is empty if it
		// was never built, or it still holds the contents from the last build.
		if(null != list ){
			
			branchNameList.clear();
			
			for(BranchInfo bi :list){
				branchNameList.add(bi.getBranch_name());
			}
			
			return branchNameList;
		}else{
			return branchNameList;
		}
		
	}
	
	public List<String> getBranchIdList(){
		
		if(null != list ){
			
			branchIdList.clear();
			
			for(BranchInfo bi :list){
				branchIdList.add(bi.getBranch_id());
			}
			
			return branchIdList;
		}else{
			return branchIdList;
		}
		
	}
	
	public String[] getBranchNameArr(){
		
		if(null == list ){
			return null;
		}else{
			
			int size = list.size();
			
			// 最多取前50个
			if(size > 50){
				size=50;
			}

			String[] branchnamequeryarr = new String[size];
			
			for(int index = 0; index < size; index++){
				branchnamequeryarr[index] = list.get(index).getBranch_name();
			}
			
			return branchnamequeryarr;
			
		}
		
	}
	
	public void clear(){
		// setList stores the caller's reference, so this also empties that caller's list.
		if(null != list){
			list.clear();
		}
	}
	
	public class BranchInfo{
		
		private String branch_id;
		
		private String branch_name;

		public String getBranch_id() {
			return branch_id;
		}

		public void setBranch_id(String branch_id) {
			this.branch_id = branch_id;
		}

		public String getBranch_name() {
			return branch_name;
		}

		public void setBranch_name(String branch_name) {
			this.branch_name = branch_name;
		}
		
	}

}
