/*
 * Tests AlibcAdSDK against the host state that setUpHost installs before each test: the app
 * context, app key "12345678", pid "mm_1_2_3", and the SDK registered as IAlibcAdProxy and then
 * initialized. Each test calls the SDK and captures the callbacks in a Recorder, and the
 * assertions trace outputs back to those host values. The Recorder is read right after each call,
 * so the tests rely on the callback firing before the call returns.
 */
package com.alibaba.alibcad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.alibcprotocol.base.AlibcTradeContext;
import com.alibaba.alibcprotocol.callback.CpsCommitCallback;
import com.alibaba.alibcprotocol.param.AlibcTaokeParams;
import com.alibaba.alibcprotocol.route.RouteRequest;
import com.alibaba.alibcprotocol.route.proxy.IAlibcAdProxy;
import com.alibaba.alibcprotocol.route.proxy.impl.AlibcProxy;
import com.alibaba.baichuan.trade.common.AlibcTradeCommon;
import com.taobao.alimama.bc.api.AdSDK;
import com.taobao.alimama.bc.service.CommonService;
import com.taobao.tao.remotebusiness.MtopBusiness;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AlibcAdSDKTest {
    private static final String UNION_LINK = "https://s.click.taobao.com/t?e=abc";
    private static final String ITEM = "https://item.taobao.com/item.htm?id=1";

    private final AlibcAdSDK adSDK = new AlibcAdSDK();

    /**
     * Runs before every test, so each one starts from the same host state; the SDK is registered
     * as the ad proxy before init is called.
     */
    @Before
    public void setUpHost() {
        AlibcTradeCommon.context = RuntimeEnvironment.getApplication();
        AlibcTradeCommon.setAppKey("12345678");
        AlibcTaokeParams taokeParams = new AlibcTaokeParams();
        taokeParams.pid = "mm_1_2_3";
        AlibcTradeContext.getInstance().taokeParams = taokeParams;
        AlibcProxy.register(IAlibcAdProxy.class, adSDK);
        adSDK.init();
    }

    @Test
    public void clickIdNeedsTheBuiltParams() {
        assertTrue(adSDK.getClickId(ITEM, true).matches("A22_BC_\\d+"));
        // With the flag false the id is the empty string, not null.
        assertEquals("", adSDK.getClickId(ITEM, false));
    }

    @Test
    public void clickLinkGetsAClickIdOnce() {
        // The service is reached through the AdSDK proxy, so each call runs on the component that
        // a loaded plugin maps CommonService to.
        CommonService service = AdSDK.getService(CommonService.class);
        String link = "https://s.click.taobao.com/t?etype=2&eurl=x";
        // Example: "...?etype=2&eurl=x" becomes "...?etype=2&eurl=x&clickid=A22_CPS_" plus digits;
        // \Q and \E quote the link so its "?" and "." match literally.
        assertTrue(service.handleAdUrl(link).matches("\\Q" + link + "\\E&clickid=A22_CPS_\\d+"));
        // A link that already carries a clickid or an ali_trackid comes back unchanged, so the id
        // is added at most once.
        String tagged = link + "&clickid=A22_CPS_1";
        assertEquals(tagged, service.handleAdUrl(tagged));
        String tracked = link + "&ali_trackid=2:mm_1";
        assertEquals(tracked, service.handleAdUrl(tracked));
    }

    @Test
    public void commitTaokeInfoAnswersWithTheGatewayResult() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("pid", "mm_9");
        Recorder recorder = new Recorder();
        // The result echoes the url, status "1" and an ext JSON whose pid is the passed "mm_9",
        // not the host's "mm_1_2_3".
        adSDK.commitTaokeInfo(ITEM, params, recorder);
        assertEquals(ITEM, recorder.result.get("url"));
        assertEquals("1", recorder.result.get("status"));
        assertEquals("mm_9", new JSONObject(recorder.result.get("ext")).getString("pid"));

        // The Recorder is reused, so its result still holds the first call's map and only the
        // failure is checked.
        adSDK.commitTaokeInfo("", params, recorder);
        assertEquals("29999 taoke url is NULL!!", recorder.failure);

        // Only the next request fails; its code and message reach onFail as "FAIL_SYS_BUSY busy".
        MtopBusiness.failNextRequest("FAIL_SYS_BUSY", "busy");
        adSDK.commitTaokeInfo(ITEM, params, recorder);
        assertEquals("FAIL_SYS_BUSY busy", recorder.failure);
    }

    @Test
    public void unionLinkIsCommittedWithTheTradeContext() throws Exception {
        Recorder recorder = new Recorder();
        // The ext carries sourceType "h5", the host app key and pid, and no recoveryId even though
        // "r1" is passed.
        adSDK.executeConvert(false, "union", UNION_LINK, "r1", recorder);
        assertEquals(UNION_LINK, recorder.result.get("url"));
        JSONObject ext = new JSONObject(recorder.result.get("ext"));
        assertEquals("h5", ext.getString("sourceType"));
        assertEquals("12345678", ext.getString("appkey"));
        assertEquals("mm_1_2_3", ext.getString("pid"));
        assertFalse(ext.has("recoveryId"));
    }

    @Test
    public void otherUrlsAreCommittedForTheirBizTypesOnly() throws Exception {
        Recorder miniapp = new Recorder();
        // On the true path a "detail" page keeps the recovery id, here "r1", in ext.
        adSDK.executeConvert(true, "detail", ITEM, "r1", miniapp);
        assertEquals("r1", new JSONObject(miniapp.result.get("ext")).getString("recoveryId"));

        Recorder h5 = new Recorder();
        // The RouteRequest form with page type "h5" and biz type "shop" gives sourceType "h5" and
        // drops the recovery id.
        adSDK.executeConvert(new RouteRequest("h5", "shop"), ITEM, "r1", h5);
        JSONObject ext = new JSONObject(h5.result.get("ext"));
        assertEquals("h5", ext.getString("sourceType"));
        assertFalse(ext.has("recoveryId"));

        Recorder dropped = new Recorder();
        // A "coupon" biz type is not committed: neither callback fires, so both fields stay null.
        adSDK.executeConvert(true, "coupon", ITEM, "r1", dropped);
        assertNull(dropped.result);
        assertNull(dropped.failure);
    }

    /**
     * Keeps the last success map and the last failure as "code msg"; fields are overwritten, never
     * cleared, between calls.
     */
    private static final class Recorder implements CpsCommitCallback {
        Map<String, String> result;
        String failure;

        @Override
        public void onSuccess(Map<String, String> result) {
            this.result = result;
        }

        @Override
        public void onFail(String code, String msg) {
            failure = code + " " + msg;
        }
    }
}
