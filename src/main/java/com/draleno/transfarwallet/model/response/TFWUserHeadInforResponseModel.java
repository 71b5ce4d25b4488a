/*
 * Holds a response whose data is a list of image records, each with several identifier strings and
 * a relative image path. The path getter joins that path to the configured download base, so
 * callers get a full address while the field keeps the raw value. isEmpty lets base response
 * handling treat a missing list and an empty list the same way.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.common.config.TFEnvironment;

import java.io.Serializable;
import java.util.ArrayList;

public class TFWUserHeadInforResponseModel  extends BaseResponseModel {

    private ArrayList<TFWImageInfor> data;

    public ArrayList<TFWImageInfor> getData() {
        return data;
    }

    public void setData(ArrayList<TFWImageInfor> data) {
        this.data = data;
    }

    /**
     * One image record. It is a non-static inner class, so each instance is tied to an enclosing
     * response object.
     */
    public class TFWImageInfor implements Serializable{
        private String businessnumber;
        private String id;
        private String inputdate;
        private String keyname;
        private String partyid;
        private String partyimageurlid;
        private String tablename;
        private String url;

        public String getBusinessnumber() {
            return businessnumber;
        }

        public void setBusinessnumber(String businessnumber) {
            this.businessnumber = businessnumber;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInputdate() {
            return inputdate;
        }

        public void setInputdate(String inputdate) {
            this.inputdate = inputdate;
        }

        public String getKeyname() {
            return keyname;
        }

        public void setKeyname(String keyname) {
            this.keyname = keyname;
        }

        public String getPartyid() {
            return partyid;
        }

        public void setPartyid(String partyid) {
            this.partyid = partyid;
        }

        public String getPartyimageurlid() {
            return partyimageurlid;
        }

        public void setPartyimageurlid(String partyimageurlid) {
            this.partyimageurlid = partyimageurlid;
        }

        public String getTablename() {
            return tablename;
        }

        public void setTablename(String tablename) {
            this.tablename = tablename;
        }

        /**
         * Builds the full address by putting TFEnvironment.imageDownloadUrl in front of the stored
         * path, e.g. base "B/" and path "a.png" give "B/a.png". If url is null, Java string
         * concatenation appends the text null to the base rather than returning null.
         */
        public String getUrl() {
            return TFEnvironment.imageDownloadUrl + url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Empty when the list is missing or has no items; a list with one record counts as non-empty.
     */
    @Override
    public boolean isEmpty() {
        return data == null || data.isEmpty();
    }
}
