/*
 * A serializable content item parsed from one JSON object, with optional nested items.
 * makeInstance maps JSON keys to fields, converting pushdate from seconds to milliseconds. It
 * recurses through parseSubContents for a "sub" array and skips any child that fails to parse. An
 * extra title and an extend entity can be attached after parsing, and getReleaseTime formats the
 * stored milliseconds with a date pattern.
 */
package com.seldarel.cstong.mode;

import com.cc.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlockContent extends Mode {
	private static final long serialVersionUID = 4812345996693805879L;
	private int mIdType;// 内容 ID 对应的类型
	public static final int IDTYPE_LINK = 9;// 为网址的 ID 类型
	private String mId;
	private String mTitle;
	private String mExtraTitle;
	private String mSmallImage;
	private String mBigImage;
	private String mFlag;
	private long mReleaseTime;
	private String mDisplayMode;
	private String mExtend;
	private String mDescription;
	private int mNeedLoginTag;
	/**
	 * Filled only through setExtendEntity; makeInstance never sets it.
	 */
	private Mode mExtendEntity;
	private List<BlockContent> mSubContents;
	private String recommendFlag;
	private String module;
	private String code;

	public BlockContent(int idType, String id, String title, String sImg,
			String bImg, String flag, String displayMode, String extend,
			String desc, long releaseTime) {
		this.mIdType = idType;
		this.mId = id;
		this.mTitle = title;
		this.mSmallImage = sImg;
		this.mBigImage = bImg;
		this.mFlag = flag;
		this.mDisplayMode = displayMode;
		this.mExtend = extend;
		this.mDescription = desc;
		this.mReleaseTime = releaseTime;

		// Always created here, so callers can iterate sub contents without a null check even when
		// the JSON has no "sub".
		this.mSubContents = new ArrayList<BlockContent>();
	}

	public void setExtraTitle(String extraTitle) {
		this.mExtraTitle = extraTitle;
	}

	/**
	 * 创建对象
	 */
	public static BlockContent makeInstance(JSONObject json) {
		BlockContent member;
		try {
			// The opt getters return defaults for absent keys (0 for numbers, "" for strings)
			// instead of throwing. A pushdate of 1500 becomes 1,500,000 ms.
			member = new BlockContent(json.optInt("idtype"),
					json.optString("id"), json.optString("title"),
					json.optString("simg", ""), json.optString("bimg", ""),
					json.optString("flag"), json.optString("displaymode"),
					json.optString("extend"), json.optString("desc"),
					json.optLong("pushdate") * 1000L);

			member.mNeedLoginTag = json.optInt("needlogin");

			member.recommendFlag = json.optString("recommendflag");
			// 如果有内嵌的子内容，则添加上
			try {
				// getJSONArray throws when "sub" is absent or not an array. The empty catch leaves
				// the list empty, and module and code are still read below.
				JSONArray jsonSubs = json.getJSONArray("sub");
				member.parseSubContents(jsonSubs);
			} catch (Exception ignored) {
			}
			member.module = json.optString("module");
			member.code = json.optString("code");
		} catch (Exception e) {
			member = null;
		}
		return member;
	}

	public int getIdType() {
		return mIdType;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getExtraTitle() {
		return mExtraTitle;
	}

	public String getSmallImage() {
		return mSmallImage;
	}

	public String getBigImage() {
		return mBigImage;
	}

	public String getExtend() {
		return mExtend;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getFlag() {
		return this.mFlag;
	}

	public String getDisplayMode() {
		return mDisplayMode;
	}

	public String getReleaseTime() {
		return Utils.formatDate(mReleaseTime,"yyyy-MM-dd HH:mm:ss");
	}

	public void setExtendEntity(Mode entity) {
		mExtendEntity = entity;
	}

	public Mode getExtendEntity() {
		return mExtendEntity;
	}

	public List<BlockContent> getSubContents() {
		return mSubContents;
	}

	/**
	 * Appends to the existing list. Each child can recurse through its own "sub" array.
	 */
	public void parseSubContents(JSONArray jSubs) {
		for (int i = 0; i < jSubs.length(); i++) {
			JSONObject json = null;
			try {
				json = jSubs.getJSONObject(i);
				BlockContent bc = makeInstance(json);
				if (bc != null) {
					mSubContents.add(bc);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public int getNeetLoginTag() {
		return mNeedLoginTag;
	}

	public String getModule() {
		return module;
	}

	public String getCode() {
		return code;
	}

	public String getRecommandFlag() {
		return recommendFlag;
	}

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}
}
