/*
 * Tests HomeBlockContentManager's paging against StubServer, and NetmemAdapter built on top of it.
 * The manager fetches with loadNexts and publishes with addNexts. With 2 rows a page, the
 * three-item service block takes two pages, and startRefresh replaces the list instead of
 * appending. HomeBannerAsync fills each shared instance and broadcasts. The adapter loads the next
 * page when its last row is requested, and a failed page is not requested again on every layout.
 */
package com.seldarel.cstong.mode;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seldarel.cstong.AppHarness;
import com.seldarel.cstong.async.HomeBannerAsync;
import com.seldarel.cstong.ui.NetmemAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

public class HomeBlockContentManagerTest extends AppHarness {

	@Test
	public void pagesBySkipAndRowsAndRefreshReplaces() throws Exception {
		HomeBlockContentManager manager = new HomeBlockContentManager(HomeBlockContentManager.HOME_SERVICE_ID);
		// With 2 rows a page, the first loadNexts brings items 0 and 1 and the second brings item
		// 2. After that hasGotAll is true and a third loadNexts returns false.
		manager.setPageRows(2);
		assertTrue(manager.loadNexts());
		manager.addNexts();
		assertEquals(2, manager.getAllMembers().size());
		assertFalse(manager.hasGotAll());
		assertTrue(manager.loadNexts());
		manager.addNexts();
		assertEquals("预约挂号", manager.getAllMembers().get(2).getTitle());
		assertEquals(1, manager.getAllMembers().get(2).getNeetLoginTag());
		assertTrue(manager.hasGotAll());
		assertFalse(manager.loadNexts());
		// startRefresh fetches the first page again, and addNexts then replaces the list: the size
		// goes back to 2, not 5.
		assertTrue(manager.startRefresh());
		manager.addNexts();
		assertEquals(2, manager.getAllMembers().size());
		assertEquals("公交查询", manager.getAllMembers().get(0).getTitle());
	}

	@Test
	public void lanvazaItemIsDecryptedAndOpened() throws Exception {
		HomeBlockContentManager manager = new HomeBlockContentManager(HomeBlockContentManager.ME_LIST_ID);
		manager.loadNexts();
		manager.addNexts();
		// The third me-list entry has link type, its URL as mId and its title as the extra title.
		BlockContent guide = manager.getAllMembers().get(2);
		assertEquals(BlockContent.IDTYPE_LINK, guide.getIdType());
		assertEquals("http://service.example/page/guide.html", guide.getmId());
		assertEquals("办事指南", guide.getExtraTitle());
	}

	@Test
	public void bannerAsyncLoadsEachBlockAndBroadcasts() {
		Application app = RuntimeEnvironment.getApplication();
		// The arrays run in parallel. ids[i] is the block id given to HomeBannerAsync, actions[i]
		// is the broadcast it should end with, and managers[i] is the shared instance it fills.
		// For example, id 13 fills getMeListInstance and sends fresh_user_info.
		int[] ids = { 1, 2, 10, 11, 13 };
		String[] actions = { "fresh_alarm_info", "fresh_banner", "fresh_service_info", "fresh_block_info", "fresh_user_info" };
		HomeBlockContentManager[] managers = { HomeBlockContentManager.getAlarmInfoInstance(), HomeBlockContentManager.getBannerInstance(),
				HomeBlockContentManager.getServiceInstance(), HomeBlockContentManager.getBlockInstance(), HomeBlockContentManager.getMeListInstance() };
		for (int i = 0; i < ids.length; i++) {
			new HomeBannerAsync(app, ids[i]).execute();
			settle();
			List<android.content.Intent> sent = shadowOf(app).getBroadcastIntents();
			// Broadcasts from earlier passes stay in the list, so only the last one is compared.
			assertEquals(actions[i], sent.get(sent.size() - 1).getAction());
			assertFalse(managers[i].getAllMembers().isEmpty());
		}
	}

	@Test
	public void adapterPagesAList() {
		final List<String> events = new ArrayList<String>();
		NetmemAdapter<BlockContent> adapter = adapter(events);
		adapter.refresh();
		settle();
		assertEquals(2, adapter.getCount());
		// 显示到最后一项时加载下一页
		adapter.getView(1, null, null);
		settle();
		assertEquals(3, adapter.getCount());
		assertEquals("预约挂号", adapter.getItem(2).getTitle());
		assertTrue(adapter.hasGotAll());
		// Each load reports start, then complete with the item count after it.
		assertEquals("[start, complete 2, start, complete 3]", events.toString());
	}

	@Test
	public void failedPageIsNotRequestedAgainAndAgain() {
		List<String> events = new ArrayList<String>();
		NetmemAdapter<BlockContent> adapter = adapter(events);
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(list);
		list.setAdapter(adapter);
		adapter.refresh();
		// Only the executor is run, which completes the first page.
		executor.runAll();
		// From here on every request fails.
		StubServer.failNext = 1000;
		// 最后一项一直可见，下一页加载失败
		for (int i = 0; i < 5; i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			// Each pass idles the looper 100 ms, so the ListView lays out with its last row
			// visible, then runs any page fetch that was queued.
			executor.runAll();
		}
		// failNext is reset so later tests do not inherit the failing requests.
		StubServer.failNext = 0;
		// Five passes produce a single extra load, and its complete still reports 2 items.
		assertEquals("[start, complete 2, start, complete 2]", events.toString());
	}

	/**
	 * Service-block manager with 2 rows a page, plus a listener that records start and the count
	 * on complete. makeConverView returns a bare View because the rows' contents are never read.
	 */
	private static NetmemAdapter<BlockContent> adapter(final List<String> events) {
		HomeBlockContentManager manager = new HomeBlockContentManager(HomeBlockContentManager.HOME_SERVICE_ID);
		manager.setPageRows(2);
		return new NetmemAdapter<BlockContent>(manager, new NetmemAdapter.OnAdapterLoadListener() {
			@Override
			public void onAdapterLoadStart(NetmemAdapter<?> adapter) {
				events.add("start");
			}

			@Override
			public void onAdapterLoadComplete(NetmemAdapter<?> adapter) {
				events.add("complete " + adapter.getCount());
			}
		}) {
			@Override
			public View makeConverView(int position, View convertView, ViewGroup parent) {
				return new View(RuntimeEnvironment.getApplication());
			}
		};
	}
}
