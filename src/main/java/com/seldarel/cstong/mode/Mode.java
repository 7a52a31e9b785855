/*
 * Empty serializable base type shared by entities loaded from the network.
 */
package com.seldarel.cstong.mode;

import java.io.Serializable;

public class Mode implements Serializable {

	/**
	 * 提供网络获取数据的公用 entity，属性和方法由子类实现
	 */
	private static final long serialVersionUID = 7994732278578701960L;
}
