/*
 * Holds one customer's full record as a mutable bean: contact details, company and duty,
 * label-and-id pairs for grade, source, status and industry, province, city and area ids, follow
 * times, and attached images and phone entries. Each getter and setter reads or writes its field
 * directly, except sex, which is stored as the text given to setSex and read back by getSex as an
 * int code. Lists are kept by reference, so a caller that changes a list after setting it changes
 * this record too. Java serialization of a record succeeds only when every referenced list and its
 * elements are serializable as well.
 */
package com.miriro.fauten.http.model;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a member changes it, and previously serialized instances then fail to read back.
 */
public class CustomerInfo implements Serializable {
    private String address;
    private String age;
    /**
     * areaId, cityId and provinceId are ints, so a record whose region was never set reports 0 for
     * each rather than null.
     */
    private int areaId;
    private String birthday;
    private String character;
    /**
     * characterId and hobbyId are held as text, while the grade, source, status and industry ids
     * are ints; keep that split when mapping these fields to or from other types.
     */
    private String characterId;
    private String cid;
    private int cityId;
    private String clientGrade;
    private int clientGradeId;
    private String clientSource;
    private int clientSourceId;
    private String clientStatus;
    private int clientStatusId;
    private String company;
    private String contact;
    private String cpAddress;
    /**
     * createTime, finallyFollowTime and nextFollowTime are ints but updateTime is a String, so
     * comparing updateTime with the others needs a conversion first.
     */
    private int createTime;
    private String duty;
    private String email;
    private int finallyFollowTime;
    private int follow;
    private String help;
    private String hobby;
    private String hobbyId;
    private String id;
    private String industry;
    private int industryId;
    private String mobile;
    private String name;
    private int nextFollowTime;
    private int provinceId;
    private String qq;
    /**
     * Keeps the raw text passed to setSex; getSex never hands it back, only a code derived from
     * it.
     */
    private String sex;
    private String tab;
    private int tid;
    private int uid;
    private String updateTime;
    private String url;
    private String wx;
    /**
     * Images live in four independent fields: image holds strings, image_file holds java.io.File
     * objects, imageId is a single string and Imagefile holds Imagefile entries. No method keeps
     * them in step, so each must be set separately.
     */
    private List<String> image;
    private List<Phone> phone;
    private List<File> image_file;
    private String imageId;
    /**
     * The field shares its name with its element type; inside this class the bare name in an
     * expression means the field, while in a type position such as List<Imagefile> it means the
     * type. Its accessors are getImagefile and setImagefile.
     */
    private List<Imagefile> Imagefile;

    public String getAddress() {
        return this.address;
    }

    public String getAge() {
        return this.age;
    }

    public int getAreaId() {
        return this.areaId;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public String getCharacter() {
        return this.character;
    }

    public String getCharacterId() {
        return this.characterId;
    }

    public String getCid() {
        return this.cid;
    }

    public int getCityId() {
        return this.cityId;
    }

    public String getClientGrade() {
        return this.clientGrade;
    }

    public int getClientGradeId() {
        return this.clientGradeId;
    }

    public String getClientSource() {
        return this.clientSource;
    }

    public int getClientSourceId() {
        return this.clientSourceId;
    }

    public String getClientStatus() {
        return this.clientStatus;
    }

    public int getClientStatusId() {
        return this.clientStatusId;
    }

    public String getCompany() {
        return this.company;
    }

    public String getContact() {
        return this.contact;
    }

    public String getCpAddress() {
        return this.cpAddress;
    }

    public int getCreateTime() {
        return this.createTime;
    }

    public String getDuty() {
        return this.duty;
    }

    public String getEmail() {
        return this.email;
    }

    public int getFinallyFollowTime() {
        return this.finallyFollowTime;
    }

    public int getFollow() {
        return this.follow;
    }

    public String getHelp() {
        return this.help;
    }

    public String getHobby() {
        return this.hobby;
    }

    public String getHobbyId() {
        return this.hobbyId;
    }

    public String getId() {
        return this.id;
    }

    public String getIndustry() {
        return this.industry;
    }

    public int getIndustryId() {
        return this.industryId;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getName() {
        return this.name;
    }

    public int getNextFollowTime() {
        return this.nextFollowTime;
    }

    public int getProvinceId() {
        return this.provinceId;
    }

    public String getQq() {
        return this.qq;
    }

    // "0" and "1" map to themselves, anything else to 2
    public int getSex() {
        // The literal sits on the left of equals, so a sex that is null, either never set or set
        // with setSex(null), does not throw and yields 2.
        String s = this.sex;
        if ("0".equals(s)) {
            return 0;
        }
        if ("1".equals(s)) {
            return 1;
        }
        return 2;
    }

    public String getTab() {
        return this.tab;
    }

    public int getTid() {
        return this.tid;
    }

    public int getUid() {
        return this.uid;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getUrl() {
        return this.url;
    }

    public String getWx() {
        return this.wx;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setClientGrade(String clientGrade) {
        this.clientGrade = clientGrade;
    }

    public void setClientGradeId(int clientGradeId) {
        this.clientGradeId = clientGradeId;
    }

    public void setClientSource(String clientSource) {
        this.clientSource = clientSource;
    }

    public void setClientSourceId(int clientSourceId) {
        this.clientSourceId = clientSourceId;
    }

    public void setClientStatus(String clientStatus) {
        this.clientStatus = clientStatus;
    }

    public void setClientStatusId(int clientStatusId) {
        this.clientStatusId = clientStatusId;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCpAddress(String cpAddress) {
        this.cpAddress = cpAddress;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFinallyFollowTime(int finallyFollowTime) {
        this.finallyFollowTime = finallyFollowTime;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setHobbyId(String hobbyId) {
        this.hobbyId = hobbyId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setIndustryId(int industryId) {
        this.industryId = industryId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextFollowTime(int nextFollowTime) {
        this.nextFollowTime = nextFollowTime;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    /**
     * Accepts any text unchecked: after setSex("male"), getSex() returns 2. The int that getSex
     * returns must be turned back into a String before it can be passed here.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    /**
     * Returns the stored list itself, so edits made through it change this record; it is null on
     * an instance created with new until setImage runs.
     */
    public List<String> getImage() {
        return this.image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public List<Phone> getPhone() {
        return this.phone;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show up
     * here.
     */
    public void setPhone(List<Phone> phone) {
        this.phone = phone;
    }

    public List<File> getImage_file() {
        return this.image_file;
    }

    public void setImage_file(List<File> image_file) {
        this.image_file = image_file;
    }

    public List<Imagefile> getImagefile() {
        return this.Imagefile;
    }

    public void setImagefile(List<Imagefile> imagefile) {
        this.Imagefile = imagefile;
    }

    public String getImageId() {
        return this.imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
