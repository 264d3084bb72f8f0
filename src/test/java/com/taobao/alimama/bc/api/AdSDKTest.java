/*
 * Checks that an AdSDK.getService proxy fails before init and answers after it: the dispatcher is
 * cleared, a call throws "SDK Not initialized!", then AlibcAdSDK.init installs the plugins and the
 * same proxy object serves the call.
 */
package com.taobao.alimama.bc.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.alibaba.alibcad.AlibcAdSDK;
import com.alibaba.baichuan.trade.common.AlibcTradeCommon;
import com.taobao.alimama.bc.service.CommonService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSDKTest {

    /**
     * No plugin maps this interface; its two methods cover an int and a short return.
     */
    interface Unserved {
        int count();
        short size();
    }

    @Test
    public void initInstallsThePluginServices() {
        // InvocationManager is process-wide, so clearing its dispatcher undoes an init left by an
        // earlier test.
        InvocationManager.Holder.INSTANCE.dispatcher = null;
        CommonService service = AdSDK.getService(CommonService.class);
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> service.handleAdUrl("https://item.taobao.com/item.htm?id=1"));
        assertEquals("SDK Not initialized!", e.getMessage());

        AlibcTradeCommon.context = RuntimeEnvironment.getApplication();
        new AlibcAdSDK().init();
        // A plain item url is no click link, so it comes back unchanged.
        assertEquals("https://item.taobao.com/item.htm?id=1",
                service.handleAdUrl("https://item.taobao.com/item.htm?id=1"));
        // An interface that no plugin serves answers the primitive's zero value.
        assertEquals(0, AdSDK.getService(Unserved.class).count());
        assertEquals(0, AdSDK.getService(Unserved.class).size());
    }
}
