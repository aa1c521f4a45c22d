/*
 * Each test runs the app from the launcher against ApiStandIn, which serves stubs/trademarks.json
 * and keeps every request in standIn.requests. setUp waits until Constants.apiKey is non-empty, so
 * every search carries credentials, and tearDown stops the server. The helpers work the widgets
 * the way a user would, then poll with AppHost.waitFor while background tasks post their results
 * to the main looper, and they read rows by asking the list's adapter for a fresh view.
 */
package com.ralnedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnedex.R;
import com.ralnedex.stubs.ApiStandIn;
import com.ralnedex.util.Constants;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Every screen from the search form on, each run from the launcher against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    private ApiStandIn standIn;
    private IconSearchActivity form;

    @Before
    public void setUp() throws Exception {
        standIn = AppHost.startStandIn();
        form = AppHost.launch();
        AppHost.waitFor(() -> !Constants.apiKey.isEmpty());
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * Selects spinner positions, types the keyword and taps search, then waits for rows or for a
     * toast, because an empty or failed search shows a toast instead of rows.
     */
    private SearchListActivity search(int type, int intCls, String keyword) throws Exception {
        ((Spinner) form.findViewById(R.id.spinnerType1)).setSelection(type);
        ((Spinner) form.findViewById(R.id.spinnerType2)).setSelection(intCls);
        EditText edit = form.findViewById(R.id.edtSearchName);
        edit.requestFocus();
        edit.setText(keyword);
        form.findViewById(R.id.btnSearch).performClick();
        SearchListActivity list = AppHost.next(form, SearchListActivity.class);
        AppHost.waitFor(() -> !list.resultList.isEmpty()
                || ShadowToast.getTextOfLatestToast() != null);
        return list;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // getView with a null convertView inflates a fresh row, so its text can be read even
        // though the ListView has not laid it out.
        return list.getAdapter().getView(position, null, list);
    }

    private static void tap(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // performItemClick calls the list's item-click listener with that row, position and id, as
        // a tap would.
        list.performItemClick(row(activity, listId, position), position, position);
    }

    /** Ends a scroll with the list resting on its last row, as the framework reports it. */
    private static void scrollToEnd(ListView list) {
        // setSelection brings the last row into view and the 100 ms idle lets layout settle so
        // getLastVisiblePosition reports it; the stored scroll listener is then called by
        // reflection because no real fling takes place.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AbsListView.OnScrollListener listener =
                ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Searches 星光 at spinner positions 0 and 0, opens the first result's detail and waits until
     * its flow list has entries.
     */
    private SearchInfoActivity detailOfFirstStar() throws Exception {
        SearchListActivity list = search(0, 0, "星光");
        tap(list, R.id.lsvSearch, 0);
        SearchInfoActivity info = AppHost.next(list, SearchInfoActivity.class);
        AppHost.waitFor(() -> !info.infoList.isEmpty());
        return info;
    }

    private static int pixel(ImageView view) {
        // Reads one pixel of the shown bitmap; the tests compare it with the color of the image
        // the server sends.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
    }

    @Test
    public void formSendsTypeAndClassAndListsTheMatches() throws Exception {
        // The first row's class cell wraps the intCls number in 第…类, and its company cell shows
        // applicantCn.
        SearchListActivity list = search(2, 30, "红日");

        assertEquals("红日  [共5条]", text(list, R.id.txtBarName));
        assertEquals(5, list.resultList.size());
        View first = row(list, R.id.lsvSearch, 0);
        assertEquals("星辰", text(first, R.id.txtKeyWord));
        assertEquals("10000014", text(first, R.id.txtKeyNo));
        assertEquals("第30类", text(first, R.id.txtKeyType));
        assertEquals("北京红日食品有限公司", text(first, R.id.txtCompany));
    }

    @Test
    public void noMatchAndRefusedSearchToast() throws Exception {
        // Class position 9 with 红日 matches nothing in the fixture, so the answer has no rows and
        // the no-data toast appears.
        search(0, 9, "红日");
        assertEquals("查无数据，请更换查询关键词再查！", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // A wrong apiKey makes the server refuse the search; the app reports it with the
        // network-error toast and lists nothing.
        Constants.apiKey = "wrong";
        SearchListActivity refused = search(0, 0, "星");
        assertEquals("发生网络错误，请重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.resultList.isEmpty());
    }

    @Test
    public void scrollingToTheLastRowLoadsTheNextPageUntilTheLast() throws Exception {
        SearchListActivity list = search(0, 0, "星");
        // The first page holds 15 rows, the pageSize sent with every search.
        assertEquals(15, list.resultList.size());
        ListView listView = list.findViewById(R.id.lsvSearch);

        scrollToEnd(listView);
        // The fixture has 18 matches for 星, so page 2 brings the last three rows.
        AppHost.waitFor(() -> list.resultList.size() == 18);
        assertTrue(standIn.requests.get(standIn.requests.size() - 1)
                .endsWith("logId=" + list.logId + "&pageSize=15&pageNo=2"));
        assertEquals("星雨", text(row(list, R.id.lsvSearch, 17), R.id.txtKeyWord));

        // 18 records make two pages of 15, so the second scroll asks for a page past pageCount,
        // which loadNextPage does not fetch.
        int requests = standIn.requests.size();
        scrollToEnd(listView);
        assertFalse(list.progressDialog.isShowing());
        // idle runs anything still queued, so a late request would show up in the count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(requests, standIn.requests.size());
        assertEquals(18, list.resultList.size());
    }

    @Test
    public void tappingARowShowsTheDetailAndFlow() throws Exception {
        // Every header field comes from the info answer for 10000001; the use period joins two
        // dates with 至.
        SearchInfoActivity info = detailOfFirstStar();

        assertEquals("星光", text(info, R.id.txtBarName));
        assertEquals("10000001", text(info, R.id.txtRegNo));
        assertEquals("9", text(info, R.id.txtCurrentState));
        assertEquals("科学仪器", text(info, R.id.txtShopType));
        assertEquals("2010-03-01", text(info, R.id.txtDate));
        assertEquals("上海星河电子有限公司", text(info, R.id.txtChineseName));
        assertEquals("上海市浦东新区张江路100号", text(info, R.id.txtAddress));
        assertEquals("1200", text(info, R.id.txtFirstDateNo));
        assertEquals("2010-11-01", text(info, R.id.txtFirstDate));
        assertEquals("1212", text(info, R.id.txtRegDateNo));
        assertEquals("2011-02-01", text(info, R.id.txtRegDate));
        assertEquals("2011-02-01 至 2021-02-01", text(info, R.id.txtUseDate));
        assertEquals(3, info.infoList.size());
        // Row 1 is the second of the three flow entries; each flow row shows a date and a flow
        // name.
        View flow = row(info, R.id.lsvSearchInfo, 1);
        assertEquals("2010-11-01", text(flow, R.id.txtDate));
        assertEquals("初审公告", text(flow, R.id.txtFlowName));
    }

    @Test
    public void imageTabShowsTheTrademarkImageAndBackClosesIt() throws Exception {
        SearchInfoActivity info = detailOfFirstStar();
        // The image tab starts InfoImgActivity, which sets its drawable only after the picture has
        // loaded, hence the wait.
        info.findViewById(R.id.linLayImg).performClick();
        InfoImgActivity image = AppHost.next(info, InfoImgActivity.class);
        AppHost.waitFor(() -> image.imageView.getDrawable() != null);

        assertEquals(0xFF1565C0, pixel(image.imageView));
        // Back only finishes the activity, so isFinishing is true right after the click.
        image.findViewById(R.id.btnBack).performClick();
        assertTrue(image.isFinishing());
    }

    @Test
    public void noticeTabListsNoticesAndANoticeOpensItsZoomablePage() throws Exception {
        SearchInfoActivity info = detailOfFirstStar();
        info.findViewById(R.id.linLayAnnounce).performClick();
        SearchGgActivity notices = AppHost.next(info, SearchGgActivity.class);
        AppHost.waitFor(() -> !notices.results.isEmpty());

        // The bar shows the number of notices in the gg answer; each row wraps qihao and page in
        // 第…期 and 第…页.
        assertEquals("商标公告  (共3条)", text(notices, R.id.txtBarName));
        View first = row(notices, R.id.lsvSearchGg, 0);
        assertEquals("2010-11-01", text(first, R.id.txtDate));
        assertEquals("第1200期", text(first, R.id.txtQiHao));
        assertEquals("初步审定公告", text(first, R.id.txtName));
        assertEquals("第100页", text(first, R.id.txtPage));
        assertEquals("第1240期[增刊]", text(row(notices, R.id.lsvSearchGg, 2), R.id.txtQiHao));

        tap(notices, R.id.lsvSearchGg, 2);
        GgImgActivity page = AppHost.next(notices, GgImgActivity.class);
        AppHost.waitFor(() -> page.imageView.getDrawable() != null);
        assertEquals(0xFF1565C0, pixel(page.imageView));
        assertTrue(standIn.requests.get(standIn.requests.size() - 1).endsWith("&qh=-1240&page=12"));

        float[] values = new float[9];
        // Drag trace: a down at (100, 100) and a move to (130, 140) translate the saved matrix by
        // (30, 40) from an untranslated start.
        touch(page.imageView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(page.imageView, MotionEvent.ACTION_MOVE, 130, 140);
        touch(page.imageView, MotionEvent.ACTION_UP, 130, 140);
        page.imageView.getImageMatrix().getValues(values);
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(40f, values[Matrix.MTRANS_Y], 0.01f);

        // A fresh down copies the dragged matrix as the new baseline; fingers at x 100 and 300 are
        // 200 apart, then 400 apart, so the scale is 2 about (200, 100).
        touch(page.imageView, MotionEvent.ACTION_DOWN, 100, 100);
        // Pointer index 1 sits in the action's index bits, and getActionMasked strips it back to
        // ACTION_POINTER_DOWN.
        pinch(page.imageView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200);
        pinch(page.imageView, MotionEvent.ACTION_MOVE, 400);
        page.imageView.getImageMatrix().getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0.01f);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The six-argument obtain builds a one-pointer event at (x, y) with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Two fingers, at x 100 and 100 + spread, on one line. */
    private static void pinch(View view, int action, float spread) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100 + i * spread;
            coords[i].y = 100;
        }
        long now = SystemClock.uptimeMillis();
        // Two pointers with ids 0 and 1; the two 1s are the x and y precisions, and the zeros are
        // meta state, buttons, device, edge flags, source and flags.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1,
                1, 0, 0, 0, 0));
    }

    @Test
    public void goodsTabListsTheGoods() throws Exception {
        SearchInfoActivity info = detailOfFirstStar();
        info.findViewById(R.id.linLayService).performClick();
        SearchGoodsActivity goods = AppHost.next(info, SearchGoodsActivity.class);
        AppHost.waitFor(() -> !goods.goods.isEmpty());

        // Each goods row shows a code and a name, read from the goods answer.
        assertEquals(3, goods.goods.size());
        View first = row(goods, R.id.lsvSearchGoods, 0);
        assertEquals("0901---", text(first, R.id.txtGoodsCode));
        assertEquals("计算机", text(first, R.id.txtGoodsName));
        goods.findViewById(R.id.btnBack).performClick();
        assertTrue(goods.isFinishing());
    }

    @Test
    public void pressingATabSwapsItsLookAndWithoutTmImgEveryTabFails() throws Exception {
        AppHost.noNetwork();
        SearchInfoActivity info = AppHost.open(SearchInfoActivity.class);
        // Each entry lists a tab's layout, icon and label ids, then its normal and pressed
        // backgrounds.
        int[][] tabs = {{R.id.linLayImg, R.id.imvImg, R.id.txtImg, R.drawable.tupianbtn,
                R.drawable.tupianbtn_focus},
                {R.id.linLayAnnounce, R.id.imvAnnounce, R.id.txtAnnounce, R.drawable.gonggaobtn,
                        R.drawable.gonggaobtn_focus},
                {R.id.linLayService, R.id.imvService, R.id.txtService, R.drawable.chanpinbtn,
                        R.drawable.chanpinbtn_focus}};
        for (int[] tab : tabs) {
            View layout = info.findViewById(tab[0]);
            ImageView icon = info.findViewById(tab[1]);
            TextView label = info.findViewById(tab[2]);
            // onTouch is called directly with built events, so the pressed and released looks can
            // be checked without a real touch sequence.
            info.onTouch(layout, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertEquals(tab[4], shadowOf(icon.getBackground()).getCreatedFromResId());
            assertEquals(info.getResources().getColor(R.color.bottom), label.getCurrentTextColor());
            info.onTouch(layout, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            assertEquals(tab[3], shadowOf(icon.getBackground()).getCreatedFromResId());
            assertEquals(info.getResources().getColor(R.color.white), label.getCurrentTextColor());

            ShadowToast.reset();
            // The screen was opened offline and never loaded its detail, so the click only toasts
            // a data failure and starts no screen.
            layout.performClick();
            assertEquals("查询数据失败！", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(info).getNextStartedActivity());
        }
    }

    @Test
    public void withoutNetworkEveryScreenSaysSoAndFetchesNothing() throws Exception {
        int requests = standIn.requests.size();
        AppHost.noNetwork();
        Class<?>[] screens = {SearchListActivity.class, SearchInfoActivity.class,
                InfoImgActivity.class, SearchGgActivity.class, GgImgActivity.class,
                SearchGoodsActivity.class};
        for (Class<?> screen : screens) {
            ShadowToast.reset();
            // Each screen shows the network-failure toast by itself, given the extras that
            // AppHost.open supplies.
            AppHost.open(screen.asSubclass(Activity.class));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screen.getSimpleName(), "网络连接失败，请检查你的网络设置",
                    ShadowToast.getTextOfLatestToast());
        }
        // The pause gives any background request that did start time to reach the server before
        // the count is compared.
        Thread.sleep(200);
        assertEquals(requests, standIn.requests.size());

        InfoImgActivity image = AppHost.open(InfoImgActivity.class);
        // InfoImgActivity shows no progress dialog when it fetches nothing, and its back button
        // still closes it.
        assertFalse(image.progressDialog.isShowing());
        image.findViewById(R.id.btnBack).performClick();
        assertTrue(image.isFinishing());
    }

    @Test
    public void firstBackOnTheSearchScreenAsksForASecond() {
        // A single back press only shows a toast; the activity stays open and waits for a second
        // press.
        form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_BACK));
        assertEquals("请再按一次返回退出！", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
