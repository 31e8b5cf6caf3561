/*
 * Declares the data operations the app needs on client records without fixing how they are stored:
 * loading, listing, searching, adding, updating and deleting customers, their company, custom,
 * follow-up and personal records, group names and import configuration. Reads return model objects
 * or lists. Several writes take raw field names and values as strings or as a HashMap of fields.
 */
package com.miriro.fauten.database;

import android.content.Context;
import android.util.Pair;

import com.miriro.fauten.activity.customer.followup.model.FollowupDetail;
import com.miriro.fauten.http.model.AddCustomerResult;
import com.miriro.fauten.http.model.CustomerDetail;
import com.miriro.fauten.http.model.CustomerInfo;
import com.miriro.fauten.http.model.CustomerResults;
import com.miriro.fauten.http.model.FollowupCustomerItem;
import com.miriro.fauten.http.model.ImportConfigItem;
import com.miriro.fauten.http.model.sqlet.ClientCustomMsgBean;
import com.miriro.fauten.http.model.sqlet.ClientFollowMsgBean;
import com.miriro.fauten.http.model.sqlet.ClientSharpMsgBean;
import com.miriro.fauten.http.model.sqlet.ClientmessageBean;

import java.util.HashMap;
import java.util.List;

public interface ClientRepository {

    CustomerResults loadCustomers(Context context);

    CustomerResults getAllCustomers();

    CustomerInfo getCustomerInfoById(int id);

    CustomerResults getCustomersByStatus(int status);

    /**
     * Follow-ups come back grouped, as an ordered list pairing a String key with its list of
     * items; start and end are long bounds.
     */
    List<Pair<String, List<FollowupCustomerItem>>> getFollowupsByRange(long start, long end);

    /**
     * Returns an int; this method takes customerId as an int, while most other operations identify
     * a client by a String cid.
     */
    int saveCustomer(String tab,
                     String customerName,
                     int customerId,
                     String phoneData,
                     String fixBuy,
                     String recommendTime,
                     String groupName,
                     String salesman);

    int saveCustomerCompany(String cid, String address, String city, String products);

    void deleteCustomer(Context context, String cid);

    /**
     * Takes the fields to store as a HashMap keyed by name plus a separate custom string, and
     * returns an AddCustomerResult.
     */
    AddCustomerResult addCustomer(Context context, String cid, HashMap<String, Object> map, String custom);

    List<String> getFieldValues(String tab);

    CustomerInfo getCustomerInfoByCid(String cid);

    void updateCustomerInfo(Context context, String tab, String name, String mobile, String groupName);

    void updateCustomerFields(Context context, String cid, HashMap<String, Object> map, String custom, String groupName);

    /**
     * Each save method takes a long start value along with the bean to store, and saveCustomMsg
     * also takes an int duration.
     */
    void saveCustomMsg(ClientCustomMsgBean msg, int duration, long start);

    void saveFollowMsg(ClientFollowMsgBean msg, long start);

    void saveSharpMsg(ClientSharpMsgBean msg, long start);

    void saveClientMessage(ClientmessageBean msg, long start);

    void removeCustomerByCid(String cid, String tab);

    void updateCustomerByCid(String cid, String field, String value);

    void updateCustomerDetails(String cid, String note, String title, String grade, String nextTime);

    void updateCustomerAll(String cid, String phoneData, String fixBuy, String recommendTime, String groupName, String salesman);

    List<List<String>> getGroupedNames();

    void updateGroupName(String oldName, String newName);

    /**
     * The return type is the boxed Boolean, so an implementation can return null as well as true
     * or false.
     */
    Boolean hasCustomer(String groupName);

    int countCustomers(String fellowMouth);

    void deleteFollowup(String fellowMouth, String nextTime);

    void updateCustomerStatus(String fellowMouth, String groupName);

    void updateFollowupStatus(String nextTime, String name);

    List<ImportConfigItem> getImportConfig(String tab);

    CustomerResults searchCustomers(String customerName);

    CustomerDetail getCustomerDetail(int id);

    FollowupDetail getFollowupDetail(int id);

    HashMap<String, Object> getCustomerMap(String customerName, String tab);
}
