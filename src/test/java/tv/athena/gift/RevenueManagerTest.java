/*
 * Runs the gift SDK for app id 5 under Robolectric against a revenue server registered in-process
 * for app 0. The single test checks three steps in order. A balance query gets the server's reply.
 * A broadcast pushed after subscribing reaches a gift event callback. Once the server is
 * unregistered, the same query fails with code -500. settle runs between the steps so that work
 * posted to the main looper happens before each assertion.
 */
package tv.athena.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.mobile.ContextHelper;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint16;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import param.MyBalanceParam;
import tv.athena.gift.api.MiddleRevenueConfig;
import tv.athena.gift.core.IRevenue;
import tv.athena.gift.core.giftapi.AbsGiftEventCallback;
import tv.athena.gift.core.giftapi.IGiftRequestCallback;
import tv.athena.gift.core.giftapi.bean.GiftFailReason;
import tv.athena.gift.core.giftapi.bean.RefreshPropsListEvent;
import tv.athena.gift.core.giftapi.callbackresult.MyBalanceResult;
import tv.athena.live.streambase.services.revenue.RevenueService;

/** The gift SDK started for an app id: a balance query answered by the revenue server, a room broadcast, a query nothing serves. */
@RunWith(RobolectricTestRunner.class)
public class RevenueManagerTest {
    /**
     * Always takes about one second: 20 rounds of a 50 ms sleep, each followed by running what is
     * queued on the main looper. It does not stop early once a result is in.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Stores a success as the result object and a failure as the text "fail <code>", so one
     * reference can be checked for either outcome; the failure reason is dropped.
     */
    private static IGiftRequestCallback<MyBalanceResult> into(AtomicReference<Object> got) {
        return new IGiftRequestCallback<MyBalanceResult>() {
            public void onSuccess(MyBalanceResult r) {
                got.set(r);
            }

            public void onFail(int code, GiftFailReason reason) {
                got.set("fail " + code);
            }
        };
    }

    @Test
    public void startedSdkQueriesTheServerAndHandsOnBroadcasts() throws Exception {
        // the replacement revenue server answers the balance query (cmd 1005) with its reply (2005)
        RevenueService.getInstance().registerServer(0, packet -> {
            byte[] all = packet.toBytes();
            // Skips the 15-byte header and reads the rest as UTF-8 JSON whose payload field holds
            // the request as a JSON string.
            JSONObject pkt = new JSONObject(new String(Arrays.copyOfRange(all, 15, all.length), StandardCharsets.UTF_8));
            JSONObject req = new JSONObject(pkt.getString("payload"));
            // Any command other than the balance query gets no reply.
            if (req.getInt("cmd") != 1005) {
                return null;
            }
            JSONObject rep = new JSONObject();
            rep.put("cmd", 2005);
            // The reply echoes the request's seq beside cmd 2005 (1005 + 1000) and result 1.
            rep.put("seq", req.getString("seq"));
            rep.put("result", 1);
            rep.put("balance", 12.5);
            return rep.toString().getBytes(StandardCharsets.UTF_8);
        });
        ContextHelper.init(RuntimeEnvironment.getApplication());
        // App id 5 is the number the subscription below uses and the first value packed into the
        // broadcast.
        IRevenue revenue = RevenueManager.instance().addRevenueConfig(
                new MiddleRevenueConfig.MiddleRevenueConfigBuilder().setAppId(5).setUseChannel(1).build());
        assertNotNull(revenue);
        MyBalanceParam param = new MyBalanceParam();
        param.uid = 7;
        AtomicReference<Object> balance = new AtomicReference<>();
        revenue.getGiftService().queryMyBalance(param, into(balance));
        settle();
        // If the check fails, its message shows what arrived instead, such as null or "fail -500".
        assertTrue(String.valueOf(balance.get()), balance.get() instanceof MyBalanceResult);

        AtomicReference<Object> refresh = new AtomicReference<>();
        revenue.getGiftService().addGiftEventCallback(new AbsGiftEventCallback() {
            @Override
            public void onRefreshPropsListEvent(int appId, int channel, RefreshPropsListEvent e) {
                refresh.set(e);
            }
        });
        RevenueManager.instance().subscribeBroadcast(5, 100, 200);
        Pack pack = new Pack();
        // Two 16-bit values, 5 then 3, followed by the JSON text; 4042453859 is passed to
        // broadcast as given.
        pack.push(new Uint16(5)).push(new Uint16(3)).push("{\"a\":1}");
        RevenueService.getInstance().broadcast(0, 4042453859L, pack.toBytes());
        settle();
        // Checks only that some refresh event arrived, not its content.
        assertNotNull(refresh.get());

        // With app 0's server gone nothing answers the query, and the test expects onFail with
        // -500.
        RevenueService.getInstance().unregisterServer(0);
        AtomicReference<Object> unserved = new AtomicReference<>();
        revenue.getGiftService().queryMyBalance(param, into(unserved));
        settle();
        assertEquals("fail -500", unserved.get());
    }
}
