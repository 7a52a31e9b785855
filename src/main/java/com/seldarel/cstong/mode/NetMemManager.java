/*
 * Pages network results into a growing member list. loadNexts blocks while it requests one page,
 * with skip set to the current member count, or 0 on refresh. It parses the page into the pending
 * mNexts list and marks the end when the page size differs from mPageRows. addNexts then merges
 * the pending items, clearing the old ones first on refresh. The two calls must alternate, since
 * loadNexts does nothing while a page is still pending. Entries holding an encoded link are
 * decrypted into their inner JSON before parsing.
 */
package com.seldarel.cstong.mode;

import com.cc.android.util.HashUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分页从网络获取数据的管理类，每页包含一组 T 类型对象
 * 
 */
public abstract class NetMemManager<T extends Serializable> implements
		Serializable {

	private static final long serialVersionUID = -6595249441079549864L;
	/**
	 * 已获得的数据
	 */
	private List<T> mMembers;
	/**
	 * 加载更多时获取到的临时数据，添加到已获得数据列表后清空
	 */
	protected List<T> mNexts;
	/**
	 * 每页的页尺寸
	 */
	private int mPageRows = 20;
	/**
	 * 此次加载是刷新（删除原有数据）
	 */
	protected boolean mRefresh;

	/**
	 * 是否获取完所有数据
	 */
	protected boolean mHasGotAll = false;

	public boolean hasGotAll() {
		return mHasGotAll;
	}

	public void setPageRows(int p) {
		if (p < 1) {
			throw new RuntimeException("the page rows should bigger than 0 !");
		}
		mPageRows = p;
	}

	public int getPageRows() {
		return mPageRows;
	}

	public NetMemManager() {
		mMembers = new LinkedList<T>();
	}

	public List<T> getAllMembers() {
		return mMembers;
	}

	public void clear() {
		mMembers.clear();
		mHasGotAll = false;
	}

	/**
	 * 刷新
	 */
	public synchronized boolean startRefresh() throws Exception {
		mRefresh = true;
		mHasGotAll = false;
		return loadNexts();
	}

	/**
	 * 此为阻塞的网络访问，外部需在非UI线程调用
	 */
	public synchronized boolean loadNexts() throws Exception {
		boolean loaded = false;
		// A refresh runs even after the end was reached; without one, nothing loads once hasGotAll
		// is true.
		if (hasGotAll() == false || mRefresh == true) {
			if (mNexts == null) {

				JSONObject params = new JSONObject();
				params.accumulate("skip", mRefresh ? 0 : mMembers.size());
				params.accumulate("rows", mPageRows);
				JSONArray jNexts = requestNexts(params);
				if (jNexts != null) {
					// Any page whose size differs from mPageRows ends paging. With 20 rows, a page
					// of 20 keeps going and a page of 7 sets the end flag. A total that is an
					// exact multiple of 20 needs one more request, which returns fewer rows, to
					// finish.
					if (jNexts.length() != mPageRows) {
						mHasGotAll = true;
					}
					mNexts = new ArrayList<T>();
					for (int isize = 0; isize < jNexts.length(); isize++) {
						JSONObject json = jNexts.optJSONObject(isize);
						if (json != null) {
							T temp = null;
							// For an entry containing the link-scheme marker, its title becomes
							// the extra title and the JSON decoded from its url is parsed instead.
							if (json.toString().contains("lanvaza:")) {
								String extratitle = "";
								if (json.toString().contains("title")) {
									extratitle = json.getString("title");
								}
								String url = json.getString("url");
								// Null comes back when op is not "open" or decoding fails.
								// BlockContent.makeInstance then returns null, so the entry is
								// skipped.
								json = parseUrlReturnJson(url);
								temp = parseMember(json, extratitle);
							} else {
								temp = parseMember(json, "");
							}
							if (temp != null) {
								mNexts.add(temp);
							}
						}
					}

					loaded = true;
				}
			}
		}
		return loaded;
	}

	public JSONObject parseUrlReturnJson(String url) {
		try {
			/* 去掉协议头后解密，op 为 open 时返回其中的 param，否则返回 null */
			String deUrl = url.replace("lanvaza://", "");
			deUrl = deUrl.replace("wodongshanghai://", "");
			String key = "<DESEDE_KEY_PLACEHOLDER>";
			// The first 8 key bytes serve as the IV, matching DESede's 8-byte block.
			byte[] keyiv = key.substring(0, 8).getBytes();
			deUrl = HashUtils.decrypt_base64("DESede", deUrl, key, keyiv);
			JSONObject json = new JSONObject(deUrl);
			String op = json.getString("op");
			if ("open".equalsIgnoreCase(op)) {
				return json.getJSONObject("param");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public synchronized void addNexts() {
		if (mNexts != null) {
			try {
				// Old members are cleared only here, so they stay visible until the refreshed page
				// is merged.
				if (mRefresh) {
					mMembers.clear();
					mRefresh = false;
				}
				mMembers.addAll(mNexts);
			} catch (Exception e) {

			}
			// Resetting the pending list lets the next loadNexts fetch again.
			mNexts = null;
		}
	}

	/**
	 * 由子类执行请求网络并获取返回的 JSONArray 对象
	 * 
	 */
	protected abstract JSONArray requestNexts(JSONObject whereJSON)
			throws Exception;

	/**
	 * 分析从网络获取到的 JSONObject 对象
	 * 
	 */
	public abstract T parseMember(JSONObject json, String extraTitle);

}
