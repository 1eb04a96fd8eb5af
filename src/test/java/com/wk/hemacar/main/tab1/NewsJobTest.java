/*
 * Robolectric tests for the news screens. Each test asks the server for the expected list with a
 * direct /bussnews/bussNewsList post, using the same page size (Constants.ROWS) and a type. It
 * then waits until the screen's adapter holds that many items. The list tabs are also checked for
 * stopping at the end text after a pull-up.
 */
package com.wk.hemacar.main.tab1;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.main.tab1.data.activity.NewsDetailActivity;
import com.wk.hemacar.main.tab1.data.activity.NewsListActivity;
import com.wk.hemacar.main.tab1.data.fragment.BlankFragment1;
import com.wk.hemacar.main.tab1.data.fragment.BlankFragment2;
import com.wk.hemacar.main.tab1.data.fragment.BlankFragment3;
import com.wk.hemacar.main.tab1.data.fragment.BlankFragment4;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.wk.hemacar.utils.Constants;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

/** The news lists (NewsActivity, BlankFragment1..4 in NewsListActivity) and an article (NewsDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class NewsJobTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    private static JSONArray news(String type) throws Exception {
        // Page 1 with Constants.ROWS rows and no token, the same request the screens make for that
        // type.
        return Session.post("/bussnews/bussNewsList", null, "pageIndex", "1", "rows", String.valueOf(Constants.ROWS), "type", type).getJSONArray("data");
    }

    @Test
    public void campusNoticesListOpensTheArticle() throws Exception {
        Activity list = Screens.start(new Intent(app, NewsActivity.class));
        // Type "1" is the list NewsActivity shows; the count and the first title are compared with
        // it.
        JSONArray expected = news("1");
        ListView rows = list.findViewById(R.id.mListView);
        Screens.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == expected.length());
        assertEquals(expected.length(), rows.getAdapter().getCount());
        String title = expected.getJSONObject(0).getString("title");
        assertNotNull(Screens.find(list.getWindow().getDecorView(), title));

        // Opening the first row must show that row's title, publish time and article body.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity article = Screens.next();
        assertTrue(article instanceof NewsDetailActivity);
        Screens.until(() -> title.equals(((TextView) article.findViewById(R.id.tv_titletitle)).getText().toString()));
        assertEquals(title, ((TextView) article.findViewById(R.id.tv_titletitle)).getText().toString());
        assertEquals(expected.getJSONObject(0).getString("publishTime"), ((TextView) article.findViewById(R.id.tv_publishTime)).getText().toString());
        // The body is trimmed before comparing, so only surrounding whitespace may differ.
        assertEquals("图书馆开放时间延长至22点。", ((TextView) article.findViewById(R.id.tv_content)).getText().toString().trim());
    }

    @Test
    public void eachListTabShowsItsTypeAndStopsAfterAShortPage() throws Exception {
        ActivityController<NewsListActivity> screen = Robolectric.buildActivity(NewsListActivity.class).setup();
        FragmentActivity host = screen.get();
        Class<?>[] pages = {BlankFragment1.class, BlankFragment2.class, BlankFragment3.class, BlankFragment4.class};
        // Parallel to pages: fragment i shows news of types[i]; the last two tabs both use type
        // "4".
        String[] types = {"3", "5", "4", "4"};
        for (int i = 0; i < pages.length; i++) {
            ((ViewPager) host.findViewById(R.id.viewPager)).setCurrentItem(i);
            Screens.loaded();   // the first page
            Fragment page = null;
            // Finds page i's fragment among those the manager holds; the last match wins.
            for (Fragment f : host.getSupportFragmentManager().getFragments()) if (pages[i].isInstance(f)) page = f;
            PullLoadMoreRecyclerView view = page.getView().findViewById(R.id.pullLoadMoreRecyclerView);
            JSONArray expected = news(types[i]);
            Screens.until(() -> view.getRecyclerView().getAdapter() != null
                    && view.getRecyclerView().getAdapter().getItemCount() == expected.length());
            RecyclerView.Adapter<?> adapter = view.getRecyclerView().getAdapter();
            assertEquals(types[i], expected.length(), adapter.getItemCount());
            ((PullLoadMoreRecyclerView.PullLoadMoreListener) page).onLoadMore();
            View end = Screens.find(view, "没有更多数据了");
            assertEquals(expected.length(), adapter.getItemCount());
            assertNotNull(end);
        }

        // a pull-up at the end, then the screen is left before the end-of-list text's second is up
        for (Fragment f : host.getSupportFragmentManager().getFragments())
            if (f instanceof BlankFragment4) ((PullLoadMoreRecyclerView.PullLoadMoreListener) f).onLoadMore();
        screen.pause().stop().destroy();
        Screens.wait(1500);
    }
}
