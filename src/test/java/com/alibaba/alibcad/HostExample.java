/*
 * Runs the SDK the way a host would and prints each answer instead of asserting it: host state is
 * set, the SDK is registered as IAlibcAdProxy and initialized, then a click id and two conversions
 * are requested.
 */
package com.alibaba.alibcad;

import com.alibaba.alibcprotocol.base.AlibcTradeContext;
import com.alibaba.alibcprotocol.callback.CpsCommitCallback;
import com.alibaba.alibcprotocol.param.AlibcTaokeParams;
import com.alibaba.alibcprotocol.route.proxy.IAlibcAdProxy;
import com.alibaba.alibcprotocol.route.proxy.impl.AlibcProxy;
import com.alibaba.baichuan.trade.common.AlibcTradeCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Plays the trade host's part: sets up the trade context, loads AlibcAdSDK as its ad proxy and
 * calls it. Run with: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() {
        // Host state goes in before registration and init, in the same order that
        // AlibcAdSDKTest.setUpHost uses.
        AlibcTradeCommon.context = RuntimeEnvironment.getApplication();
        AlibcTradeCommon.setAppKey("12345678");
        AlibcTaokeParams taokeParams = new AlibcTaokeParams();
        taokeParams.pid = "mm_1_2_3";
        AlibcTradeContext.getInstance().taokeParams = taokeParams;
        AlibcAdSDK adSDK = new AlibcAdSDK();
        AlibcProxy.register(IAlibcAdProxy.class, adSDK);
        adSDK.init();

        System.out.println("click id: " + adSDK.getClickId("https://item.taobao.com/item.htm?id=1", true));
        // The union link is passed with a null recovery id, while the miniapp detail page gets
        // "r1".
        adSDK.executeConvert(false, "union", "https://s.click.taobao.com/t?e=abc", null, printer("union link"));
        adSDK.executeConvert(true, "detail", "https://item.taobao.com/item.htm?id=1", "r1", printer("detail on miniapp"));
    }

    /**
     * Each callback prefixes its output with the given name so the two conversions' lines can be
     * told apart.
     */
    private static CpsCommitCallback printer(final String name) {
        return new CpsCommitCallback() {
            @Override
            public void onSuccess(Map<String, String> result) {
                System.out.println(name + ": onSuccess " + result);
            }

            @Override
            public void onFail(String code, String msg) {
                System.out.println(name + ": onFail " + code + " " + msg);
            }
        };
    }
}
