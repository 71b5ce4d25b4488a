/*
 * Holds a response whose payload is a description, a version string and a list of protocol
 * entries. The response reports itself empty when no protocol entry is present.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class TFWGetAppProtocolResponseModel extends BaseResponseModel {

    private TFWGetAppProtocolUpdateModel data;

    public TFWGetAppProtocolUpdateModel getData() {
        return data;
    }

    @Override
    public boolean isEmpty() {
        // The order of the checks matters. Data is tested first so that data.protocolList is never
        // read on null, and the list is then tested for null before isEmpty is called on it. For
        // example, a data object with an empty list gives true, while one with a single entry
        // gives false.
        return data == null || data.protocolList == null || data.protocolList.isEmpty();
    }

    public void setData(TFWGetAppProtocolUpdateModel data) {
        this.data = data;
    }

    public static class TFWGetAppProtocolUpdateModel implements Serializable {
        private String description;
        private ArrayList<TFWAppProtocolModel> protocolList;
        private String version;

        public String getDescription() {
            return description;
        }

        public ArrayList<TFWAppProtocolModel> getProtocolList() {
            return protocolList;
        }

        public String getVersion() {
            return version;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setProtocolList(ArrayList<TFWAppProtocolModel> protocolList) {
            this.protocolList = protocolList;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
