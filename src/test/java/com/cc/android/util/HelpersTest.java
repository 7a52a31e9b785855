/*
 * Tests for assorted helpers: order ids and two-colour text, drawable caching, network and density
 * helpers, view-holder lookup, cursor reads, form and multipart entities, URL parsing and
 * asynchronous requests.
 */
package com.cc.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldarel.cstong.AppHarness;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HelpersTest extends AppHarness {

	private Context context = RuntimeEnvironment.getApplication();

	@Test
	public void orderIdAndTwoPartText() {
		// Collects the 4 random characters of each id, since the 4-digit prefix and the 6-digit
		// date take the first 10.
		String ids = "";
		for (int i = 0; i < 50; i++) {
			String id = CsBankUtil.getCsBankOrderId();
			assertTrue(id.matches("0003" + Utils.formatDate(System.currentTimeMillis(), "yyMMdd") + "[a-zA-Z0-9]{4}"));
			ids += id.substring(10);
		}
		// 随机字符取自整个字母表，不只小写字母
		assertTrue(ids.matches(".*[A-Z0-9].*"));
		TextView view = new TextView(context);
		TextUtil text = new TextUtil(view);
		text.setFirst("#FF0000", 30);
		text.setSencond("#00FF00", 12);
		// Index 0 holds the 8, index 1 the degree sign, index 2 the newline and index 3 the
		// second-part character, so spans 0–1 and 3–4 test the first and second parts.
		text.setTextStyle("8℃\n晴");
		Spanned spanned = (Spanned) view.getText();
		ForegroundColorSpan[] second = spanned.getSpans(3, 4, ForegroundColorSpan.class);
		// Several spans can cover index 3; the last one must carry the green second-part colour.
		assertEquals(Color.GREEN, second[second.length - 1].getForegroundColor());
		assertEquals(Color.RED, spanned.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
	}

	@Test
	public void viewDisplayNetworkAndDatabaseHelpers() throws Exception {
		DownloadTask task = new DownloadTask("http://service.example/img/help.png", new File(context.getCacheDir(), "help.png"));
		task.download();
		String path = task.getLocFile().getPath();
		// Two calls for the same path must return the same instance, which shows the drawable is
		// cached.
		assertSame(ImageUtils.getDrawable(context.getResources(), path), ImageUtils.getDrawable(context.getResources(), path));
		assertTrue(NetworkUtils.isNetworkConnected(context));
		// 20 dp must equal 20 × density pixels, within one pixel.
		assertEquals(20 * context.getResources().getDisplayMetrics().density, DisplayMetricUtil.convertDP2PX(context, 20), 1);
		LinearLayout item = new LinearLayout(context);
		TextView title = new TextView(context);
		title.setId(7);
		item.addView(title);
		assertSame(title, AdapterUtils.getHolerItem(item, 7));
		item.removeAllViews();
		// The view is still found after removal, so the lookup keeps the child it found on the
		// first call.
		assertSame(title, AdapterUtils.<TextView>getHolerItem(item, 7));
		MatrixCursor cursor = new MatrixCursor(new String[] { "name", "age" });
		cursor.addRow(new Object[] { "长沙", 3 });
		cursor.moveToFirst();
		assertEquals("长沙", DBUtils.getString(cursor, "name"));
		assertEquals(3, DBUtils.getInt(cursor, "age"));
		// A missing column yields an empty string, not an exception.
		assertEquals("", DBUtils.getString(cursor, "missing"));
	}

	@Test
	public void httpEntitiesUrlsAndAsyncRequest() throws Exception {
		// Values are UTF-8 percent-encoded and the pairs are joined with &.
		assertEquals("a=1&b=%E9%95%BF%E6%B2%99", EntityUtils.toString(HttpUtils.createFormEntity("a", "1", "b", "长沙")));
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		assertTrue(HttpUtils.createMultipartEntity("input", "x", "Filedata", bitmap).getContentType().getValue().startsWith("multipart/form-data"));
		Bundle query = HttpUtils.parseUrl("http://service.example/p?m=notice&b=%E9%95%BF&c");
		assertEquals("notice", query.getString("m"));
		assertEquals("长", query.getString("b"));
		// A key without = maps to nothing, and text that is not a URL yields a null bundle.
		assertNull(query.getString("c"));
		assertNull(HttpUtils.parseUrl("not a url"));
		final List<String> results = new ArrayList<String>();
		HttpUtils.OnHttpRequestSuccessListener success = new HttpUtils.OnHttpRequestSuccessListener() {
			@Override
			public void onHttpGetSuccess(HttpUtils.RequestParams params, String resp) {
				results.add(resp);
			}
		};
		HttpUtils.OnHttpRequestErrorListener error = new HttpUtils.OnHttpRequestErrorListener() {
			@Override
			public void onHttpRequestError(HttpUtils.RequestParams params, Exception e) {
				results.add(e.getMessage());
			}
		};
		HttpUtils.excuteRequestAsyn(new HttpUtils.RequestParams("http://service.example/page/a.html"), success, error);
		HttpUtils.excuteRequestAsyn(new HttpUtils.RequestParams("http://service.example/missing"), success, error);
		// Lets both asynchronous requests finish before the results are read.
		settle();
		// A 404 reaches the error listener with the status in the message.
		assertEquals("[<html><body>/page/a.html</body></html>, http response status: 404]", results.toString());
		assertNotNull(HttpUtils.getHttpClient());
	}
}
