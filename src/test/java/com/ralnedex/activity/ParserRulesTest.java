/*
 * Calls each screen's parser directly on hand-built JSON, with the network off so no fetch runs
 * beside it. answer fills every field the list parsers read, with allRecords 31 and a URL-encoded
 * msg, and takes ret, the array's name and its rows as arguments.
 */
package com.ralnedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.ralnedex.R;
import com.ralnedex.model.ApiResponse;
import com.ralnedex.model.IconDetail;
import com.ralnedex.model.KeyValue;
import com.ralnedex.model.StringPair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The rules that the list, detail, notice and goods screens rest on: their answers' parsing. */
@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {
    /** "查询失败", URL-encoded as the server sends msg. */
    private static final String MSG = "%E6%9F%A5%E8%AF%A2%E5%A4%B1%E8%B4%A5";

    @Before
    public void setUp() {
        // Without a network, the screens that AppHost.open builds start no fetch, which leaves
        // their lists to the test alone.
        AppHost.noNetwork();
    }

    private static String answer(String ret, String listName, String row) {
        return "{\"ret\":\"" + ret + "\",\"msg\":\"" + MSG + "\",\"allRecords\":\"31\","
                + "\"logId\":\"L1\",\"remainCount\":\"9\",\"" + listName + "\":[" + row + "]}";
    }

    @Test
    public void pageCountRoundsUpToWholePages() throws Exception {
        SearchListActivity list = AppHost.open(SearchListActivity.class);
        // Replacing 31 with 30 changes only allRecords; at 15 rows a page, 30 records make exactly
        // 2 pages and 31 round up to 3.
        list.parseFirstPage(answer("0", "results", "").replace("31", "30"));
        assertEquals(2, (int) ReflectionHelpers.getField(list, "pageCount"));
        list.parseFirstPage(answer("0", "results", ""));
        assertEquals(3, (int) ReflectionHelpers.getField(list, "pageCount"));
        // The bar title is the keyName extra, two spaces, then the record count.
        assertEquals("星  [共31条]", ((TextView) list.findViewById(R.id.txtBarName)).getText());
    }

    @Test
    public void retOneShowsTheDecodedMsgOnEachParser() throws Exception {
        SearchListActivity list = AppHost.open(SearchListActivity.class);
        // ret 1 makes parseFirstPage return null, yet logId is still stored.
        assertNull(list.parseFirstPage(answer("1", "results", "")));
        assertEquals("L1", list.logId);

        ShadowToast.reset();
        String row = "{\"regNo\":\"1\",\"intCls\":\"9\",\"tmName\":\"a\",\"applicantCn\":\"b\"}";
        // parseResults keeps the row even when ret is 1 and toasts the decoded msg, so a failing
        // answer can still add rows.
        assertEquals(1, list.parseResults(answer("1", "results", row)).size());
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        SearchInfoActivity info = AppHost.open(SearchInfoActivity.class);
        String infoAnswer = "{\"ret\":\"1\",\"msg\":\"" + MSG + "\",\"tmImg\":\"\",\"regNo\":\"7\","
                + "\"intCls\":\"\",\"category\":\"\",\"appDate\":\"\",\"applicantCn\":\"\","
                + "\"addressCn\":\"\",\"announcementIssue\":\"\",\"announcementDate\":\"\","
                + "\"regIssue\":\"\",\"regDate\":\"\",\"privateDate\":\"\",\"flow\":[]}";
        // parseInfo fills the header views whatever ret is, so txtRegNo shows 7 while the flow
        // list comes back empty.
        assertEquals(0, info.parseInfo(infoAnswer).size());
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
        assertEquals("7", ((TextView) info.findViewById(R.id.txtRegNo)).getText());

        ShadowToast.reset();
        AppHost.open(SearchGgActivity.class).parseGgs(answer("1", "ggs", ""));
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        AppHost.open(SearchGoodsActivity.class).parseGoods(answer("1", "goods", ""));
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedFetchLeavesEachListAsItWas() {
        SearchListActivity list = AppHost.open(SearchListActivity.class);
        list.resultList.add(new IconDetail());
        // An empty string is what the tasks get from a failed fetch; onPostExecute then neither
        // clears nor appends, and the adapter still reports the one row.
        new SearchListTask(list).onPostExecute("");
        new SearchListPageTask(list).onPostExecute("");
        assertEquals(1, list.resultList.size());
        assertEquals(1, list.resultAdapter.getCount());

        SearchInfoActivity info = AppHost.open(SearchInfoActivity.class);
        info.infoList.add(new StringPair());
        // Each screen is seeded with one entry first, so a size still equal to 1 shows that
        // nothing was cleared.
        new SearchInfoTask(info).onPostExecute("");
        assertEquals(1, info.infoList.size());

        SearchGgActivity notices = AppHost.open(SearchGgActivity.class);
        ApiResponse notice = new ApiResponse();
        notice.setGgQihao("1200");
        notices.results.add(notice);
        new SearchGgTask(notices).onPostExecute("");
        assertEquals(1, notices.results.size());

        SearchGoodsActivity goods = AppHost.open(SearchGoodsActivity.class);
        goods.goods.add(new KeyValue());
        new SearchGoodsTask(goods).onPostExecute("");
        assertEquals(1, goods.goods.size());
    }
}
