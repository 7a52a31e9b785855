package com.seldarel.cstong.prensenter;

// 个人中心相关的接口
public interface IUserCenter {

	// 更新是否登陆按钮
	abstract void updateLoginbtn();

	// 更新登陆头像
	abstract void updateLoginImg();

	// 更新登陆名字
	abstract void updateLoginName();

}
