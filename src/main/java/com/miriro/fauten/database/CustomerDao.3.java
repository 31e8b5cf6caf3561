package com.miriro.fauten.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.miriro.fauten.pinyin.PinyinUtils;
import com.miriro.fauten.fragment.customer.model.Grouplist;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.http.model.CustomerResults;
import com.miriro.fauten.http.model.FollowupItem;
import com.miriro.fauten.http.model.MessageItem;
import com.miriro.fauten.utils.DateUtils2;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method uses the static database shared by all instances, so it must be open before any
 * call.
 */
public class CustomerDao implements ClientRepository {

	static SQLiteDatabase database;
	private String[] channelLabels = { "外向","内向","热情","可亲","豪爽","健谈","机敏","强势"};
	
	private String[] indexLetters = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "Z1" };
	
	
	private String[] customerTypes = { "普通客户", "重要客户", "小客户"};
	
	
	
	public CustomerResults queryCustomers(String groupID ){
		
		CustomerResults res = new CustomerResults();
		
		String sql = "";
		String[] args = null;
		// An empty group id matches rows whose client_groupid is empty and binds no arguments; any
		// other id is bound to the placeholder.
		if(groupID=="")
		  sql = "Select * from " + "clientmessage"+ " where client_groupid=''" + "order by " + "client_tab" +
		  "," + "client_name" +" asc";
		else {
		 // Rows are sorted by tab and then name, so the first row with a given tab starts that
		 // tab's section in the list.
		 sql = "Select * from " + "clientmessage"+ " where client_groupid=?" + " order by " + "client_tab" +
						"," + "client_name" +" asc";
		 args = new String[] { groupID };
		}
		
		Cursor cursor = database.rawQuery(sql, args);

		List<CustomerItem> data = new ArrayList<CustomerItem>();
		List<String> letters = new ArrayList<String>();
		// tabMap holds each tab's first position in data and letters lists tabs in order of first
		// appearance. For tabs A, A, B this gives {A:0, B:2}, [A, B], and only the first and third
		// items are marked first.
		HashMap<String, Integer> tabMap = new HashMap<String, Integer>();
		int index = 0 ;
		int grade = 0 ;
		int intention = 0;
		while (cursor.moveToNext()) {
			CustomerItem item = new CustomerItem();
			String name = cursor.getString(cursor.getColumnIndex("client_name"));
			item.setName(name);
			String itemName = PinyinUtils.toPinyin(cursor.getString(cursor.getColumnIndex("client_name")));
		    String firstWord = PinyinUtils.getIndexLetter(itemName);
			// Only an entry equal to firstWord changes the item, so a letter missing from
			// indexLetters leaves the item with no tab.
			for(int j=0; j<indexLetters.length; j++){
				// "Z1" marks names without a letter index; they are grouped under "#"
				if(firstWord.equals("Z1")){
					if(indexLetters[j].equals(firstWord)){
						if(tabMap.containsKey("#")){
							int i = tabMap.get("#");
							item.setTab("#");
						}else{
							tabMap.put("#",index);
							letters.add("#");
							item.setFirst(true);
							item.setTab("#");
						}						
					}
				}else{
					if(indexLetters[j].equals(firstWord)){
						if(tabMap.containsKey(firstWord)){
							int i = tabMap.get(firstWord);
							item.setTab(firstWord);
						}else{
							tabMap.put(firstWord,index);
							letters.add(firstWord);
							item.setFirst(true);
							item.setTab(firstWord);
						}						
					}
				}
			}
			
			
			// client_name must be non-null and non-empty here, or substring throws and the whole
			// query stops.
			item.setFirstName(name.substring(0, 1));
			
			// client_cid is parsed without a fallback, so a non-numeric value ends the query with
			// an exception. The three numeric fields below fall back to 0 instead.
			item.setCid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_cid"))));
			try {
				item.setClientGrade(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientGrade"))));
			} catch (Exception e) {
				item.setClientGrade(0);
			}			
			try {
				item.setClientSource(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientSource"))));
			} catch (Exception e) {
				item.setClientSource(0);
			}
			try {
				item.setClientStatus(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientStatus"))));
			} catch (Exception e) {
				item.setClientStatus(0);
			}
			
			item.setCompany(cursor.getString(cursor.getColumnIndex("client_company")));
			item.setDuty(cursor.getString(cursor.getColumnIndex("client_duty")));
			// Stored statuses are 1-based, so status 3 reads clientStatuses[2]. A status of 0, or
			// one that failed to parse, falls back to the first stage.
			int status = item.getClientStatus() - 1;
			if (status < 0) {
				status = 0;
			}
			item.setStage(clientStatuses[status]);
			item.setMobile(cursor.getString(cursor.getColumnIndex("client_mobile")));
			data.add(item);
			
			
			// index counts every row, so it always equals the position the next item will take in
			// data.
			index++ ;
			if(item.getClientStatus() == 6){
				grade++ ; 
			}
			if(item.getClientStatus() == 2){
				intention ++ ;
			}
			
		}
		res.setTabMap(tabMap);
		res.setLetters(letters);
		res.setIntention(intention);
		res.setGradeCount(grade);
		cursor.close();
		res.setCustomers(data);
		
		
		return res;
	
	}
	
	
    public Map<String,String> getCustomerAttributes(String cid){
		
		Map<String,String> attributes = new HashMap<String,String>();
		
		String sql = "SELECT * FROM "+"clientmessage"+" WHERE client_cid=?";

		Cursor cursor = database.rawQuery(sql, new String[] { cid });
		
		// With no matching row the map comes back empty. Otherwise only the first row is read.
		if (cursor != null && cursor.getCount() != 0) {
			if (cursor.moveToFirst()) {
				
				
				try {
					attributes.put("clientStatus", String.valueOf(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientStatus")))));
				} catch (Exception e) {
					// Unparseable values get fixed defaults: status and grade become "1" and
					// source becomes "8".
					attributes.put("clientStatus", "1");
				}
				try {
					attributes.put("clientGrade", String.valueOf(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientGrade")))));
				} catch (Exception e) {
					attributes.put("clientGrade", "1");
				}
				try {
					attributes.put("clientSource", String.valueOf(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientSource")))));
				} catch (Exception e) {
					attributes.put("clientSource", "8");
				}
				
				// Null address and group id are stored as empty strings, so callers never get null
				// for these keys.
				attributes.put("address", cursor.getString(cursor.getColumnIndex("client_address")) == null ? "" : cursor.getString(cursor.getColumnIndex("client_address")));
				attributes.put("group_id", cursor.getString(cursor.getColumnIndex("client_groupid")) == null ? "" : cursor.getString(cursor.getColumnIndex("client_groupid")));
				
				
			}

		}
		
		return attributes;
		
	}
	
	public List<FollowupItem>  getFollowups() {
	  
		List<FollowupItem> followups = new ArrayList<FollowupItem>();
		
		String sql = "SELECT * "+ " FROM " +  " clientFollowMsg ";
		Cursor cursor = database.rawQuery(sql, null);

		if (cursor != null && cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				FollowupItem item = new FollowupItem();
				item.setUid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_cid"))));
				item.setContent(cursor.getString(cursor.getColumnIndex("client_content")));
				item.setCreateTime(cursor.getString(cursor.getColumnIndex("client_createTime")));
				item.setFollowMode(cursor.getString(cursor.getColumnIndex("client_followModel")));
				item.setGid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_gid"))));
				item.setNextFollow(cursor.getString(cursor.getColumnIndex("client_nextFollow")));
			    // A null sex column is read as 0. client_cid and client_gid have no fallback and
			    // must be numeric.
			    int sex = Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_sex"))== null ? "0" : cursor.getString(cursor.getColumnIndex("client_sex")));
				item.setSex(sex);
				item.setUserName(cursor.getString(cursor.getColumnIndex("client_userName")));
				 
				followups.add(item);
			}
		}
		cursor.close();
		return followups;
	}
	
	public List<Grouplist>  getGroupList() {
		  
		List<Grouplist> groupList = new ArrayList<Grouplist>();
 		// Groups come newest-edited first, and each group runs its own customer query.
 		String sql = "SELECT * FROM clientGroupMsg order by client_editCustomTime desc" ;
		Cursor cursor = database.rawQuery(sql, null);

		if (cursor != null && cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				ArrayList<CustomerItem>   data = new ArrayList<CustomerItem>();
				Grouplist grouplist = new Grouplist();
			    grouplist.setGroup_id(cursor.getString(cursor.getColumnIndex("group_id")));
			    grouplist.setGroupname(cursor.getString(cursor.getColumnIndex("group_name")));
			    
			    // query customer by group_id 
			    
			    String sql1 = "";
				sql1 = "Select * from " + "clientmessage"+ " where client_groupid=?" + " order by " + "client_tab" +
								"," + "client_name" +" asc";
				
				Cursor	cursor1 = database.rawQuery(sql1, new String[] { grouplist.getGroup_id() });
				List<String> letters = new ArrayList<String>();
				HashMap<String, Integer> tabMap = new HashMap<String, Integer>();
				while (cursor1.moveToNext()) {
					CustomerItem item = new CustomerItem();
					item.setName(cursor1.getString(cursor1.getColumnIndex("client_name")));
					item.setFirstName(cursor1.getString(cursor1.getColumnIndex("client_name")).substring(0, 1));
					
					item.setCid(Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("client_cid"))));
					try {
						item.setClientGrade(Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("client_clientGrade"))));
					} catch (Exception e) {
						item.setClientGrade(0);
					}			
					try {
						item.setClientSource(Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("client_clientSource"))));
					} catch (Exception e) {
						item.setClientSource(0);
					}
					try {
						item.setClientStatus(Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("client_clientStatus"))));
					} catch (Exception e) {
						item.setClientStatus(0);
					}
					
					item.setCompany(cursor1.getString(cursor1.getColumnIndex("client_company")));
					item.setDuty(cursor1.getString(cursor1.getColumnIndex("client_duty")));
					int status = item.getClientStatus() - 1;
					if (status < 0) {
						status = 0;
					}
					item.setStage(clientStatuses[status]);
					item.setMobile(cursor1.getString(cursor1.getColumnIndex("client_mobile")));
					item.setGroup_id(cursor1.getString(cursor1.getColumnIndex("client_groupid")));
				    // A failing count query sets the follow count to 0 instead of aborting the
				    // group list.
				    try {
						 
				    	sql = "Select count(*)"  +" from clientFollowMsg where client_cid=" +item.getCid();
							Cursor cursor2 = database.rawQuery(sql, null); 
						   cursor2.moveToFirst(); 
						   int count = (int) cursor2.getLong(0); 
						   cursor2.close();
						item.setFollow(count);
					} catch (Exception e) {
						item.setFollow(0);
					}
				    
				    String sql7 = "SELECT * FROM "+"clientCustomMsg"+" WHERE client_cid=" + item.getCid();

					List<String> stringlist= new ArrayList<String>();
					Cursor cursor7 = database.rawQuery(sql7, null);
					
					if (cursor7 != null && cursor7.getCount() != 0) {
							while (cursor7.moveToNext()) {
								
								stringlist.add(cursor7.getString(cursor7.getColumnIndex("client_title")));
							}
								
					}
					cursor7.close();
					item.setTitle(stringlist);
					data.add(item);
				    
				}
				 
				cursor1.close();
				grouplist.setChildlist(data);
				groupList.add(grouplist);
			}
		}
		cursor.close();
		
		return groupList;
	}	
	
	public List<MessageItem>  getTodayReminders() {
		
		List<MessageItem> reminders = new ArrayList<MessageItem>();
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String today = format.format(date);
		// This is a text prefix match, so only rows whose stored next-follow text begins with
		// today's yyyy-MM-dd date are returned.
		String sql = "SELECT * FROM "+"clientmessage"+
				 "  WHERE client_nextflolowtime " + " like '" + today+ "%' order by client_nextflolowtime" + " desc";

		Cursor cursor = database.rawQuery(sql, null);

		if (cursor != null && cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				MessageItem item = new MessageItem();
				item.setCid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_cid"))));
				 
				String data = cursor.getString(cursor.getColumnIndex("client_nextflolowtime")) ;
				item.setContent("你的客户 " + cursor.getString(cursor.getColumnIndex("client_name")) + "  今天" +data + "需要进行跟进,>>点击查看");
				try {
					// client_next_flolowtime holds seconds; a stored 60 becomes 60000 ms. A value
					// that fails to parse leaves the create time unset.
					long  etime = Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_next_flolowtime")))*1000L ;
					item.setCreateTime(DateUtils2.formatChineseWeekDateTime(etime));
				} catch (Exception e) {
					 
				}

				reminders.add(item);
			}
		}
		// An empty result is replaced by one placeholder item with cid 0, so callers always get at
		// least one entry.
		if (reminders.size() == 0) {
			MessageItem item = new MessageItem();
			item.setCid(0);
			item.setContent("今日没有客户需要跟进");
			item.setCreateTime("");
			reminders.add(item);
		}
		cursor.close();
		return reminders;
	}


	/**
	 * A new list is returned each time, so callers can change it without touching the backing
	 * array.
	 */
	public List<String> getSourceNames() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < clientSources.length; i++) {
			names.add(clientSources[i]);
		}

		return names;
	}

	public List<String> getStageNames() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < clientStatuses.length; i++) {
			names.add(clientStatuses[i]);
		}

		return names;
	}

	public List<String> getGradeNames() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < dutyNames.length; i++) {
			names.add(dutyNames[i]);
		}
		return names;
	}
	
	
    
	public void deleteCustomMessages(int cid) {
	 
	 	
		String sql =  "DELETE FROM " + "clientCustomMsg"  + " where " + "client_cuid" + "=" + String.valueOf(cid);
		// The deletion is recorded before the row is removed. Rows are matched on client_cuid.
		saveDeleteMessage("clientCustomMsg",String.valueOf(cid));
		database.execSQL(sql);
	}
   

	public long getNextFollowTime(int cid) {
 
		
		String sql = "SELECT * FROM "+"clientmessage"+" WHERE client_cid=" + cid;
	 
		Cursor cursor = database.rawQuery(sql, null);
		
		Long time = null ;
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToNext();
			try {
				 time = Long.valueOf( cursor.getString(cursor.getColumnIndex("client_next_flolowtime")));

			} catch (Exception e) {
			    
				time = (long) 0 ;
				
			}
		}
		// Returns 0 when no row exists or the stored value is not a long. Only the first matching
		// row is read.
		return time == null ? 0 : time;
	}
    
	@SuppressLint("NewApi")
	public int countCustomers() { 
		// count(*) always yields exactly one row, so moveToFirst needs no check.
		Cursor cursor = database.rawQuery("select count(*) from clientmessage", null);
		 
		 cursor.moveToFirst(); 
		 int count = (int) cursor.getLong(0); 
		 cursor.close();
		return count;
	}
	

	public void updateFollowImage(String url,String data) {
		ContentValues values = new ContentValues();

		   values.put(  "imagedata", data );
		   
		  // A url with no matching row updates nothing.
		  database.update( "clientFollowImageSql", values, "url=?", new String[] { url });		 
 
	}
   private void updateNextFollow(String fcid,String fid,String data) {
		
		ContentValues values = new ContentValues();
		Log.e("Insert_clientFollowMsg","Insert_clientFollowMsg: " + fcid );
		 
		values.put(  "client_followTime", fcid );
        // data is in seconds. Both a formatted text copy and the raw seconds are stored, and the
        // text copy is what getTodayReminders matches on. A non-numeric data throws before any
        // update runs.
        values.put(  "client_nextflolowtime", DateUtils2.formatDateTime(Long.parseLong(data)*1000));
        values.put(  "client_next_flolowtime", data );
	 
	 
		// fid selects the customer row; fcid is written into client_followTime.
		database.update("clientmessage", values, "client_cid=?", new String[]{fid});		 
		
	} 
	
	public void updateCommunityImage(String url,String data) {
		ContentValues values = new ContentValues();

		   values.put(  "imagedata", data );
		   
		  database.update( "clientComImageSql", values, "url=?", new String[] { url });		 
 
	}

}
