/*
 * Holds one team record: its id, name, code, a String admin, a member count, the captain's uid and
 * int values named accredit, adminStr, look and transfer, plus a list of member entries. Every
 * field is private and reached only through plain getters and setters, with no checks or derived
 * values. Member rows live in the nested ListsBean type and are kept in lists. Numeric fields read
 * 0 and object fields read null until set.
 */
package com.miriro.fauten.http.model;

import java.util.List;

public class Teamlistmodel {
   private String admin;
   private int count;
   private int captain_uid;
   private int id;

   public String getAdmin() {
      return admin;
   }

   public int getCount() {
      return count;
   }

   public void setAdmin(String admin) {
      this.admin = admin;
   }

   public void setCount(int count) {
      this.count = count;
   }





   /**
    * Fields are declared in several places across the class; Java resolves them regardless of
    * position, so getters written above a declaration still work.
    */
   private int accredit;
   private int adminStr;
   private int look;

   public int getAccredit() {
      return accredit;
   }

   public int getAdminStr() {
      return adminStr;
   }

   public int getCaptain_uid() {
      return captain_uid;
   }

   public String getCode() {
      return code;
   }

   public int getId() {
      return id;
   }

   public int getLook() {
      return look;
   }

   public String getName() {
      return name;
   }

   public int getTransfer() {
      return transfer;
   }

   public void setAccredit(int accredit) {
      this.accredit = accredit;
   }

   public void setAdminStr(int adminStr) {
      this.adminStr = adminStr;
   }

   public void setCaptain_uid(int captain_uid) {
      this.captain_uid = captain_uid;
   }

   public void setCode(String code) {
      this.code = code;
   }

   public void setId(int id) {
      this.id = id;
   }

   public void setLook(int look) {
      this.look = look;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setTransfer(int transfer) {
      this.transfer = transfer;
   }

   private String code;
   private String name;
   private int transfer;







   /**
    * Returns the stored list reference itself, not a copy, so changes made through it show up in
    * this object; it is null until setLists is called.
    */
   public List<ListsBean> getLists() {
      return lists;
   }

   public void setLists(List<ListsBean> lists) {
      this.lists = lists;
   }

   private List<ListsBean> lists;

   /**
    * Static nested, so a member entry can be built without an enclosing Teamlistmodel; it repeats
    * admin, accredit and transfer at member level beside account, image, mobile, the two names and
    * uid.
    */
   public static class ListsBean{
      private String account;
      private String admin;
      private int accredit;

      public String getAccount() {
         return account;
      }

      public int getAccredit() {
         return accredit;
      }

      public String getAdmin() {
         return admin;
      }

      public String getImage() {
         return image;
      }

      public String getMobile() {
         return mobile;
      }

      public String getNickName() {
         return nickName;
      }

      public int getTransfer() {
         return transfer;
      }

      public int getUid() {
         return uid;
      }

      public String getUserName() {
         return userName;
      }

      public void setAccount(String account) {
         this.account = account;
      }

      public void setAccredit(int accredit) {
         this.accredit = accredit;
      }

      public void setAdmin(String admin) {
         this.admin = admin;
      }

      public void setImage(String image) {
         this.image = image;
      }

      public void setMobile(String mobile) {
         this.mobile = mobile;
      }

      public void setNickName(String nickName) {
         this.nickName = nickName;
      }

      public void setTransfer(int transfer) {
         this.transfer = transfer;
      }

      public void setUid(int uid) {
         this.uid = uid;
      }

      public void setUserName(String userName) {
         this.userName = userName;
      }

      private String image;
      private String mobile;
      private String nickName;
      private int transfer;
      private int uid;
      private String userName;
   }
}
