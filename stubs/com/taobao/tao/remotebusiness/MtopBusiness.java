package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;

/**
 * Stand-in for the network SDK's request builder and the union gateway behind it. A request is
 * answered at once, on the calling thread: the gateway echoes the committed url and params as
 * {"url", "status": "1", "ext"}, or answers with the error that a test asked for.
 */
public class MtopBusiness {
    private static String[] nextError;

    private final Mtop mtop;
    private final IMTOPDataObject request;
    private int socketTimeout;
    private int connectionTimeout;
    private String openBiz;
    private IRemoteBaseListener listener;

    private MtopBusiness(Mtop mtop, IMTOPDataObject request) {
        this.mtop = mtop;
        this.request = request;
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject request) {
        return new MtopBusiness(mtop, request);
    }

    /**
     * Has the next request answered with onError carrying this ret code and message.
     */
    public static synchronized void failNextRequest(String retCode, String retMsg) {
        nextError = new String[] {retCode, retMsg};
    }

    public void setSocketTimeoutMilliSecond(int millis) {
        socketTimeout = millis;
    }

    public void setConnectionTimeoutMilliSecond(int millis) {
        connectionTimeout = millis;
    }

    public void setOpenBiz(String biz) {
        openBiz = biz;
    }

    public void registerListener(IRemoteBaseListener listener) {
        this.listener = listener;
    }

    public void startRequest() {
        String[] error;
        synchronized (MtopBusiness.class) {
            error = nextError;
            nextError = null;
        }
        if (error != null) {
            listener.onError(0, new MtopResponse(error[0], error[1], null), null);
            return;
        }
        JSONObject data = new JSONObject();
        try {
            // Like the network SDK, the gateway reads the request's public fields.
            Object variableMap = request.getClass().getField("variableMap").get(request);
            JSONObject sent = new JSONObject(String.valueOf(variableMap));
            data.put("url", sent.optString("url"));
            data.put("status", "1");
            data.put("ext", sent.optString("extParams"));
        } catch (Exception e) {
            throw new IllegalStateException("request cannot be sent: " + request, e);
        }
        listener.onSuccess(0, new MtopResponse("SUCCESS", "调用成功", data), null, null);
    }
}
