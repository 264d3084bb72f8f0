package mtopsdk.mtop.domain;

import org.json.JSONObject;

/**
 * Stand-in for the network SDK's response: the gateway's ret code, message and data.
 */
public class MtopResponse {
    private final String retCode;
    private final String retMsg;
    private final JSONObject data;

    public MtopResponse(String retCode, String retMsg, JSONObject data) {
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.data = data;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public JSONObject getDataJsonObject() {
        return data;
    }
}
