/*
 * Starts a stats server per test, points RemoteAgent at its URL and collects every error RxJava
 * reports through a plugin handler. One test drives the main and purchase screens and waits for
 * the three events to arrive. Another calls Remote and ResultFunc1 directly to see how answers and
 * failures turn into AwesomeSubscriber callbacks. The last stops the server first and checks the
 * main screen still reaches RESUMED with a single connection error recorded.
 */
package com.melnemex.guitartuner.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSONException;
import com.melnemex.guitartuner.Constants;
import com.melnemex.guitartuner.R;
import com.melnemex.guitartuner.net.AwesomeSubscriber;
import com.melnemex.guitartuner.net.BaseResponse;
import com.melnemex.guitartuner.net.LocalThrowable;
import com.melnemex.guitartuner.net.Remote;
import com.melnemex.guitartuner.net.RemoteAgent;
import com.melnemex.guitartuner.net.ResultFunc1;
import com.melnemex.guitartuner.ui.MainActivity;
import com.melnemex.guitartuner.ui.PurchaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.observers.TestSubscriber;
import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;
import stats.StatsServer;

/** Usage events: the screens post open, sellpage and click_buy; failures are dropped quietly. */
@RunWith(RobolectricTestRunner.class)
public class UsageEventsTest {

    /**
     * A fresh server per test, so events() holds only the posts of that test.
     */
    private StatsServer server;
    /** Errors that reached a subscriber (RxJava reports each to the plugin handler first). */
    private final List<Throwable> errors = new CopyOnWriteArrayList<>();
    /** What an AwesomeSubscriber was told: "next", "done" or "error code info". */
    private final List<String> told = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StatsServer.start(0);
        RemoteAgent.getInstance().initApi(server.url());
        // Both flags are cleared so every screen here starts as a free user, which the path
        // through the start button to the purchase screen relies on.
        Constants.isPurchase = false;
        Constants.isAdVip = false;
        // Reset before registering, because RxJavaPlugins accepts only one error handler and would
        // still hold the one from an earlier test.
        RxJavaPlugins.getInstance().reset();
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                errors.add(e);
            }
        });
    }

    @After
    public void tearDown() {
        // Cleared so the next test can register its own handler.
        RxJavaPlugins.getInstance().reset();
        server.stop();
    }

    @Test
    public void screensPostOpenSellpageAndClickBuy() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_start).performClick();
        PurchaseActivity buy = Robolectric.buildActivity(PurchaseActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        buy.findViewById(R.id.tv_continue).performClick();
        // For each key the pattern needs an event line holding the sub_type token and key=<key> as
        // whole words, in any order through the lookaheads, plus an event_time in TimeUtil's
        // yyyy-MM-dd HH:mm:ss form; "key=open" passes but "key=opened" fails, since a space or the
        // line end must follow.
        for (String key : new String[]{"open", "sellpage", "click_buy"}) {
            String re = "event(?=.* sub_type=tyqapk( |$))(?=.* key=" + key
                    + "( |$)).* event_time=\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d( .*|$)";
            // Events can arrive after the clicks return, so each key is awaited rather than read
            // once.
            assertTrue(key + " in " + server.events(),
                    await(() -> server.events().stream().anyMatch(l -> l.matches(re))));
        }
    }

    @Test
    public void answersReachTheSubscriberAsNextOrQuietError() {
        // The assertions below read told straight after subscribe, so they depend on both calls
        // having finished by then.
        Remote.getInstance().buriedPoint("open").subscribe(recorder());
        Remote.getInstance().buriedPoint("").subscribe(recorder()); // the server refuses: code 400
        // The refused request reaches _onError with code 2001 and empty info rather than the
        // server's 400, and no "done" follows it; it stores no event, so the server keeps only
        // one.
        assertEquals("[next, done, error 2001 ]", told.toString());
        assertEquals(1, server.events().size());
        // ResultFunc1: success gives the data, any other code a LocalThrowable with code and info.
        BaseResponse<String> r = new BaseResponse<>();
        r.setCode(BaseResponse.SUCCESS_CODE);
        r.setData("d");
        // single() fails unless the success path emits exactly one item.
        assertEquals("d", new ResultFunc1<String>().call(r).toBlocking().single());
        r.setCode(400);
        r.setInfo("missing field: key");
        TestSubscriber<String> ts = new TestSubscriber<>();
        new ResultFunc1<String>().call(r).subscribe(ts);
        LocalThrowable t = (LocalThrowable) ts.getOnErrorEvents().get(0);
        assertEquals(400, t.code);
        assertEquals("missing field: key", t.info);
        // A parse failure is the one error with a message.
        recorder().onError(new JSONException("x"));
        // Index 3 comes after next, done and the error from the refused request.
        assertEquals("error 2001 Data parsing error.", told.get(3));
    }

    @Test
    public void withoutServerTheScreenGoesOn() {
        // Stopped before the screen exists, so its open event can only fail to connect.
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The error may arrive after setup returns, so it is awaited.
        assertTrue(await(() -> !errors.isEmpty()));
        // Only the refused connection itself: nothing thrown on by the subscriber.
        assertTrue(errors.toString(), errors.size() == 1 && errors.get(0) instanceof ConnectException);
        assertEquals(Lifecycle.State.RESUMED, main.getLifecycle().getCurrentState());
    }

    /**
     * Each call builds a new subscriber that appends its callbacks to told in order.
     */
    private AwesomeSubscriber<Void> recorder() {
        return new AwesomeSubscriber<Void>() {
            @Override
            public void _onError(int code, String info) {
                told.add("error " + code + " " + info);
            }

            @Override
            public void _onNext(Void info) {
                told.add("next");
            }

            @Override
            public void _onCompleted() {
                told.add("done");
            }
        };
    }

    /** Idles the main looper with short pauses until done() holds, for at most 10 s. */
    private static boolean await(Callable<Boolean> done) {
        // 200 rounds with 50 ms pauses give the 10 s limit; done() is checked right after each
        // idle, so a condition already true returns without sleeping, and any exception from
        // done() or the sleep comes out as a RuntimeException.
        try {
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call()) return true;
                Thread.sleep(50);
            }
            return false;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
