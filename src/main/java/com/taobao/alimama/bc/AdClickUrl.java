/*
 * Generates click ids for CPS ad urls. rewriteUrl and extractClickId run the same checks: a url
 * already carrying clickid or ali_trackid is skipped, etype must be "2" with a non-empty eurl, and
 * eads defaults to CPS. rewriteUrl writes the new id into the url, while extractClickId returns
 * the id itself. Each outcome is recorded through both UtTracker and ClickEventReporter; on
 * rejection rewriteUrl returns the input and extractClickId returns null. buildClickId keeps the
 * utdid and its CRC in DeviceIdCache's static fields, so the work is shared across calls.
 */
package com.taobao.alimama.bc;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.alimama.bc.app.AppHelper;
import com.taobao.alimama.bc.app.SdkInfo;
import com.taobao.alimama.bc.util.ClickEventReporter;
import com.taobao.alimama.bc.util.DeviceIdCache;
import com.taobao.alimama.bc.util.UtTracker;
import com.ut.device.UTDevice;

import java.util.Random;
import java.util.zip.CRC32;

public final class AdClickUrl {

    private static final String EURL_PARAM = "eurl";
    private static final String ETYPE_PARAM = "etype";
    private static final String EPID_PARAM = "epid";
    private static final String EADS_PARAM = "eads";
    private static final String ALI_TRACK_ID_PARAM = "ali_trackid";
    private static final String CLICK_ID_PARAM = "clickid";
    private static final String CPS_SOURCE = "CPS";

    /**
     * The instance has no state; every other member is static.
     */
    public static AdClickUrl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns aurl unchanged on every rejection and on any exception, including non-hierarchical
     * urls such as "mailto:x".
     */
    public static String rewriteUrl(String aurl) {
        if (TextUtils.isEmpty(aurl)) {
            return aurl;
        }

        try {
            Uri uri = Uri.parse(aurl);
            if (!uri.isHierarchical()) {
                return aurl;
            }


            String clickid = uri.getQueryParameter(CLICK_ID_PARAM);
            String aliTrackId = uri.getQueryParameter(ALI_TRACK_ID_PARAM);
            // A url that already carries either id is returned as is, so an existing id is never
            // replaced.
            if (!TextUtils.isEmpty(clickid) || !TextUtils.isEmpty(aliTrackId)) {
                UtTracker.track("handle_url_error", "clickid="+clickid+",ali_trackid="+aliTrackId);
                ClickEventReporter.report("handle_url_error", "clickid="+clickid, "ali_trackid="+aliTrackId, "url="+aurl);
                return aurl;
            }

            String etype = uri.getQueryParameter(ETYPE_PARAM);
            String eurl = uri.getQueryParameter(EURL_PARAM);
            // etype must equal "2" exactly. For example, etype=1, or etype=2 with no eurl, returns
            // the original url.
            if (!"2".equals(etype) || TextUtils.isEmpty(eurl)) {
                UtTracker.track("cps_eurl_error", "etype="+etype+",eurl="+eurl);
                ClickEventReporter.report("cps_eurl_error", "url="+aurl);
                return aurl;
            }

            String eads = uri.getQueryParameter(EADS_PARAM);
            if (TextUtils.isEmpty(eads)) {
                eads = CPS_SOURCE;
            }

            String epid = uri.getQueryParameter(EPID_PARAM);
            String clickId = buildClickId(eads);

            // The clickid check above means the parameter is absent or empty at this point, so
            // rewriteUrlQuery takes its append path.
            String eurlWithClickId = rewriteUrlQuery(aurl, CLICK_ID_PARAM, clickId);

            UtTracker.track("cps_click_success", "aurl="+aurl, "clickid="+clickId, "epid="+epid, "eurl="+eurlWithClickId);
            ClickEventReporter.report("cps_click_success", "aurl="+aurl, "clickid="+clickId, "epid="+epid, "eurl="+eurlWithClickId);
            return eurlWithClickId != null ? eurlWithClickId : aurl;
        } catch (Exception e) {
            UtTracker.track("parse_url_error", "e="+e.getMessage(), "url="+aurl);
            ClickEventReporter.report("parse_url_error", "e="+e.getMessage(), "url="+aurl);
            return aurl;
        }

    }

    /**
     * Applies rewriteUrl's checks but returns null where rewriteUrl returns aurl. The new id is
     * not written into any url.
     */
    public static String extractClickId(String aurl) {
        if (TextUtils.isEmpty(aurl)) {
            return null;
        }

        try {
            Uri uri = Uri.parse(aurl);
            if (!uri.isHierarchical()) {
                return null;
            }


            String clickid = uri.getQueryParameter(CLICK_ID_PARAM);
            String aliTrackId = uri.getQueryParameter(ALI_TRACK_ID_PARAM);
            if (!TextUtils.isEmpty(clickid) || !TextUtils.isEmpty(aliTrackId)) {
                UtTracker.track("handle_url_error", "clickid="+clickid+",ali_trackid="+aliTrackId);
                ClickEventReporter.report("handle_url_error", "clickid="+clickid, "ali_trackid="+aliTrackId, "url="+aurl);
                return null;
            }

            String etype = uri.getQueryParameter(ETYPE_PARAM);
            String eurl = uri.getQueryParameter(EURL_PARAM);
            if (!"2".equals(etype) || TextUtils.isEmpty(eurl)) {
                UtTracker.track("cps_eurl_error", "etype="+etype+",eurl="+eurl);
                ClickEventReporter.report("cps_eurl_error", "url="+aurl);
                return null;
            }

            String eads = uri.getQueryParameter(EADS_PARAM);
            if (TextUtils.isEmpty(eads)) {
                eads = CPS_SOURCE;
            }

            String epid = uri.getQueryParameter(EPID_PARAM);
            String clickId = buildClickId(eads);

            UtTracker.track("cps_click_success", "aurl="+aurl, "clickid="+clickId, "epid="+epid);
            ClickEventReporter.report("cps_click_success", "aurl="+aurl, "clickid="+clickId, "epid="+epid);

            return clickId;
        } catch (Exception e) {
            UtTracker.track("parse_url_error", "e="+e.getMessage(), "url="+aurl);
            ClickEventReporter.report("parse_url_error", "e="+e.getMessage(), "url="+aurl);
            return null;
        }
    }

    /**
     * The id is PREFIX + eads + "_" followed by the CRC, the current millis and a random 0 to
     * 9999, all concatenated as decimal text with no separators, so its length varies. For
     * example, eads BC, CRC 12345, millis 1000 and random 42 give PREFIX + "BC_12345100042".
     */
    private static String buildClickId(String eads) {
        StringBuilder sb = new StringBuilder();
        sb.append(SdkInfo.Prefix.PREFIX).append(eads).append("_");

        // CRC32 of the device utdid, computed once and cached
        if (DeviceIdCache.crcId == null) {
            CRC32 crc = new CRC32();

            // The utdid is fetched only while it is not yet cached and an application is
            // available.
            if(DeviceIdCache.utdid == null && AppHelper.getApplication() != null) {
                DeviceIdCache.utdid = UTDevice.getUtdid(AppHelper.getApplication());
            }

            // getBytes uses the platform default charset. CRC32 returns an unsigned 32-bit value
            // as a long, which is at most 10 decimal digits.
            crc.update(DeviceIdCache.utdid.getBytes());
            DeviceIdCache.crcId = String.valueOf(crc.getValue());
        }

        sb.append(DeviceIdCache.crcId + System.currentTimeMillis() + new Random().nextInt(10000));

        return sb.toString();
    }

    /**
     * When param is absent or empty, it is appended through Uri.Builder. Otherwise the text
     * "param=old" is replaced by plain string replace, which changes every occurrence of that
     * substring in the whole url.
     */
    private static String rewriteUrlQuery(String urlString, String param, String value) {
        if (TextUtils.isEmpty(urlString)) {
            return urlString;
        }

        Uri uri = Uri.parse(urlString);
        if (!uri.isHierarchical()) {
            return urlString;
        }

        String oldValue = uri.getQueryParameter(param);
        if (TextUtils.isEmpty(oldValue)) {
            Uri.Builder uriBuilder = uri.buildUpon();

            String path = uri.getPath();
            if (path == null || path.length() == 0) {
                uriBuilder.appendPath("");
            }

            return uriBuilder.appendQueryParameter(param, value).build().toString();
        }

        String oldQuery = String.format("%s=%s", param, oldValue);
        String newQuery = String.format("%s=%s", param, value);
        return urlString.replace(oldQuery, newQuery);
    }

    /**
     * INSTANCE is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    public static final class InstanceHolder {
        public static volatile AdClickUrl INSTANCE = new AdClickUrl();

        private InstanceHolder() {}
    }
}
